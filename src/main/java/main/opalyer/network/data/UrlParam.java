/*
 * Builds and parses query-style parameter lists: ValuesToHash splits, sorthash orders by key,
 * getHashValues joins, and getBaseUrlInfo adds the common entries. A round trip keeps the content:
 * "b=2&a=1" parsed, sorted and joined gives "a=1&b=2". The salt constant is only returned by
 * getAndroidSalt.
 */
package main.opalyer.network.data;

import com.orange.player.MyApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class UrlParam {

    private static final String ANDROID_SALT = "ANDROID_SALT_PLACEHOLDER";

    //"k1=v1&k2=v2"
    public static String getHashValues(List<DParamValue> list) {
        // Order follows the list and values are not URL-encoded, so call sorthash first when a
        // fixed key order is needed.
        StringBuilder sb = new StringBuilder();
        for (DParamValue value : list) {
            if (sb.length() > 0) {
                sb.append("&");
            }
            sb.append(value.getValues());
        }
        return sb.toString();
    }

    //把 "k1=v1&k2=v2" 拆成参数表
    public static List<DParamValue> ValuesToHash(String paramString) {
        List<DParamValue> list = new ArrayList<>();
        // Null or empty input gives an empty list rather than one empty pair.
        if (paramString == null || paramString.length() == 0) {
            return list;
        }
        // split drops trailing empty pieces, so "a=1&" yields one pair, but "a=1&&b=2" yields
        // three, the middle one having an empty key and value.
        for (String pair : paramString.split("&")) {
            // Splits at the first "=" only, so "t=a=b" gives key t and value "a=b"; a piece with
            // no "=" becomes a key with an empty value.
            int index = pair.indexOf('=');
            if (index < 0) {
                list.add(new DParamValue(pair, ""));
            } else {
                list.add(new DParamValue(pair.substring(0, index), pair.substring(index + 1)));
            }
        }
        return list;
    }

    //按 key 排序
    public static void sorthash(List<DParamValue> list) {
        // Sorts in place by case-sensitive String.compareTo, so uppercase keys come before
        // lowercase ones. The sort is stable, so duplicate keys keep their relative order, and a
        // null key throws NullPointerException.
        Collections.sort(list, new Comparator<DParamValue>() {
            @Override
            public int compare(DParamValue o1, DParamValue o2) {
                return o1.key.compareTo(o2.key);
            }
        });
    }

    //公共参数：action（非空时）、包名与版本号
    public static void getBaseUrlInfo(String action, HashMap<String, String> hashMap) {
        // Package and version are always put, overwriting same-named entries;
        // MyApplication.appInfo must already be set by onCreate.
        if (action != null && action.length() > 0) {
            hashMap.put("action", action);
        }
        hashMap.put("package", MyApplication.appInfo.getPackageName());
        hashMap.put("version", String.valueOf(MyApplication.appInfo.getVersionCode()));
    }

    public static String getAndroidSalt() {
        return ANDROID_SALT;
    }
}
