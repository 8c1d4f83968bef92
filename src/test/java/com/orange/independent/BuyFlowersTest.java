/*
 * Robolectric tests of the purchase started by UnityMainAcitivity.userGoToPayBuyUnity. Each test
 * starts the platform test server, launches the game with an empty save and an expansion file, and
 * checks the "buyProcess " lines logged under Pay, any sign-in activity started, and the
 * userPayOverForUnity messages sent to Unity. The private fields pay and timer are read by
 * reflection to drive and inspect the payment.
 */
package com.orange.independent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.cxday.sdkfor58play.SwordMainActivity;
import com.cxday.sdkfor58play.util.Pay;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import main.opalyer.rbrs.utils.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class BuyFlowersTest {

    private ActivityController<UnityMainAcitivity> controller;
    private UnityMainAcitivity activity;

    @Before
    public void setUp() throws Exception {
        // Must run before launch so the platform addresses already point at the test server.
        GameHost.platform();
        controller = StartApp.launch("[]", true);
        activity = controller.get();
    }

    @After
    public void tearDown() {
        // Destroying the activity after each test keeps it from running into the next test.
        controller.destroy();
    }

    /**
     * Each "buyProcess " line logged under Pay, with the prefix cut, is one purchase request.
     */
    private static List<String> purchases() {
        return GameHost.logs("Pay", "buyProcess ");
    }

    @Test
    public void buyWithStoredUidPaysTheOrderAndReportsToUnity() throws Exception {
        // A user ID stored under this preferences key lets the buy skip sign-in.
        SPUtils.put(activity, "userId58Play", "u58");
        activity.userGoToPayBuyUnity("10");
        assertEquals(1, purchases().size());
        // The test expects amount 10 to give product dpnrp_120_flower, user u58 and an order ID of
        // order_120_ followed by digits.
        assertTrue(purchases().get(0), purchases().get(0).matches("dpnrp_120_flower u58 1 order_120_\\d+"));

        // After 1.5 s with no PayResult set, Unity must have heard nothing, so a pending payment
        // is not reported.
        Thread.sleep(1500);
        assertTrue(GameHost.unity("userPayOverForUnity").isEmpty());

        // Setting PayResult on the private Pay object completes the payment; await polls up to 100
        // × 50 ms = 5 s.
        this.<Pay>field("pay").PayResult = "pay_ok";
        GameHost.await(() -> !GameHost.unity("userPayOverForUnity").isEmpty());
        // Success reports the bought amount "10" exactly once.
        assertEquals(Arrays.asList("10"), GameHost.unity("userPayOverForUnity"));
    }

    @Test
    public void aNewBuyStopsTheLastTimerAndAFailedPayIsReportedOnce() throws Exception {
        SPUtils.put(activity, "userId58Play", "u58");
        activity.userGoToPayBuyUnity("10");
        // Captures the first purchase's Timer before the second buy runs.
        Timer first = field("timer");
        activity.userGoToPayBuyUnity("15");
        try {
            // Timer.schedule throws IllegalStateException once the Timer is cancelled, so reaching
            // fail means the first timer was left running.
            first.schedule(new TimerTask() {
                @Override
                public void run() {
                }
            }, 0);
            fail("the first purchase's timer still runs");
        } catch (IllegalStateException cancelled) {
        }

        // A failed payment must be reported as "0", and the extra 1.5 s checks that no second
        // report follows.
        this.<Pay>field("pay").PayResult = "pay_fail";
        GameHost.await(() -> !GameHost.unity("userPayOverForUnity").isEmpty());
        Thread.sleep(1500);
        assertEquals(Arrays.asList("0"), GameHost.unity("userPayOverForUnity"));
    }

    @SuppressWarnings("unchecked")
    private <T> T field(String name) throws Exception {
        Field field = UnityMainAcitivity.class.getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(activity);
    }

    @Test
    public void buyWithoutUidSignsInThenPays() throws Exception {
        activity.userGoToPayBuyUnity("15");
        // With no stored ID, nothing is bought yet, and the activity starts SwordMainActivity for
        // a result instead.
        assertTrue(purchases().isEmpty());
        ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SwordMainActivity.class.getName(), signIn.intent.getComponent().getClassName());

        // RESULT_OK with uid u99 resumes the buy for that user, and amount 15 gives the 180
        // product.
        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_OK, new Intent().putExtra("uid", "u99"));
        assertTrue(purchases().get(0), purchases().get(0).matches("dpnrp_180_flower u99 1 order_180_\\d+"));
    }

    @Test
    public void serverErrorGivesNoOrder() throws Exception {
        SPUtils.put(activity, "userId58Play", "u58");
        // Amount 12 is the case the test server rejects: no purchase line is logged and no
        // activity is started.
        activity.userGoToPayBuyUnity("12");
        assertTrue(purchases().isEmpty());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
