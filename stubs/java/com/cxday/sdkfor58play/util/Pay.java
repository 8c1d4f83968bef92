package com.cxday.sdkfor58play.util;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

/**
 * Stand-in for the 58play SDK's billing, which cannot be had here: buyProcess logs the purchase
 * under the tag "Pay" and nothing is paid, so PayResult stays "" (only a test's own call sets
 * "pay_ok").
 */
public class Pay {

    public String PayResult = "";

    public Pay(Activity activity) {
    }

    public void buyProcess(String subject, String uid, String outTradeNo, String orderId) {
        Log.i("Pay", "buyProcess " + subject + " " + uid + " " + outTradeNo + " " + orderId);
    }

    //no pay screen is opened, so no result is ours
    public boolean getHasActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
