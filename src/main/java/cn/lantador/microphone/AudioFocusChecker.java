/*
 * Requests music-stream audio focus for a context and prints each focus change to standard output.
 * startListening has to run before stopListening, because stopListening passes the stored
 * listener, which stays null until then.
 */
package cn.lantador.microphone;

import android.content.Context;
import android.media.AudioManager;

public class AudioFocusChecker {
    private AudioManager audioManager;
    private AudioManager.OnAudioFocusChangeListener focusChangeListener;

    public AudioFocusChecker(Context context) {
        // The AudioManager is fetched once here and shared by both methods.
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    // 开始监听音频焦点状态
    public void startListening() {
        // The listener is kept in a field, so stopListening can abandon the focus again.
        focusChangeListener =
                new AudioManager.OnAudioFocusChangeListener() {
                    @Override
                    public void onAudioFocusChange(int focusChange) {
                        // Any other change, such as AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK, is
                        // reported as unknown.
                        switch (focusChange) {
                            case AudioManager.AUDIOFOCUS_LOSS:
                                System.out.println("Another application now holds the audio focus.");
                                break;
                            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                                System.out.println("Temporary loss of audio focus detected.");
                                break;
                            case AudioManager.AUDIOFOCUS_GAIN:
                                System.out.println("Application has gained audio focus.");
                                break;
                            default:
                                System.out.println("Unknown change in audio focus state.");
                                break;
                        }
                    }
                };

        // 请求音频焦点
        audioManager.requestAudioFocus(focusChangeListener,
                AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }

    // 停止监听音频焦点状态
    public void stopListening() {
        // Passes only the listener stored by the latest startListening; a listener that a later
        // call replaced in the field is not abandoned here.
        audioManager.abandonAudioFocus(focusChangeListener);
    }
}
