package cn.com.chinatelecom.account.a;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the telecom account SDK's log reporter. Its log server can't be had here, so it
 * keeps the app id and each batch it is handed.
 */
public class c_2 {
    public static String appId;
    public static final List<List<String>> batches = new CopyOnWriteArrayList<>();

    // 启动上报
    public static void a(Context context, String appId) {
        c_2.appId = appId;
    }

    // 上报一批记录
    public static void a(Context context, List<String> records) {
        batches.add(records);
    }
}
