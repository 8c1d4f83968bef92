/*
 * Checks PayResultDialog on a plain Robolectric activity. For each result type, the dialog must
 * show at full screen width with one ImageView as the first content child carrying the matching
 * drawable. Tapping that image must close the dialog.
 */
package com.orange.independent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dpnrp.forstarriver.R;

import main.opalyer.rbrs.utils.ScreenUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PayResultDialogTest {

    /**
     * JUnit builds a new test instance per method, so each test gets a fresh activity.
     */
    private final Activity activity = Robolectric.setupActivity(Activity.class);

    private ImageView show(int type) {
        new PayResultDialog(activity, type).show();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Compared to the screen's pixel width, so a MATCH_PARENT value of -1 would fail here.
        assertEquals(ScreenUtils.getScreenWidth(activity), dialog.getWindow().getAttributes().width);
        // The dialog's layout root is expected to be the ImageView itself, as the first child of
        // android.R.id.content.
        ViewGroup content = dialog.getWindow().getDecorView().findViewById(android.R.id.content);
        return (ImageView) content.getChildAt(0);
    }

    @Test
    public void successAndFailureShowTheirImagesAndATapCloses() {
        ImageView success = show(PayResultDialog.TYPE_SUCCESS);
        // getCreatedFromResId tells which drawable resource the image was loaded from.
        assertEquals(R.drawable.buysuess, shadowOf(success.getDrawable()).getCreatedFromResId());
        success.performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Reuses show, which again asserts that the dialog is showing and the width check.
        ImageView fail = show(PayResultDialog.TYPE_FAIL);
        assertEquals(R.drawable.buyfail, shadowOf(fail.getDrawable()).getCreatedFromResId());
    }
}
