/*
 * Drives TestActivity's login and pay buttons and checks that the pay request uses the uid
 * returned by sign-in.
 */
package com.orange.independent;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.cxday.sdkfor58play.SwordMainActivity;
import com.dpnrp.forstarriver.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {

    @Test
    public void loginThenPayUsesTheSignedInUid() {
        TestActivity activity = Robolectric.setupActivity(TestActivity.class);
        activity.findViewById(R.id.login_btn).performClick();
        // Login must start SwordMainActivity for a result, and receiveResult returns RESULT_OK
        // with uid u7 as a finished sign-in would.
        ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SwordMainActivity.class.getName(), signIn.intent.getComponent().getClassName());
        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_OK, new Intent().putExtra("uid", "u7"));

        activity.findViewById(R.id.pay_btn).performClick();
        // The first "buyProcess " line must carry u7 with this fixed product and order string; no
        // platform server or save file is prepared here.
        assertEquals("seab_60_flower u7 1 20170925145434963528606", GameHost.logs("Pay", "buyProcess ").get(0));
    }
}
