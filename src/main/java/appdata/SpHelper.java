/*
 * Wraps one private SharedPreferences file behind a lazily created static instance, with helpers
 * that read and write string values.
 */
package appdata;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 封装SharedPreferences的方便使用的工具类
 */
public final class SpHelper {

    public static SpHelper instance;
    public SharedPreferences preferences;

    /**
     * @param iniName 自定义ini配置文件名称
     */
    public SpHelper(String iniName, Context context) {
        // The file is opened from the application context, so the helper holds no reference to the
        // activity that created it.
        preferences = context.getApplicationContext().getSharedPreferences(iniName, Context.MODE_PRIVATE);
    }



    public static SpHelper getInstance(Context context) {
        return getInstance("ini", context);
    }

    public void putString(String key, String value) {
        // commit writes synchronously, so the calling thread waits until the value is stored.
        preferences.edit().putString(key, value).commit();
    }

    /**
     * 获取实例
     *
     * @param iniName 自定义ini配置文件名称
     * @param context
     * @return SpHelper
     */
    public static SpHelper getInstance(String iniName, Context context) {
        // Only the first call creates the instance, so the name given then fixes the file. Later
        // calls return that same instance whatever name they pass. A null, empty or all-whitespace
        // name falls back to "ini".
        if (null == instance) {
            if (isBlank(iniName)) {
                iniName = "ini";
            }
            instance = new SpHelper(iniName, context);
        }
        return instance;
    }

    /**
     * Returns true for null, for an empty string, or for a string of only whitespace. For example,
     * "  a" returns false when the loop reaches 'a'.
     */
    public static boolean isBlank(String str) {
        if (str == null) {
            return true;
        } else {
            int len = str.length();
            if (len == 0) {
                return true;
            } else {
                for(int i = 0; i < len; ++i) {
                    if (!Character.isWhitespace(str.charAt(i))) {
                        return false;
                    }
                }
                return true;
            }
        }
    }

    public String getString(String itemName) {
        // A missing key reads as an empty string.
        return getString(itemName, "");
    }

    public String getString(String itemName, String defaultValue) {
        return preferences.getString(itemName, defaultValue);
    }
}
