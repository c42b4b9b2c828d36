/*
 * Checks that an explicit intent naming package uni.UNI6B9DA70 and class
 * uni.UNI6B9DA70.wxapi.WXEntryActivity resolves to WXEntryActivity, that the activity is exported,
 * and that it can be built from that same intent.
 */
package uni.UNI6B9DA70.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    @Test
    public void weChatOpensTheEntryByItsClassName() {
        Intent intent = new Intent().setComponent(
                new ComponentName("uni.UNI6B9DA70", "uni.UNI6B9DA70.wxapi.WXEntryActivity"));
        // An explicit component that the manifest doesn't declare resolves to null, and the next
        // line would then fail with a NullPointerException.
        ResolveInfo resolved = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        assertEquals(WXEntryActivity.class.getName(), resolved.activityInfo.name);
        // Only an exported activity can be started by another app's intent.
        assertTrue(resolved.activityInfo.exported);

        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
        assertEquals(intent.getComponent(), activity.getComponentName());
    }
}
