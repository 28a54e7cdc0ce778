// Stand-in for the Umeng analytics SDK (an analytics service, not rebuilt here): it keeps what
// it was given and whether collection has started.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static String appKey;
    public static String channel;
    public static boolean logEnabled;
    public static boolean preInited;
    /** Whether collection has started: only init starts it. */
    public static boolean inited;
    public static int deviceType;

    public static void preInit(Context context, String key, String channelName) {
        appKey = key;
        channel = channelName;
        preInited = true;
        inited = false;
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    /**
     * The pushSecret is ignored here, unlike Umeng, whose init passes it to its push service.
     */
    public static void init(Context context, String key, String channelName, int type, String pushSecret) {
        appKey = key;
        channel = channelName;
        deviceType = type;
        inited = true;
    }
}
