/*
 * Runs OctopusNativeAdLoader against a test NativeAd whose result for each slot is preset with
 * setFill or setFailure. It then checks the fields the loader exposes: failCode and failMessage on
 * failure, loadedAds and nativeAd on success. Bid type 1 carries the fill price onto the ad, and
 * bid type 0 leaves the price at 0.
 */
package ad.octopus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.octopus.ad.NativeAd;

import io.dcloud.api.custom.base.UniAdSlot;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OctopusNativeAdLoaderTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * bidType is set before load, so the loader already sees it when it handles the fill.
     */
    private OctopusNativeAdLoader load(String slotId, int bidType) {
        OctopusNativeAdLoader loader = new OctopusNativeAdLoader();
        loader.bidType = bidType;
        loader.load(activity, new UniAdSlot(slotId));
        return loader;
    }

    @Test
    public void aFillAtBidType1CarriesItsPrice() {
        NativeAd.setFill("slot-fill", 350);
        OctopusNativeAdLoader loader = load("slot-fill", 1);
        assertNull(loader.failCode);
        assertEquals(1, loader.loadedAds.size());
        OctopusNativeAd ad = (OctopusNativeAd) loader.loadedAds.get(0);
        assertEquals(350, ad.getBidPrice());
        assertEquals(loader.nativeAd, ad.nativeAd);
    }

    @Test
    public void aFillAtBidType0SetsNoBidPrice() {
        NativeAd.setFill("slot-fill", 350);
        assertEquals(0, load("slot-fill", 0).loadedAds.get(0).getBidPrice());
    }

    @Test
    public void failuresReachOnLoadFail() {
        // An empty slot id fails before any NativeAd is created: code 80000 with its fixed
        // message, and nativeAd stays null.
        OctopusNativeAdLoader empty = load("", 1);
        assertEquals(Integer.valueOf(80000), empty.failCode);
        assertEquals("SlotId is empty!", empty.failMessage);
        assertNull(empty.nativeAd);

        // A preset failure shows up as failCode and, as text, as failMessage, and no list of
        // loaded ads is created.
        NativeAd.setFailure("slot-fail", 40004);
        OctopusNativeAdLoader failed = load("slot-fail", 1);
        assertEquals(Integer.valueOf(40004), failed.failCode);
        assertEquals("40004", failed.failMessage);
        assertNull(failed.loadedAds);
    }
}
