/*
 * Static forwards to TCAgent with no added logic: a named event with a context, and an activity's
 * resume and pause lifecycle points.
 */
package main.opalyer.Root.TCAgentStatistics;

import android.app.Activity;
import android.content.Context;

import com.tendcloud.tenddata.TCAgent;

//TalkingData 统计
public class TCAgentData {

    public static void onEvent(Context context, String eventId) {
        TCAgent.onEvent(context, eventId);
    }

    public static void onResume(Activity activity) {
        TCAgent.onResume(activity);
    }

    public static void onPause(Activity activity) {
        TCAgent.onPause(activity);
    }
}
