package cn.com.chinatelecom.account.api;

import android.content.Context;

/**
 * Stand-in for the telecom account SDK's sign-in entry (not rebuilt here): it only holds the app
 * context, which the host sets.
 */
public class CtAuth {
    public static Context mContext;
}
