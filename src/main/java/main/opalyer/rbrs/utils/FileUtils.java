/*
 * Checks whether a path exists, and deletes a file or a directory tree recursively.
 */
package main.opalyer.rbrs.utils;

import java.io.File;

public class FileUtils {

    public static boolean isFileExists(String path) {
        return new File(path).exists();
    }

    //删除文件，或整个目录
    public static boolean deleteDir(String path) {
        return deleteDir(new File(path));
    }

    private static boolean deleteDir(File file) {
        // listFiles is null for a plain file or missing path, which ends the recursion. Children
        // go first because File.delete fails on a non-empty directory; child failures are ignored
        // and only the top entry's result is returned.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
        return file.delete();
    }
}
