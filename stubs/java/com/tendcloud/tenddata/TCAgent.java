package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/**
 * Stand-in for TalkingData's analytics: events and page visits go to the log under the tag "TCAgent".
 */
public class TCAgent {

    /**
     * These only log here; TalkingData's SDK reports them to its service.
     */
    public static void onEvent(Context context, String eventId) {
        Log.i("TCAgent", eventId);
    }

    public static void onEvent(Context context, String eventId, String label) {
        Log.i("TCAgent", eventId + " " + label);
    }

    public static void onResume(Activity activity) {
        Log.i("TCAgent", "resume " + activity.getLocalClassName());
    }

    public static void onPause(Activity activity) {
        Log.i("TCAgent", "pause " + activity.getLocalClassName());
    }
}
