/*
 * Declares one method for each Activity lifecycle stage. Each method takes no arguments and is
 * called as the host activity reaches that stage.
 */
package lifecycle;

/**
 * Receives the lifecycle callbacks that AbsActivity forwards.
 */
public interface LifecycleObserver {
    void onCreate();

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onRestart();

    void onDestroy();
}
