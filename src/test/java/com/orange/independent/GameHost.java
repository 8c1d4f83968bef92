package com.orange.independent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import main.opalyer.rbrs.utils.OrgConfigPath;

import org.robolectric.shadows.ShadowLog;

import platform.PlatformServer;

/** Test helpers: the platform stand-in started once a JVM, and what reached the logs. */
public class GameHost {

    /**
     * Static, so the server starts once per JVM and is shared across test classes.
     */
    private static String platform;

    /** Starts the platform stand-in once and points the platform addresses at it. */
    public static String platform() throws IOException {
        if (platform == null) {
            platform = PlatformServer.start().url();
            // Both platform addresses point at the same local server; these statics are never
            // restored.
            OrgConfigPath.platformBaseUrlV1 = platform;
            OrgConfigPath.platformBaseUrlV2 = platform;
        }
        return platform;
    }

    /** Messages logged under tag that start with prefix, with the prefix cut off. */
    public static List<String> logs(String tag, String prefix) {
        List<String> found = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            // Only messages starting with prefix count, and the prefix is removed: "buyProcess x"
            // gives "x".
            if (item.msg.startsWith(prefix)) {
                found.add(item.msg.substring(prefix.length()));
            }
        }
        return found;
    }

    public static List<String> unity(String method) {
        // Unity messages are logged as "Main Camera.<method>: <arg>"; this returns the args.
        return logs("Unity", "Main Camera." + method + ": ");
    }

    public static void await(Callable<Boolean> condition) throws Exception {
        // Polls up to 100 times, 50 ms apart (about 5 s), then returns without failing; the
        // caller's assertions report a timeout.
        for (int i = 0; i < 100 && !condition.call(); i++) {
            Thread.sleep(50);
        }
    }
}
