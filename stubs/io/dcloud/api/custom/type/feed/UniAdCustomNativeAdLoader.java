package io.dcloud.api.custom.type.feed;

import android.app.Activity;

import io.dcloud.api.custom.base.UniAdSlot;

import java.util.List;

/**
 * Stand-in for uni-app's custom native-ad loader base (its ad framework is not rebuilt here). It
 * keeps what the loader reports, and the bid type the host sets, for the host's part to read.
 */
public abstract class UniAdCustomNativeAdLoader {
    public int bidType;
    public List<UniAdCustomNativeAd> loadedAds;
    public Integer failCode;
    public String failMessage;

    public abstract void load(Activity activity, UniAdSlot adSlot);

    public void onLoadSuccess(List<UniAdCustomNativeAd> ads) {
        loadedAds = ads;
    }

    public void onLoadFail(int code, String message) {
        failCode = code;
        failMessage = message;
    }

    public int getBidType() {
        return bidType;
    }
}
