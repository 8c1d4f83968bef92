/*
 * Robolectric runner that prepares the host side and starts the game activity. It mounts external
 * storage, optionally lays an empty main expansion file, writes a save file in OWRFile's format,
 * then launches UnityMainAcitivity with the package's launcher intent. Tests reuse launch, and
 * start() prints the messages logged under tag Unity.
 */
package com.orange.independent;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;

import com.dpnrp.forstarriver.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import main.opalyer.rbrs.OWRFile;
import main.opalyer.rbrs.utils.OrgConfigPath;
import main.opalyer.rbrs.utils.PhoneUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: does the host's part (storage, the store's expansion file, the game's save file),
 * launches UnityMainAcitivity as Android does and prints what reaches Unity.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws IOException {
        // The save is a JSON string stored as one length-prefixed string, and true lays the
        // expansion file.
        launch("[[\"day1\",1,0,120],[\"day2\",2,0,30]]", true);
        // ShadowLog captures android.util.Log calls made during the run.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            System.out.println("Unity <- " + item.msg);
        }
    }

    /** Mounts storage, lays the expansion file when asked and the save file when given, and launches the game. */
    public static ActivityController<UnityMainAcitivity> launch(String saveJson, boolean withObb) throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        // ReadEXT finds nothing unless the storage state is MEDIA_MOUNTED, so mount before laying
        // files.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String pkg = app.getPackageName();
        if (withObb) {
            // Follows ReadEXT's naming with the installed versionCode, so versionCode 5 gives
            // main.5.<pkg>.obb; the file stays empty because ReadEXT checks only that it is a
            // file.
            File obb = new File(Environment.getExternalStorageDirectory(), "Android/obb/" + pkg + "/main."
                    + PhoneUtils.getVersionCode(app) + "." + pkg + ".obb");
            obb.getParentFile().mkdirs();
            obb.createNewFile();
        }
        // Null skips the save file, while "[]" writes an empty list.
        if (saveJson != null) {
            List<Byte> save = new ArrayList<>();
            OWRFile.writeString(saveJson, save);
            // The path matches PathBase plus saveFileName for this gindex, and writeFile creates
            // the folders.
            OWRFile.writeFile(Environment.getExternalStorageDirectory() + "/AvgOrangeNewAloneFlower/"
                    + app.getString(R.string.org_gindex) + OrgConfigPath.saveFileName, save);
        }
        // The launcher intent is what the home screen would send; setup() drives create, start,
        // resume and visible.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(pkg);
        return Robolectric.buildActivity(UnityMainAcitivity.class, intent).setup();
    }
}
