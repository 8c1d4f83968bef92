/*
 * Lowercases EncryptUtils' uppercase MD5 hex, giving 32 lowercase hex characters.
 */
package main.box.logical;

import main.opalyer.rbrs.utils.EncryptUtils;

public class LSign {

    //字符串的MD5（小写十六进制）
    public static String getFileMD5(String str) {
        return EncryptUtils.encryptMD5ToString(str).toLowerCase();
    }
}
