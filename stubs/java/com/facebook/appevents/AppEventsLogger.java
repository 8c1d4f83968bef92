package com.facebook.appevents;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Facebook's analytics logger: events go to the log under the tag "AppEventsLogger".
 */
public class AppEventsLogger {

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    /**
     * This stub only logs, whereas Facebook's logger sends the event on.
     */
    public void logEvent(String eventName, double valueToSum) {
        Log.i("AppEventsLogger", eventName + " " + valueToSum);
    }
}
