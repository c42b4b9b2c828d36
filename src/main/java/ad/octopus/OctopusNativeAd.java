/*
 * Wraps an Octopus NativeAd and the NativeAdResponse it loaded as a uni-ad custom native ad, and
 * keeps both in public final fields for the loader and its callers.
 */
package ad.octopus;

import com.octopus.ad.NativeAd;
import com.octopus.ad.NativeAdResponse;

import io.dcloud.api.custom.type.feed.UniAdCustomNativeAd;

/**
 * The uni-ad native ad built from an Octopus NativeAd and the response it loaded.
 */
public class OctopusNativeAd extends UniAdCustomNativeAd {
    public final NativeAd nativeAd;
    public final NativeAdResponse response;

    public OctopusNativeAd(NativeAd nativeAd, NativeAdResponse response) {
        this.nativeAd = nativeAd;
        this.response = response;
    }
}
