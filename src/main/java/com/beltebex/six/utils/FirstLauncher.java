/*
 * Tracks, through stored preferences, whether close has been called and when. close stores the
 * current time in whole seconds and sets the flag to true, start reads the flag back, and getTime
 * returns the stored seconds string.
 */
package com.beltebex.six.utils;

/**
 * 用于判断是否是第一次启动
 * 应用过程中判断是否为第一次启动 并通过true、false来显示
 */
public class FirstLauncher {
    private static final String KEY_OF_FIRST_LAUNCHER_TIME = "keyOfFirstLauncherTime";
    private static final String KEY_OF_IS_FIRST_LAUNCHER = "keyOfIsFirstLauncher";

    /**
     * 查看是否为第一次启动
     * return Boolean
     */
    public static boolean start() {
        // Returns true once close has run, because close writes true under this key.
        return CustomSharedPreferences.getInstance().getBooleanValue(KEY_OF_IS_FIRST_LAUNCHER);
    }

    /**
     * 记录首次启动时间（秒）并标记已启动
     */
    public static void close() {
        // Milliseconds divided by 1000 gives seconds; for example, 1500 ms becomes "1".
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        CustomSharedPreferences.getInstance().putStringValue(KEY_OF_FIRST_LAUNCHER_TIME, time);
        CustomSharedPreferences.getInstance().setBooleanValue(KEY_OF_IS_FIRST_LAUNCHER, true);
    }

    /**
     * 获取首次启动时间
     */
    public static String getTime() {
        return CustomSharedPreferences.getInstance().getStringValue(KEY_OF_FIRST_LAUNCHER_TIME);
    }
}
