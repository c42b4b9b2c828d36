/*
 * Writes to the Android log under the tag log---> unless a tag is given. Only the one-argument
 * debug checks DEBUG_ENABLED, so the two-argument debug and both error methods log regardless of
 * it.
 */
package app.core;

import android.util.Log;

public class Logger {
    public static boolean DEBUG_ENABLED = true;
    public static void debug(String msg){
        if (DEBUG_ENABLED) debug("log--->",msg);
    }
    public static void debug(String TAG,String msg){
        Log.d(TAG,msg);
    }

    public static void error(String msg){
        error("log--->",msg);
    }
    public static void error(String TAG,String msg){
        Log.e(TAG,msg);
    }
}
