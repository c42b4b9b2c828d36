/*
 * Loads one native feed ad for a slot through the NativeAd SDK and reports the result to the
 * UniAdCustomNativeAdLoader base class through onLoadFail or onLoadSuccess. load creates the
 * NativeAd with a listener, keeps it in the nativeAd field and then starts loading. The listener
 * later wraps that stored object together with the response.
 */
package ad.octopus;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.octopus.ad.NativeAd;
import com.octopus.ad.NativeAdListener;
import com.octopus.ad.NativeAdResponse;

import io.dcloud.api.custom.base.UniAdSlot;
import io.dcloud.api.custom.type.feed.UniAdCustomNativeAd;
import io.dcloud.api.custom.type.feed.UniAdCustomNativeAdLoader;

import java.util.ArrayList;
import java.util.List;

public class OctopusNativeAdLoader extends UniAdCustomNativeAdLoader {

    public NativeAd nativeAd ;
    public final String tag ="f";

    @Override
    public void load(Activity activity, UniAdSlot adSlot) {

        // A null or empty slot id fails the load at once, before any NativeAd is created.
        if (TextUtils.isEmpty(adSlot.getSlotId())) {
            onLoadFail(80000,"SlotId is empty!");
            return;
        }

        // The instance is stored in the field before loadAd is called, so onAdLoaded can read it
        // to build the wrapped ad.
        nativeAd = new NativeAd(activity, adSlot.getSlotId(), new NativeAdListener() {

            @Override
            public void onAdFailed(int code) {

                Log.i(tag,"onAdFailed:" + code);
                // The numeric code is also used as the failure message.
                onLoadFail(code,String.valueOf(code));
            }

            @Override
            public void onAdLoaded(NativeAdResponse ad) {
                Log.i(tag,"onAdLoaded");

                List<UniAdCustomNativeAd> ads = new ArrayList<>();
                OctopusNativeAd octopusNativeAd = new OctopusNativeAd(nativeAd,ad);

                // The SDK's price is copied onto the ad only for bid type 1.
                if(getBidType() == 1){
                    octopusNativeAd.setBidPrice(nativeAd.getPrice());
                }

                ads.add(octopusNativeAd);
                onLoadSuccess(ads);
            }
        });

        nativeAd.openAdInNativeBrowser(true);
        // 加载广告
        nativeAd.loadAd();
    }
}
