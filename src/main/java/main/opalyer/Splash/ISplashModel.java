/*
 * Declares the splash-stage operations, where config loading and data initialization report
 * success as booleans.
 */
package main.opalyer.Splash;

import android.content.Context;

public interface ISplashModel {
    boolean initBoxData();
    void getUserInfo();
    void startBox(Context context);
    void recordNewUser(Context context);
    boolean  getConfig();
}
