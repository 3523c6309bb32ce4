// Stand-in for ActiveAndroid's logging helper (the ORM is not served by any registry): hands on to android.util.Log.
package com.activeandroid.util;

public final class Log {
    private Log() {
    }

    public static int e(String tag, String msg) {
        return android.util.Log.e(tag, msg);
    }

    public static int i(String tag, String msg) {
        return android.util.Log.i(tag, msg);
    }
}
