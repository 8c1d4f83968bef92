/*
 * Application subclass that, in onCreate, stores itself and an AppInfo (package name plus version
 * code) in static fields, so code without a Context can reach them. It also holds static game and
 * purchase values shared across the app: gameGindex, gameName, ssoid, tokenBuyPay, codeBuyPay and
 * tsBuyPay. Activities registered through addActivity are kept so that exit() can finish them
 * together.
 */
package com.orange.player;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.util.LinkedList;
import java.util.List;

import main.opalyer.rbrs.utils.PhoneUtils;

public class MyApplication extends Application {

    /**
     * Null until onCreate runs; OrgCacheControlInterceptor and DeviceUtils read it and would throw
     * NullPointerException before then.
     */
    public static Context AppContext;
    public static String gameGindex = "";
    public static String gameName = "";
    public static String ssoid;
    public static String tokenBuyPay;
    public static String codeBuyPay;
    public static String tsBuyPay;
    public static AppInfo appInfo;

    /**
     * Entries leave only through exit(), and addActivity does not check for duplicates.
     */
    private final List<Activity> activityList = new LinkedList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        AppContext = this;
        // UrlParam.getBaseUrlInfo reads this; the version is 0 if the package lookup fails.
        appInfo = new AppInfo(getPackageName(), PhoneUtils.getVersionCode(this));
    }

    public void addActivity(Activity activity) {
        activityList.add(activity);
    }

    //结束所有加入的Activity
    public void exit() {
        for (Activity activity : activityList) {
            activity.finish();
        }
        activityList.clear();
    }

    public static class AppInfo {
        private final String packageName;
        private final int versionCode;

        public AppInfo(String packageName, int versionCode) {
            this.packageName = packageName;
            this.versionCode = versionCode;
        }

        public String getPackageName() {
            return packageName;
        }

        public int getVersionCode() {
            return versionCode;
        }
    }
}
