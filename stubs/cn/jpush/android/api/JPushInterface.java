/* Stand-in for the JPush client (push cloud service, not served by any registry): only the members this app calls. Messages reach the app as the broadcasts its MyJPushReceiver handles. */
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {

    private static final String TAG = "JPushInterface";

    private static boolean debugMode;

    private JPushInterface() {
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    /**
     * There is no push cloud to register with; this only logs.
     */
    public static void init(Context context) {
        Log.i(TAG, "init " + context.getPackageName() + (debugMode ? " (debug mode)" : ""));
    }
}
