/*
 * String helpers: an emptiness check, regex removal, and tone-free pinyin conversion through
 * pinyin4j.
 */
package main.opalyer.rbrs.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class StringUtils {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    //删除所有匹配 regex 的部分
    public static String regexReplace(String input, String regex) {
        // regex is a Java pattern, not literal text, so "." removes every character; null input
        // throws.
        return input.replaceAll(regex, "");
    }

    //汉字转为拼音（不带声调），其他字符不变
    public static String getPY(String s) {
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        StringBuilder sb = new StringBuilder();
        // Works per UTF-16 char, so characters outside the BMP pass through as their two surrogate
        // halves.
        for (char c : s.toCharArray()) {
            String[] py = null;
            try {
                py = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                e.printStackTrace();
            }
            // Polyphones take the first reading only; non-Chinese chars get null and stay as they
            // are, so "中a" gives "zhonga".
            sb.append(py != null && py.length > 0 ? py[0] : String.valueOf(c));
        }
        return sb.toString();
    }
}
