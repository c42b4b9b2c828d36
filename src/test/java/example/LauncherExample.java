/*
 * Plays the uni-app host for four plug-ins on one plain Activity page and prints what comes back
 * instead of asserting, so the test passes unless something throws. The launcher picker makes a
 * full round trip: the start request, the hand-built AddActivity, taps, confirm, and the result
 * forwarded to the module. The microphone module sees a recording start and end, and then an audio
 * focus loss. The ad loader runs once for a slot with a fill and once for a slot without. The
 * telecom log calls end by waiting for c_2 to receive a batch.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.os.Looper;

import ad.octopus.OctopusNativeAdLoader;
import cn.com.chinatelecom.account.a.c_2;
import cn.com.chinatelecom.account.api.CtAuth;
import cn.com.chinatelecom.account.api.d.f;
import cn.lantador.microphone.AudioFocusChecker;
import cn.lantador.microphone.AudioFocusModule;

import com.galbemex.uniplugin_launcher.AddActivity;
import com.galbemex.uniplugin_launcher.LauncherModule;
import com.galbemex.uniplugin_launcher.Picker;
import com.galbemex.uniplugin_launcher.R;
import com.octopus.ad.NativeAd;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;

import io.dcloud.api.custom.base.UniAdSlot;

import java.util.Collections;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: does the uni-app host's part for each plug-in on a page activity, and prints what
 * the page gets back.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherExample {

    /**
     * invokeAndKeepAlive forwards to invoke, so one-off answers and the repeated answers of a kept
     * callback such as onListen print in the same form.
     */
    private static JSCallback printing(String name) {
        return new JSCallback() {
            @Override
            public void invoke(Object data) {
                System.out.println(name + " callback: " + data);
            }

            @Override
            public void invokeAndKeepAlive(Object data) {
                invoke(data);
            }
        };
    }

    @Test
    public void run() throws Exception {
        // setup() takes the activity through create, start and resume, so the page is live and can
        // start other activities.
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        WXSDKInstance instance = new WXSDKInstance(page);

        // 启动器插件：打开应用选择页，选两个应用后点“确定”
        Picker.install("微信", "com.tencent.mm", 0);
        // Flags of 0 means none of the ApplicationInfo flags are set for these apps.
        Picker.install("支付宝", "com.eg.android.AlipayGphone", 0);
        Picker.install("地图", "com.example.maps", 0);
        LauncherModule launcher = new LauncherModule();
        launcher.mWXSDKInstance = instance;
        launcher.openAddActivity(printing("openAddActivity"));
        // Robolectric only records an activity started for result and does not launch it, so the
        // picker is built by hand from that recorded intent. If openAddActivity started nothing,
        // the call here returns null and the test fails.
        AddActivity picker = Robolectric.buildActivity(AddActivity.class,
                shadowOf(page).getNextStartedActivityForResult().intent).setup().get();
        // Until the load has been posted the grid has no rows, and tap would fail.
        Picker.awaitLoaded(picker);
        Picker.tap(picker, "地图");
        Picker.tap(picker, "微信");
        // The result code and intent the picker set are read back from its shadow and handed to
        // the module, which is the host's job in the real runtime.
        picker.findViewById(R.id.tv_right_text).performClick();
        launcher.onActivityResult(LauncherModule.REQUEST_CODE_ADD, shadowOf(picker).getResultCode(),
                shadowOf(picker).getResultIntent());
        System.out.println("getSavedJson: " + launcher.getSavedJson());
        // The saved JSON is printed inside quotes so that an empty value still shows up in the
        // output.
        System.out.println("clearApps: " + launcher.clearApps() + ", getSavedJson: \"" + launcher.getSavedJson() + "\"");

        // 麦克风插件：一次录音开始和结束
        AudioFocusModule microphone = new AudioFocusModule();
        microphone.mWXSDKInstance = instance;
        microphone.initSdk();
        microphone.onListen(printing("onListen"));
        AudioManager audioManager = (AudioManager) page.getSystemService(Context.AUDIO_SERVICE);
        // Passing true makes the shadow notify the registered recording callbacks. The idle()
        // after each change runs those callbacks on the main looper: one MIC recording from
        // another package stands for a start, and the empty list stands for the end.
        shadowOf(audioManager).setActiveRecordingConfigurations(Collections.singletonList(
                shadowOf(audioManager).createActiveRecordingConfiguration(0, MediaRecorder.AudioSource.MIC, "com.example.recorder")), true);
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(audioManager).setActiveRecordingConfigurations(Collections.emptyList(), true);
        shadowOf(Looper.getMainLooper()).idle();
        new AudioFocusChecker(page).startListening();
        // getLastAudioFocusRequest returns the most recent focus request made through this
        // AudioManager, and its listener is called directly with a loss. If startListening made no
        // request, this line fails.
        shadowOf(audioManager).getLastAudioFocusRequest().listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);

        // 广告：一个有广告的位置，一个没有
        NativeAd.setFill("slot-with-ad", 350);
        for (String slotId : new String[] {"slot-with-ad", "slot-without-ad"}) {
            // Each slot gets a fresh loader so that loadedAds, failCode and failMessage from the
            // previous slot don't carry over.
            OctopusNativeAdLoader loader = new OctopusNativeAdLoader();
            loader.bidType = 1;
            loader.load(page, new UniAdSlot(slotId));
            System.out.println(slotId + ": " + (loader.loadedAds != null
                    ? "onLoadSuccess, bid price " + loader.loadedAds.get(0).getBidPrice()
                    : "onLoadFail " + loader.failCode + " " + loader.failMessage));
        }

        // 电信认证的日志记录：一条记录，8 秒后成批上报
        CtAuth.mContext = page.getApplicationContext();
        f.a(CtAuth.mContext, "example-app-id");
        f.a("trace-1");
        f.a("trace-1", null, "{\"step\":\"preLogin\"}");
        f.b("trace-1", new JSONObject("{\"result\":0,\"msg\":\"success\"}"), "preLogin");
        f.c("trace-1");
        // This waits up to 100 × 100 ms, about 10 s, for a batch to arrive. batches is a
        // CopyOnWriteArrayList, so this thread can read it while another thread adds to it. If
        // nothing arrives in time, the list prints empty.
        for (int i = 0; i < 100 && c_2.batches.isEmpty(); i++) {
            Thread.sleep(100);
        }
        System.out.println("c_2 app id " + c_2.appId + ", batch: " + c_2.batches);
    }
}
