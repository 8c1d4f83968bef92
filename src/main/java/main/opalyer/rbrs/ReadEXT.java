/*
 * Finds the main and patch expansion files for this package under external storage's Android/obb
 * folder, using the standard naming.
 */
package main.opalyer.rbrs;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

//读取扩展文件（obb）
public class ReadEXT {

    private static final String EXP_PATH = "/Android/obb/";

    /**
     * Paths of the main and patch expansion files of these versions that exist under external storage.
     */
    public static String[] getAPKExpansionFiles(Context ctx, int mainVersion, int patchVersion) {
        String packageName = ctx.getPackageName();
        List<String> ret = new ArrayList<>();
        // Without mounted external storage, the result is an empty array, never null.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // For package com.example.game and mainVersion 3, the main file is
            // <external>/Android/obb/com.example.game/main.3.com.example.game.obb.
            File expPath = new File(Environment.getExternalStorageDirectory(), EXP_PATH + packageName);
            if (expPath.exists()) {
                // A version of 0 or less skips that file, and a file is listed only if it is a
                // regular file, so the array holds 0 to 2 paths, main first.
                if (mainVersion > 0) {
                    File main = new File(expPath, "main." + mainVersion + "." + packageName + ".obb");
                    if (main.isFile()) {
                        ret.add(main.getPath());
                    }
                }
                if (patchVersion > 0) {
                    File patch = new File(expPath, "patch." + patchVersion + "." + packageName + ".obb");
                    if (patch.isFile()) {
                        ret.add(patch.getPath());
                    }
                }
            }
        }
        return ret.toArray(new String[0]);
    }
}
