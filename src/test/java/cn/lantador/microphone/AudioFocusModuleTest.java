/*
 * Tests AudioFocusModule, which requests music-stream audio focus and reports the start and end of
 * microphone recording to a kept-alive page callback. It also tests AudioFocusChecker, which
 * prints each focus change. Recording changes are simulated by setting the shadow AudioManager's
 * active recording configurations. Below SDK 29 the module polls instead and reports strings. The
 * tests also check that calling initSdk again does not double the reports, and that destroy and
 * stop release the callback, the focus and the polling.
 */
package cn.lantador.microphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecordingConfiguration;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Looper;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AudioFocusModuleTest {
    /**
     * Synchronized because in the polling test the reports arrive from another thread while the
     * test thread reads the list.
     */
    private final List<Object> answers = Collections.synchronizedList(new ArrayList<>());
    /**
     * invoke results get a "once " prefix so that any one-shot call stands out from kept-alive
     * reports, and every assertion expects the raw kept-alive data.
     */
    private final JSCallback callback = new JSCallback() {
        @Override
        public void invoke(Object data) {
            answers.add("once " + data);
        }

        @Override
        public void invokeAndKeepAlive(Object data) {
            answers.add(data);
        }
    };
    private Activity page;
    private AudioFocusModule module;
    private AudioManager audioManager;

    @Before
    public void setUp() {
        page = Robolectric.buildActivity(Activity.class).setup().get();
        module = new AudioFocusModule();
        module.mWXSDKInstance = new WXSDKInstance(page);
        audioManager = (AudioManager) page.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Replaces the active recording list with count microphone recordings from another package. It
     * then idles the main looper so the recording callback runs before the next assertion.
     */
    private void recordings(int count) {
        List<AudioRecordingConfiguration> configs = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            configs.add(shadowOf(audioManager).createActiveRecordingConfiguration(0, MediaRecorder.AudioSource.MIC, "com.example.recorder"));
        }
        shadowOf(audioManager).setActiveRecordingConfigurations(configs, true);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void reportsRecordingStartAndEnd() {
        module.onListen(callback);
        module.initSdk();
        // initSdk must have requested full audio focus on the music stream.
        ShadowAudioManager.AudioFocusRequest focus = shadowOf(audioManager).getLastAudioFocusRequest();
        assertEquals(AudioManager.STREAM_MUSIC, focus.streamType);
        assertEquals(AudioManager.AUDIOFOCUS_GAIN, focus.durationHint);

        // Going from one recording to none gives two reports: first a start map and then an end
        // map, each with state and msg.
        recordings(1);
        recordings(0);
        assertEquals(2, answers.size());
        Map<?, ?> started = (Map<?, ?>) answers.get(0);
        assertEquals(true, started.get("state"));
        assertEquals("检测到录音开始", started.get("msg"));
        Map<?, ?> ended = (Map<?, ?>) answers.get(1);
        assertEquals(false, ended.get("state"));
        assertEquals("录音结束", ended.get("msg"));
    }

    @Test
    public void initAgainReportsOnceAndDestroyReleasesCallbackAndFocus() {
        module.onListen(callback);
        module.initSdk();
        // The second initSdk must not register a second recording callback, so one recording
        // change still gives only one report.
        module.initSdk();
        // The focus listener is kept so it can later be compared with the one that destroy
        // abandons.
        AudioManager.OnAudioFocusChangeListener focus = shadowOf(audioManager).getLastAudioFocusRequest().listener;
        recordings(1);
        assertEquals(1, answers.size());

        // After destroy, the end of recording is not reported, and the focus listener that was
        // requested is the one abandoned.
        module.onActivityDestroy();
        recordings(0);
        assertEquals(1, answers.size());
        assertSame(focus, shadowOf(audioManager).getLastAbandonedAudioFocusListener());
    }

    @Test
    public void pollsBelowAndroid10UntilStopped() throws Exception {
        // SDK_INT is forced to 28 to take the polling path used before Android 10. It is restored
        // in finally so other tests keep the real value.
        int sdk = Build.VERSION.SDK_INT;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        try {
            module.onListen(callback);
            module.initSdk();
            // Waits up to 100 × 50 ms = 5 s for the first polled report, which is a string
            // starting with "{state: ".
            for (int i = 0; i < 100 && answers.isEmpty(); i++) {
                Thread.sleep(50);
            }
            assertEquals(1, answers.size());
            assertTrue(((String) answers.get(0)).startsWith("{state: "));

            module.stopCheckMicrophone();
            // No new report arrives in the 4 s after stopping, so polling no longer calls back.
            Thread.sleep(4000);
            assertEquals(1, answers.size());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void checkerPrintsEachFocusChange() {
        // The checker is used on its own here, without the module.
        AudioFocusChecker checker = new AudioFocusChecker(page);
        checker.startListening();
        AudioManager.OnAudioFocusChangeListener listener = shadowOf(audioManager).getLastAudioFocusRequest().listener;
        // System.out is swapped for a buffer to capture what the checker prints, and restored in
        // finally.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
            listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
            listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
            // CAN_DUCK has no message of its own and falls through to the unknown-change text.
            listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
        } finally {
            System.setOut(out);
        }
        // The expected lines are joined with the platform separator plus an empty last element, so
        // the text ends with one separator, as println leaves it.
        assertEquals(String.join(System.lineSeparator(),
                "Another application now holds the audio focus.",
                "Temporary loss of audio focus detected.",
                "Application has gained audio focus.",
                "Unknown change in audio focus state.", ""), printed.toString());
        // stopListening must abandon the same listener it requested.
        checker.stopListening();
        assertSame(listener, shadowOf(audioManager).getLastAbandonedAudioFocusListener());
    }
}
