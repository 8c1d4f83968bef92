/*
 * Opens the system share chooser for a plain-text message whose subject, body and chooser title
 * are all MyApplication.gameName.
 */
package main.opalyer.business;

import android.content.Context;
import android.content.Intent;

import com.orange.player.MyApplication;

//分享
public class ShowBox {

    public void show(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, MyApplication.gameName);
        intent.putExtra(Intent.EXTRA_TEXT, MyApplication.gameName);
        // Pass an Activity context here, because the intent carries no FLAG_ACTIVITY_NEW_TASK.
        context.startActivity(Intent.createChooser(intent, MyApplication.gameName));
    }
}
