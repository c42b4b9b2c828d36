/*
 * Exposes microphone-occupancy monitoring to uni-app JavaScript through initSdk, onListen and
 * stopCheckMicrophone. initSdk gets the AudioManager, then either registers a
 * recording-configuration callback (Android 10 and later) or starts a 3-second polling thread, and
 * finally requests music-stream audio focus. Both paths push a state/msg result to the callback
 * stored by onListen: the system callback sends a Map, and the polling loop sends a string.
 * stopCheckMicrophone ends the polling and abandons focus. onActivityDestroy also unregisters the
 * system callback.
 */
package cn.lantador.microphone;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioRecordingConfiguration;
import android.media.MediaRecorder;
import android.os.Build;
import android.util.Log;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import io.dcloud.feature.uniapp.common.UniModule;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AudioFocusModule extends UniModule {
    private static final String TAG = "AudioFocusModule";
    private AudioManager audioManager;
    /**
     * Holds the polling thread's current probe, so stopCheckMicrophone can release it from another
     * thread.
     */
    private AudioRecord audioRecord;
    /**
     * Stops a second polling thread from starting. The loop re-reads it on each pass, so clearing
     * it ends the loop after the current sleep.
     */
    private boolean isCheckingMicrophone = false;
    /**
     * While this is null, every result is dropped, so events that come before onListen reach no
     * one.
     */
    private JSCallback listenCall;
    /**
     * Kept so that a later initSdk or onActivityDestroy can unregister this exact instance.
     */
    private AudioManager.AudioRecordingCallback recordingCallback;

    // 音频焦点变化监听器
    private final AudioManager.OnAudioFocusChangeListener focusChangeListener =
            new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusChange) {
                    switch (focusChange) {
                        case AudioManager.AUDIOFOCUS_GAIN:
                            Log.d(TAG, "音频焦点获取成功 - AUDIOFOCUS_GAIN");
                            break;
                        case AudioManager.AUDIOFOCUS_LOSS:
                            Log.d(TAG, "永久失去音频焦点 - AUDIOFOCUS_LOSS");
                            break;
                        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                            Log.d(TAG, "暂时失去音频焦点 - AUDIOFOCUS_LOSS_TRANSIENT");
                            break;
                        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                            Log.d(TAG, "音频焦点丢失但可降低音量 - AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
                            break;
                        default:
                            Log.d(TAG, "未知的音频焦点状态: " + focusChange);
                            break;
                    }
                }
            };

    @JSMethod(uiThread = true)
    public void initSdk() {
        audioManager = (AudioManager) mWXSDKInstance.getContext().getSystemService(Context.AUDIO_SERVICE);
        // Must run after audioManager is set, since registerRecordingCallback returns on null.
        // Below Android 10, polling reports to onListen instead.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.Q){
            registerRecordingCallback();
        } else {
            checkMicrophoneUsage();
        }

        // 请求音频焦点
        int result = audioManager.requestAudioFocus(focusChangeListener,
                AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN);

        Log.d(TAG, "请求音频焦点状态: " + result);

        // Any result other than granted is logged as a failure, and the monitoring started above
        // keeps running either way.
        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            Log.d(TAG, "音频焦点请求成功");
        } else {
            Log.d(TAG, "音频焦点请求失败");
        }
    }

    /**
     * Replaces the callback of an earlier initSdk, so each event is delivered once.
     * With a null handler, callbacks run on the main looper.
     */
    private void registerRecordingCallback() {
        if (audioManager == null) {
            return;
        }
        if (recordingCallback != null) {
            audioManager.unregisterAudioRecordingCallback(recordingCallback);
        }
        recordingCallback = new AudioManager.AudioRecordingCallback() {
            @Override
            public void onRecordingConfigChanged(List<AudioRecordingConfiguration> configs) {
                super.onRecordingConfigChanged(configs);
                if (configs.isEmpty()) {
                    Log.d(TAG, "录音结束 - 没有应用正在使用麦克风");
                    if (listenCall != null) {
                        Map<String, Object> data = new HashMap<>();
                        data.put("state", false);
                        data.put("msg", "录音结束");
                        // invokeAndKeepAlive leaves the JS callback usable for later events.
                        listenCall.invokeAndKeepAlive(data);
                    }
                } else {
                    Log.d(TAG, "检测到录音开始 - 有应用正在使用麦克风");

                    if (listenCall != null) {
                        Map<String, Object> data = new HashMap<>();
                        data.put("state", true);
                        data.put("msg", "检测到录音开始");
                        listenCall.invokeAndKeepAlive(data);
                    }
                }
            }
        };
        audioManager.registerAudioRecordingCallback(recordingCallback, null);

    }
    @JSMethod(uiThread = true)
    public void onListen(JSCallback callback) {
        listenCall = callback;
    }

    /**
     * A lighter variant of the polling loop: it judges only whether the AudioRecord initialized
     * and never starts recording. It shares the isCheckingMicrophone guard with
     * checkMicrophoneUsage, so only one of the two loops can run.
     */
    private void checkMicrophoneWithTestRecord() {
        if (isCheckingMicrophone) {
            return;
        }

        isCheckingMicrophone = true;

        new Thread(()->{
            while (isCheckingMicrophone) {
                AudioRecord testRecord = null;
                try {
                    // 尝试使用 AudioFormat 的常量配置 AudioRecord
                    int sampleRateInHz = 44100; // 采样率
                    int channelConfig = AudioFormat.CHANNEL_IN_MONO; // 单声道
                    int audioFormat = AudioFormat.ENCODING_PCM_16BIT; // 16位PCM
                    // If this returns a negative error code, the constructor throws, and the catch
                    // reports state true with the error message.
                    int minBufferSize = AudioRecord.getMinBufferSize(sampleRateInHz, channelConfig, audioFormat);

                    testRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRateInHz,
                            channelConfig, audioFormat, minBufferSize);

                    // A failure to initialize is read as the microphone being held by another app.
                    if (testRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                        Log.d(TAG, "麦克风被其他应用占用 - AudioRecord 初始化失败");
                        if (listenCall != null) {
                            // Sends a string payload, unlike the Map sent by the recording
                            // callback.
                            listenCall.invokeAndKeepAlive("{state: true, msg: '麦克风被其他应用占用'}");
                        }
                    } else {
                        Log.d(TAG, "麦克风未被占用 - AudioRecord 初始化成功");
                        if (listenCall != null) {
                            listenCall.invokeAndKeepAlive("{state: false, msg: '麦克风未被占用'}");
                        }
                    }
                } catch (Exception e) {
                    Log.e(TAG, "检查麦克风使用时出错: " + e.getMessage());
                    if (listenCall != null) {
                        listenCall.invokeAndKeepAlive("{state: true, msg: '麦克风检查出错'}");
                    }
                } finally {
                    // Releasing in finally frees the native recorder even when the check threw.
                    if (testRecord != null) {
                        testRecord.release();
                    }
                }

                // 每3秒检查一次
                try {
                    // The flag is checked only between passes, so a stop takes effect up to about
                    // 3 seconds plus one probe later. An interrupt is only printed, and the loop
                    // goes on.
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }


    // 检查麦克风使用情况的线程
    private void checkMicrophoneUsage() {
        // Shares the guard with checkMicrophoneWithTestRecord; a repeat call while polling is
        // active returns without starting a thread.
        if (isCheckingMicrophone) {
            return;
        }

        isCheckingMicrophone = true;

        new Thread(() -> {
            while (isCheckingMicrophone) {
                try {
                    int minBufferSize = AudioRecord.getMinBufferSize(44100,
                            AudioFormat.CHANNEL_IN_MONO,
                            AudioFormat.ENCODING_PCM_16BIT);

                    // Stored in the field rather than a local, so stopCheckMicrophone can reach
                    // the probe in progress.
                    audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,
                            44100,
                            AudioFormat.CHANNEL_IN_MONO,
                            AudioFormat.ENCODING_PCM_16BIT,
                            minBufferSize);
                    if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                        if (listenCall != null) {
                            listenCall.invokeAndKeepAlive("{state: true, msg: '麦克风被其他应用占用'}");
                        }
                    } else {
                        audioRecord.startRecording();
                        // A record that stays STOPPED after startRecording is read as busy; only a
                        // record that really started is reported free.
                        if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_STOPPED) {
                            if (listenCall != null) {
                                listenCall.invokeAndKeepAlive("{state: true, msg: '麦克风被其他应用占用'}");
                            }
                        } else {
                            if (listenCall != null) {
                                listenCall.invokeAndKeepAlive("{state: false, msg: '麦克风未被占用'}");
                            }
                        }
                        // Each pass stops and releases its probe, so the microphone is held only
                        // for the instant of the check.
                        audioRecord.stop();
                        audioRecord.release();
                    }
                } catch (Exception e) {
                    Log.e(TAG, "检查麦克风使用时出错: " + e.getMessage());
                    if (listenCall != null) {
                        listenCall.invokeAndKeepAlive("{state: true, msg: '麦克风检查出错'}");
                    }
                }

                // 每3秒检查一次
                try {
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @JSMethod(uiThread = true)
    public void stopCheckMicrophone() {
        // Ends only the polling loop; a recording callback registered on Android 10 and later
        // stays active and keeps reporting.
        isCheckingMicrophone = false;
        if (audioRecord != null) {
            audioRecord.release();
            audioRecord = null;
        }
        if (audioManager != null) {
            // The null check covers a call made before initSdk, when there is no manager and no
            // focus was requested.
            audioManager.abandonAudioFocus(focusChangeListener);
        }
    }

    @Override
    public void onActivityDestroy() {
        stopCheckMicrophone();
        // recordingCallback is set only after initSdk has set audioManager, so this unregister
        // runs only when a manager exists.
        if (recordingCallback != null) {
            audioManager.unregisterAudioRecordingCallback(recordingCallback);
            recordingCallback = null;
        }
    }
}
