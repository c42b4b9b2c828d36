/*
 * Declares an activity with no body of its own, so all behavior comes from AbsWXCallbackActivity.
 */
package uni.UNI6B9DA70.wxapi;

import io.dcloud.feature.oauth.weixin.AbsWXCallbackActivity;

public class WXEntryActivity extends AbsWXCallbackActivity {

}
