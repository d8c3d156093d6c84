// Stand-in for the analytics service (no such service here): it logs the screen views and events
// the game reports.
package com.sytera.managers;

import android.app.Activity;
import android.util.Log;

import com.sytera.core.AnalyticsControl;

/**
 * Analytics for the game: each screen view and event is written to the log.
 */
public class AndroidAnalytics implements AnalyticsControl {

    private static final String TAG = "StandIn-Analytics";

    public AndroidAnalytics(final Activity activity, final String analyticsKey) {
    }

    public void onStart() {
        Log.i(TAG, "session started");
    }

    public void onStop() {
        Log.i(TAG, "session stopped");
    }

    @Override
    public void sendScreenView(final String screenName) {
        Log.i(TAG, "screen " + screenName);
    }

    @Override
    public void trackEvent(final String category, final String action, final String label, final long value) {
        Log.i(TAG, "event " + category + "/" + action + "/" + label + "/" + value);
    }
}
