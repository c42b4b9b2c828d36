/*
 * Tests LauncherModule through the same round trip a page makes: openAddActivity, then the picker
 * started from the recorded intent, taps and a button, and finally the result handed back to
 * onActivityResult. It checks that only confirm calls the callback, with the saved list in tap
 * order, and that getSavedJson returns the same payload. It also checks that clearApps empties
 * both the store and the picker's selections. Two fake apps are installed fresh before each test.
 */
package com.galbemex.uniplugin_launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class LauncherModuleTest {
    /**
     * Both callback methods record the same way, so the tests count answers without caring which
     * method the module used.
     */
    private final List<Object> answers = new ArrayList<>();
    private final JSCallback callback = new JSCallback() {
        @Override
        public void invoke(Object data) {
            answers.add(data);
        }

        @Override
        public void invokeAndKeepAlive(Object data) {
            answers.add(data);
        }
    };
    private Activity page;
    private LauncherModule module;

    @Before
    public void setUp() {
        Picker.resetStatics();
        Picker.install("Alpha", "com.example.alpha", 0);
        Picker.install("Beta", "com.example.beta", 0);
        page = Robolectric.buildActivity(Activity.class).setup().get();
        module = new LauncherModule();
        module.mWXSDKInstance = new WXSDKInstance(page);
    }

    /** openAddActivity as the page calls it; the picker it started, loaded. */
    private AddActivity open() throws InterruptedException {
        module.openAddActivity(callback);
        // Robolectric records the startActivityForResult call instead of launching anything, and
        // the picker is built from that recorded intent.
        ShadowActivity.IntentForResult started = shadowOf(page).getNextStartedActivityForResult();
        AddActivity picker = Robolectric.buildActivity(AddActivity.class, started.intent).setup().get();
        Picker.awaitLoaded(picker);
        return picker;
    }

    /** The host hands the picker's result back to the module. */
    private void finish(AddActivity picker) {
        // Replays what the host does: the picker's result code and data go back to the module with
        // its request code.
        module.onActivityResult(LauncherModule.REQUEST_CODE_ADD, shadowOf(picker).getResultCode(),
                shadowOf(picker).getResultIntent());
    }

    @Test
    public void confirmGivesTheCallbackTheSavedList() throws Exception {
        // When nothing is saved yet, the module returns an empty string, not "[]".
        assertEquals("", module.getSavedJson());
        AddActivity picker = open();
        Picker.tap(picker, "Beta");
        Picker.tap(picker, "Alpha");
        picker.findViewById(R.id.tv_right_text).performClick();
        finish(picker);

        assertEquals(1, answers.size());
        JSONArray saved = new JSONArray((String) answers.get(0));
        // The saved order follows tap order, so Beta comes before Alpha.
        assertEquals("com.example.beta", saved.getJSONObject(0).getString("packageName"));
        assertEquals("com.example.alpha", saved.getJSONObject(1).getString("packageName"));
        // The callback receives exactly the text that getSavedJson returns afterwards.
        assertEquals(answers.get(0), module.getSavedJson());
    }

    @Test
    public void backGivesNoCallback() throws Exception {
        AddActivity picker = open();
        Picker.tap(picker, "Alpha");
        picker.findViewById(R.id.btn_back).performClick();
        finish(picker);
        assertTrue(answers.isEmpty());
    }

    @Test
    public void clearAppsEmptiesTheSavedList() throws Exception {
        AddActivity picker = open();
        Picker.tap(picker, "Alpha");
        picker.findViewById(R.id.tv_right_text).performClick();
        finish(picker);

        // Clearing reports success and leaves the saved text empty again.
        assertTrue(module.clearApps());
        assertEquals("", module.getSavedJson());
        // A new picker opened after clearing shows no badges, so it reads its selections from the
        // cleared store.
        picker = open();
        assertNull(Picker.badge(picker, "Alpha"));
        assertNull(Picker.badge(picker, "Beta"));
        // the cleared app is picked again with one tap
        Picker.tap(picker, "Alpha");
        assertEquals("1", Picker.badge(picker, "Alpha"));
    }
}
