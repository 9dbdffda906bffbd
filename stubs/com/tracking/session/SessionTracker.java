// Stand-in for the session tracking library, which no registry serves: it only logs each call.
package com.tracking.session;

import android.content.Context;
import android.util.Log;

public class SessionTracker
{
    private static final String TAG = "SessionTracker";

    public static void init(Context context, String apiKey) { Log.d(TAG, "init"); }

    public static void startSession(Context context, String apiKey) { Log.d(TAG, "startSession"); }

    public static void startSession(Context context) { Log.d(TAG, "startSession"); }

    public static void closeSession(Context context) { Log.d(TAG, "closeSession"); }

    public static void onActivityStart(Context context) { Log.d(TAG, "onActivityStart"); }

    public static void onActivityStop(Context context) { Log.d(TAG, "onActivityStop"); }
}
