package com.octopus.ad;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Octopus ad SDK's native ad (the ad service is not rebuilt here). loadAd answers
 * through the listener with what a test or the example set for the slot: a fill at a price, or a
 * failure code. A slot with nothing set has no ad to give and fails with NO_AD.
 */
public class NativeAd {
    public static final int NO_AD = 40000;
    private static final Map<String, Integer> fills = new HashMap<>();
    private static final Map<String, Integer> failures = new HashMap<>();

    private final String slotId;
    private final NativeAdListener listener;
    private int price;

    public NativeAd(Context context, String slotId, NativeAdListener listener) {
        this.slotId = slotId;
        this.listener = listener;
    }

    public static void setFill(String slotId, int price) {
        fills.put(slotId, price);
    }

    public static void setFailure(String slotId, int code) {
        failures.put(slotId, code);
    }

    public void openAdInNativeBrowser(boolean enabled) {
    }

    public void loadAd() {
        if (fills.containsKey(slotId)) {
            price = fills.get(slotId);
            listener.onAdLoaded(new NativeAdResponse());
        } else {
            listener.onAdFailed(failures.containsKey(slotId) ? failures.get(slotId) : NO_AD);
        }
    }

    public int getPrice() {
        return price;
    }
}
