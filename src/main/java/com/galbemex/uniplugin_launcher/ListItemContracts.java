/*
 * Lays a status view for loading, empty or content over an activity's content frame. A shared
 * ItemViewProvider, set statically, builds or reuses the view for each status. wrap gives a
 * per-activity ItemViewParams that remembers the view currently shown and an optional retry task.
 * The provider must be set before any show call, and showLoading does nothing while loading is
 * switched off globally.
 */
package com.galbemex.uniplugin_launcher;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Shows loading, empty and content states over an activity's content. The views come from the
 * ItemViewProvider set here, asked with the status codes LoadingView reads.
 */
public class ListItemContracts {
    /**
     * These status codes are passed to the provider, and LoadingView reads the same values.
     */
    public static final int STATUS_LOADING = 1;
    public static final int STATUS_CONTENT = 2;
    public static final int STATUS_EMPTY = 4;

    /**
     * Created on the first getDefault call and shared after that.
     */
    public static ListItemContracts defaultInstance;
    public static ItemViewProvider itemViewProvider;
    /**
     * Only showLoading checks this global switch; the empty and content states still show when it
     * is false.
     */
    public static boolean loadingEnabled = true;

    public static void setLoadingEnabled(boolean enabled) {
        loadingEnabled = enabled;
    }

    public static void setItemViewProvider(ItemViewProvider provider) {
        itemViewProvider = provider;
    }

    public static ListItemContracts getDefault() {
        if (defaultInstance == null) {
            defaultInstance = new ListItemContracts();
        }
        return defaultInstance;
    }

    public ItemViewParams wrap(Activity activity) {
        return new ItemViewParams(activity);
    }

    /**
     * Gives the view for a status. convertView is the view it gave last time, or null.
     */
    public interface ItemViewProvider {
        View getView(ItemViewParams params, View convertView, int status);
    }

    public static class ItemViewParams {
        public final Activity activity;
        public Runnable retryTask;
        public View statusView;

        public ItemViewParams(Activity activity) {
            this.activity = activity;
        }

        public ItemViewParams withRetry(Runnable task) {
            retryTask = task;
            return this;
        }

        public void showLoading() {
            if (loadingEnabled) {
                show(STATUS_LOADING);
            }
        }

        public void showEmpty() {
            show(STATUS_EMPTY);
        }

        public void showContent() {
            show(STATUS_CONTENT);
        }

        /**
         * The view sits centred over the content at its own size, so the title bar stays
         * visible and usable.
         */
        public void show(int status) {
            // The provider receives the current view back. If it returns that same instance, it
            // has updated the view in place and nothing is added again.
            View view = itemViewProvider.getView(this, statusView, status);
            if (view != statusView) {
                // The old view is detached from its parent before the new one goes in, so the
                // content frame holds only one status view at a time.
                if (statusView != null) {
                    ((ViewGroup) statusView.getParent()).removeView(statusView);
                }
                FrameLayout content = activity.findViewById(android.R.id.content);
                content.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
                statusView = view;
            }
        }

        public Context getContext() {
            return activity;
        }

        public Runnable getRetryTask() {
            return retryTask;
        }

        // 没有设置样式
        public String getStyle() {
            return null;
        }
    }
}
