/*
 * Runs UnityMainAcitivity under Robolectric, launched through StartApp with a save-file JSON
 * string and a flag for whether the expansion file exists. Each test checks what the activity
 * sends to Unity, which dialogs it shows or which activities it starts. Messages to Unity are read
 * back by method name through GameHost.unity, one string per send, and the StartGame fields are
 * split on "|". Unity callbacks such as load success, share and pay result are called directly on
 * the activity, as the game would call them.
 */
package com.orange.independent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;

import com.cxday.sdkfor58play.SwordMainActivity;

import java.util.Arrays;
import java.util.List;

import main.opalyer.rbrs.utils.SPUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class UnityMainAcitivityTest {

    /**
     * Holds only the latest launch, and tearDown destroys only this one, so a test that launches
     * twice must destroy the first itself.
     */
    private ActivityController<UnityMainAcitivity> controller;

    private UnityMainAcitivity launch(String saveJson, boolean withObb) throws Exception {
        controller = StartApp.launch(saveJson, withObb);
        return controller.get();
    }

    @After
    public void tearDown() {
        controller.destroy();
    }

    @Test
    public void startGameSendsFlowerTotalGamePathAndExpansionFile() throws Exception {
        // The expected 150 in field 1 is 120 + 30, the last numbers of the two saved entries.
        launch("[[\"a\",1,0,120],[\"b\",2,0,30]]", true);
        // split takes a regex, so the bar must be escaped; unescaped, it would split between every
        // character.
        String[] info = GameHost.unity("StartGame").get(0).split("\\|");
        assertEquals("150", info[1]);
        String ext = Environment.getExternalStorageDirectory().getPath();
        // Field 12 is expected to be the game's data folder and field 14 the expansion file under
        // Android/obb on external storage.
        assertEquals(ext + "/AvgOrangeNewAloneFlower/1000/0", info[12]);
        assertEquals(ext + "/Android/obb/com.dpnrp.forstarriver/main.1.com.dpnrp.forstarriver.obb", info[14]);
    }

    @Test
    public void saveFileMissingOrNotJsonStartsWithNoFlowers() throws Exception {
        launch(null, true);
        // Destroyed here because tearDown only reaches the second controller.
        controller.destroy();
        launch("not json", true);
        List<String> starts = GameHost.unity("StartGame");
        // There is one StartGame per launch, and both the null save and the unparseable one must
        // report 0 flowers.
        assertEquals(2, starts.size());
        for (String start : starts) {
            assertEquals("0", start.split("\\|")[1]);
        }
    }

    @Test
    public void withoutExpansionFileTheDialogExits() throws Exception {
        Activity activity = launch("[]", false);
        // Without the expansion file the game is never started, and the dialog's message text is
        // compared exactly.
        assertTrue(GameHost.unity("StartGame").isEmpty());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("游戏资源缺失，请您重新下载该游戏", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // AlertDialog hands button clicks to its listener through a main-thread message, so the
        // looper must be idled before the listener's effect can be checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unityLoadedSignsInAndKeepsTheUid() throws Exception {
        UnityMainAcitivity activity = launch("[]", true);
        activity.UnityToAndroidLoadSuccess();
        ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SwordMainActivity.class.getName(), signIn.intent.getComponent().getClassName());
        // The sign-in result is fed back by hand with the intent that was started, and the
        // activity is expected to store its uid under "userId58Play".
        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_OK, new Intent().putExtra("uid", "u58"));
        assertEquals("u58", SPUtils.get(activity, "userId58Play", ""));
    }

    @Test
    public void shareOpensTheShareSheet() throws Exception {
        UnityMainAcitivity activity = launch("[]", true);
        activity.UnityToAndRoidShare();
        // The share is expected as a chooser wrapping an ACTION_SEND intent.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
    }

    @Test
    public void backKeyAsksBeforeExit() throws Exception {
        UnityMainAcitivity activity = launch("[]", true);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否退出本作品？", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The negative button must only close the dialog and leave the activity running.
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void payResultReachesUnity() throws Exception {
        UnityMainAcitivity activity = launch("[]", true);
        // Each pay result must reach Unity unchanged and in call order.
        activity.userPayOverForUnity("0");
        activity.userPayOverForUnity("10");
        assertEquals(Arrays.asList("0", "10"), GameHost.unity("userPayOverForUnity"));
    }
}
