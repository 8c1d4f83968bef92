/*
 * True when the string has at least one character in U+4E00–U+9FA5; null gives false.
 */
package main.opalyer.rbrs.utils;

import java.util.regex.Pattern;

public class RegexUtils {

    private static final Pattern CHZ = Pattern.compile("[\\u4e00-\\u9fa5]");

    //是否含有汉字
    public static boolean isChz(String s) {
        return s != null && CHZ.matcher(s).find();
    }
}
