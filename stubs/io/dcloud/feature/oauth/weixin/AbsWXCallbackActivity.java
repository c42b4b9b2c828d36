package io.dcloud.feature.oauth.weixin;

import android.app.Activity;

/**
 * Stand-in for uni-app's WeChat login callback activity (WeChat login is not rebuilt here): a plain
 * Activity.
 */
public class AbsWXCallbackActivity extends Activity {
}
