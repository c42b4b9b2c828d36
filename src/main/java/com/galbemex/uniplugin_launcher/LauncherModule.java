/*
 * Exposes the launcher plug-in to uni-app pages. openAddActivity starts AddActivity for a result
 * and keeps the callback, and onActivityResult answers that callback with the saved JSON once the
 * picker returns OK. getSavedJson and clearApps read and clear the same AppListManager store. The
 * manager singleton is created from the page context before the picker starts, so that
 * requireInstance can find it later.
 */
package com.galbemex.uniplugin_launcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.core.AppListManager;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import io.dcloud.feature.uniapp.common.UniModule;

/**
 * uni-app module of the launcher plug-in: opens the picker and hands the saved list to the page.
 */
public class LauncherModule extends UniModule {
    public static final int REQUEST_CODE_ADD = 1001;
    public JSCallback addCallback;

    /**
     * Opens AddActivity. When it returns RESULT_OK (确定), the callback gets the saved JSON array.
     */
    @JSMethod(uiThread = true)
    public void openAddActivity(JSCallback callback) {
        Context context = mWXSDKInstance.getContext();
        // Creates the shared manager before the picker opens, because onActivityResult reaches it
        // through requireInstance and has no context to pass.
        AppListManager.getInstance(context);
        addCallback = callback;
        ((Activity) context).startActivityForResult(new Intent(context, AddActivity.class), REQUEST_CODE_ADD);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Back in the picker returns RESULT_CANCELED, so the callback is not called. The stored
        // callback is not cleared, and the next openAddActivity call replaces it.
        if (requestCode == REQUEST_CODE_ADD && resultCode == Activity.RESULT_OK && addCallback != null) {
            addCallback.invoke(AppListManager.requireInstance().getSavedJson());
        }
    }

    // 获取已保存的应用列表（JSON 数组）
    @JSMethod(uiThread = false)
    public String getSavedJson() {
        return AppListManager.getInstance(mWXSDKInstance.getContext()).getSavedJson();
    }

    // 清空已保存的应用列表
    @JSMethod(uiThread = false)
    public boolean clearApps() {
        return AppListManager.getInstance(mWXSDKInstance.getContext()).clearApps();
    }
}
