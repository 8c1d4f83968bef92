package com.cxday.sdkfor58play.util;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for the 58play SDK's background service: it runs and does nothing.
 */
public class CheckService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
