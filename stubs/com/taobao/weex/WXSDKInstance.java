package com.taobao.weex;

import android.content.Context;

/**
 * Stand-in for the Weex page instance of the uni-app runtime: it gives the page's context.
 */
public class WXSDKInstance {
    /**
     * Unlike Weex's WXSDKInstance, this stub only keeps the context and renders nothing.
     */
    private final Context context;

    public WXSDKInstance(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
