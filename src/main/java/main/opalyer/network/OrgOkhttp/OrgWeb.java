/*
 * Joins a string map into a query-style string, optionally URL-encoding each value.
 */
package main.opalyer.network.OrgOkhttp;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class OrgWeb {

    //参数表转为 "k1=v1&k2=v2"，isUrlEncode 时对值做 URL 编码
    public static String hashMap2UrlPs(Map<String, String> hashMap, boolean isUrlEncode) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : hashMap.entrySet()) {
            // Null values become empty, so {a: null} gives "a=" rather than "a=null".
            String value = entry.getValue() == null ? "" : entry.getValue();
            if (isUrlEncode) {
                try {
                    // Only values are encoded and keys are appended as given, so keys must already
                    // be URL-safe.
                    value = URLEncoder.encode(value, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            // The separator goes before every entry but the first. Order follows the map's
            // iteration order, which a HashMap leaves unspecified.
            if (sb.length() > 0) {
                sb.append("&");
            }
            sb.append(entry.getKey()).append("=").append(value);
        }
        return sb.toString();
    }
}
