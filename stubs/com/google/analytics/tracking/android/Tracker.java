// Stand-in for Google's analytics tracker, which no registry serves: it only logs each event.
package com.google.analytics.tracking.android;

import android.util.Log;

/**
 * Logs instead of sending hits.
 */
public class Tracker
{
    public void sendEvent(String category, String action, String label, Long value)
    {
        Log.d("Tracker", category + " " + action + " " + label + " " + value);
    }
}
