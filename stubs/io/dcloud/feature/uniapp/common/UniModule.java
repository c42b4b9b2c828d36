package io.dcloud.feature.uniapp.common;

import android.content.Intent;

import com.taobao.weex.WXSDKInstance;

/**
 * Stand-in for uni-app's module base class (the uni-app runtime is not served here). The host sets
 * mWXSDKInstance on the module, passes activity results to onActivityResult and calls
 * onActivityDestroy when the page's activity is destroyed.
 */
public abstract class UniModule {
    public WXSDKInstance mWXSDKInstance;

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onActivityDestroy() {
    }
}
