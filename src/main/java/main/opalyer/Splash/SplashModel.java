/*
 * Talks to a game backend over synchronous HTTP for configuration, login, payment codes, tokens,
 * orders and purchase reports. getCfgInfo copies endpoint URLs from the base config response into
 * static OrgConfigPath fields, and every later request reads its URL from there, so that fetch
 * must succeed first; cpLogin runs it itself when the login URL is empty. Most requests carry a
 * sign made by the getMd5 overloads from sorted key=value pairs plus a fixed key. Responses are
 * JSON where status 1 means success; other statuses and exceptions give null, a failure code or a
 * failure callback.
 */
package main.opalyer.Splash;

import android.content.Context;
import android.text.TextUtils;

import com.orange.player.MyApplication;
import com.orange.player.listener.Callback;
import com.orange.player.listener.IParameter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import main.box.logical.LSign;
import main.opalyer.Root.OrgLog.OLog;
import main.opalyer.network.OrgOkhttp.WebFac.DefaultHttp;
import main.opalyer.network.data.DParamValue;
import main.opalyer.network.data.UrlParam;
import main.opalyer.rbrs.utils.DeviceUtils;
import main.opalyer.rbrs.utils.OrgConfigPath;
import main.opalyer.rbrs.utils.TimeUtils;

import org.json.JSONObject;

public class SplashModel implements ISplashModel {
    private String TAG = "SplashModel";

    @Override
    public boolean getConfig() {
        return false;
    }

    @Override
    public void getUserInfo() {

    }

    @Override
    public void startBox(Context context) {


    }

    @Override
    public void recordNewUser(Context context) {

    }

    @Override
    public boolean initBoxData() {
        // getUserInfo runs only after getConfig reports success; with getConfig returning false
        // here, this method returns false.
        if (getConfig()) {
            getUserInfo();
            return true;
        }
        return false;
    }

    /**
     * Fetches the base config with an empty parameter map and returns "OK", or null on any
     * exception. Six keys are read with getString, which throws if a key is missing, so fields
     * assigned before that key keep their new values while str stays null. The login key uses
     * optString, so a missing login gives an empty string and cpLogin will fetch the config again.
     */
    public String getCfgInfo() {
        String str = null;
        HashMap<String, String> map = new HashMap<>();
        try {
            String resultStr = new DefaultHttp().createGet().url(OrgConfigPath.orgBaseUrl).setParam(map).getResultSynBeString();
            JSONObject jo = new JSONObject(resultStr);
            OrgConfigPath.pathGenerate = jo.getString("create_order");
            OrgConfigPath.pathGetCode = jo.getString("get_code");
            OrgConfigPath.pathGetUserATs = jo.getString("get_token_and_ts");
            OrgConfigPath.pathNotify = jo.getString("android_huantv_callback");
            OrgConfigPath.pathQueryOrder = jo.getString("get_goods_report");
            OrgConfigPath.PayCallback= jo.getString("android_google_callback");
            OrgConfigPath.loginBaseUrl = jo.optString("login");
            str = "OK";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    public String getCode(String uid, String channel_id) {
        // The time value is divided by 1000 with integer division and turned into text, e.g.
        // 12345678 becomes "12345".
        String timeStr = TimeUtils.getCurTimeMills() / 1000 + "";

        // 参数表单
        List<DParamValue> express = new ArrayList<>();
        express.add(new DParamValue("alone", "android"));
        HashMap<String, String> values = new HashMap<>();
        values.put("uid", uid);
        values.put("time", timeStr);
        values.put("channel_id", channel_id);
        values.put("game_id", MyApplication.gameGindex);

        // The sign covers only uid, time, channel_id and game_id; source, plat_name, paltform and
        // sign itself are added afterwards and sent unsigned.
        String sign = getMd5(values);
        values.put("source", "google_play");
        values.put("plat_name", "google_play");
        values.put("paltform", "2");
        try {
            values.put("sign", sign);

            String resultStr = new DefaultHttp().createPostEncrypt()
                    .url(OrgConfigPath.pathGetCode)
                    .setExpress(UrlParam.getHashValues(express))
                    .setParam(values)
                    .getResultSynBeString();
            JSONObject jo = new JSONObject(resultStr);
            // A missing status, data or code key throws JSONException, caught below, so the method
            // returns null.
            int status = jo.getInt("status");
            if (status == 1) {
                jo = jo.getJSONObject("data");
                return jo.getString("code");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Fetches a token and ts for the channel by GET with an empty express list; on status 1
     * returns {token, ts}, otherwise null.
     */
    public String[] getUserATs(String channel_id) {
        String timeStr = TimeUtils.getCurTimeMills() / 1000 + "";

        // 参数表单
        List<DParamValue> express = new ArrayList<>();
        HashMap<String, String> values = new HashMap<>();
        values.put("channel_id", channel_id);

        values.put("game_id", MyApplication.gameGindex + "");
        values.put("time", timeStr);
        String sign = getMd5(values);
        values.put("sign", sign);
        try {
            String resultStr = new DefaultHttp().createGet()
                    .url(OrgConfigPath.pathGetUserATs)
                    .setExpress(UrlParam.getHashValues(express))
                    .setParam(values)
                    .getResultSynBeString();
            JSONObject jo = new JSONObject(resultStr);
            int status = jo.getInt("status");
            if (status == 1) {
                jo = jo.getJSONObject("data");
                String token = jo.getString("token");
                String ts = jo.getString("ts");
                return new String[]{token, ts};
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // 生成订单
    public String[] getGenerateOrder(String code, String token, String channel_id, String ts, String goods_num) {
        long curTime = TimeUtils.getCurTimeMills() / 1000;
        // 参数表单
        List<DParamValue> express = new ArrayList<DParamValue>();
        express.add(new DParamValue("alone", "android"));
        HashMap<String, String> values = new HashMap<String, String>();
        values.put("ts", ts + "");
        values.put("token",token);
        values.put("code",code);
        values.put("game_id", MyApplication.gameGindex + "");
        values.put("goods_id", "9999");
        values.put("goods_num", goods_num);
        values.put("channel_id", channel_id);
        values.put("channel_type","2");

        // Uses the order-signing path: the two-argument map overload ignores its int and delegates
        // to the three-argument list overload, which keeps the trailing '&'. ip_addr is added
        // after signing, so it is sent unsigned, and it holds the device id.
        String sign = getMd5(values,0);
        values.put("ip_addr", DeviceUtils.getdeviceId());
        values.put("sign", sign);
        try {
            String resultStr = new DefaultHttp().createPostEncrypt()
                    .url(OrgConfigPath.pathGenerate)
                    .setExpress(UrlParam.getHashValues(express))
                    .setParam(values)
                    .getResultSynBeString();
            JSONObject jo = new JSONObject(resultStr);
            int status = jo.getInt("status");
            if (status == 1) {
                // On status 1 returns {order, price, goods_name} read from data; otherwise, or on
                // any exception, null.
                String Ret[] = new String[3];
                jo = jo.getJSONObject("data");
                String order = jo.getString("order");
                String orderPrice = jo.getString("price");
                String orderName = jo.getString("goods_name");
                Ret[0] = order;
                Ret[1] = orderPrice;
                Ret[2] = orderName;
                return Ret;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Flattens the map into key=value strings and signs them with the common key; HashMap order
     * does not matter because the list overload sorts them.
     */
    private String getMd5(Map<String, String> values) {
        List<String> strList = new ArrayList<>();
        for (String key : values.keySet()) {
            String sTemp = key + "=" + values.get(key);
            strList.add(sTemp);
        }
        return getMd5(strList, 0);
    }

    /**
     * Same flattening as above, but routed to the order-key overload with type fixed at 0,
     * whatever type is passed.
     */
    private String getMd5(Map<String, String> values,int type) {
        List<String> strList = new ArrayList<>();
        for (String key : values.keySet()) {
            String sTemp = key + "=" + values.get(key);
            strList.add(sTemp);
        }
        return getMd5(strList, 0,true);
    }
    /**
     * Accepts a pair only when splitting on '=' gives a non-empty key and value: "a=1" passes,
     * "a=" splits to ["a"] because split drops trailing empty strings, "=1" has an empty key, and
     * "a=1=2" still passes. A null string throws inside the try and gives false.
     */
    public static boolean isCheckSign(String str) {
        boolean flag = false;
        try {
            String pair[] = str.split("=");
            if (pair.length == 1 || pair[0].equals("") || pair[1].equals("")) {
                flag = false;
            } else {
                flag = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * Signs the strings returned by each DParamValue's getValues through the common-key overload.
     */
    private String getMd5(List<DParamValue> values) {
        List<String> strList = new ArrayList<>();
        for (DParamValue s : values) {
            strList.add(s.getValues());
        }
        return getMd5(strList, 0);
    }

    /**
     * Sorts the list in place, joins every valid pair with '&', drops the final '&' and hashes the
     * result with the key appended. Example: ["b=2","a=1","c="] becomes "a=1&b=2" plus the key.
     * The type argument is not read.
     */
    private String getMd5(List<String> strList, int type) {
        String signS = "";
        String Key = "SIGN_KEY_PLACEHOLDER";
        Collections.sort(strList);
        for (String s : strList) {
            // 空的参数不加这个里面去
            if (isCheckSign(s)) {
                signS += s + "&";
            }
        }
        // If no pair passes isCheckSign, signS is empty and substring(0, -1) throws
        // StringIndexOutOfBoundsException; callers of this overload sign before their try blocks,
        // so it propagates to them.
        signS = signS.substring(0, signS.length() - 1);
        return LSign.getFileMD5(signS + Key);
    }
    /**
     * Order-signing variant with the same sorting and filtering, but the trailing '&' is kept
     * before the key, so ["b=2","a=1"] hashes "a=1&b=2&" plus the key. type 100 selects the
     * alternate key; isDifferent only distinguishes this overload.
     */
    private String getMd5(List<String> strList, int type,boolean isDifferent) {
        String signS = "";
        String Key = "ORDER_SIGN_KEY_PLACEHOLDER";
        if(type==100)
            Key = "ALT_ORDER_SIGN_KEY_PLACEHOLDER";
        Collections.sort(strList);
        for (String s : strList) {
            // 空的参数不加这个里面去
            if (isCheckSign(s)) {
                signS += s + "&";
            }
        }
        return LSign.getFileMD5(signS + Key);
    }
    /**
     * Sends uid, plat_id, goods_id and gindex both as params and as express entries, and the sign
     * is computed from the express list.
     */
    public String queryOrder(String uid,String channel_id) {
        long curTime = TimeUtils.getCurTimeMills() / 1000;
        // 参数表单
        HashMap<String, String> values = new HashMap<String, String>();
        values.put("uid", uid);
        values.put("plat_id", channel_id);
        values.put("goods_id", "1");
        values.put("gindex", MyApplication.gameGindex + "");
        List<DParamValue> express = new ArrayList<DParamValue>();
        express.add(new DParamValue("uid", uid));
        express.add(new DParamValue("plat_id", channel_id));
        express.add(new DParamValue("goods_id","1"));
        express.add(new DParamValue("gindex", MyApplication.gameGindex + ""));
        String sign = getMd5(express);
        try {
            values.put("sign", sign);
            String resultStr = new DefaultHttp().createGet()
                    .url(OrgConfigPath.pathQueryOrder)
                    .setExpress(UrlParam.getHashValues(express))
                    .setParam(values)
                    .getResultSynBeString();
            JSONObject jo = new JSONObject(resultStr);
            int status = jo.getInt("status");
            if (status == 1) {
                // data is a JSON array; a non-empty first element is parsed as an int, and a
                // non-numeric value throws NumberFormatException, which the catch below handles.
                String dd = jo.getJSONArray("data").getString(0);
                if(!TextUtils.isEmpty(dd)) {
                    int Status = Integer.valueOf(dd).intValue();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Logs in with a platform token and ssoid and reports through the listener: 2002 with reCode
     * set to the flower count on status 1, -1002 otherwise.
     */
    public void cpLogin(String token, String ssoid,Callback.onInitFinishListener listener) {
        // Loads the config first when no login URL is known; getCfgInfo returns null on failure,
        // which TextUtils.isEmpty treats as empty, so the listener gets -1002 and no request is
        // made.
        if(TextUtils.isEmpty(OrgConfigPath.loginBaseUrl)){
            String Ret = getCfgInfo();
            if(TextUtils.isEmpty(Ret)){
                IParameter parameter = new IParameter(-1002,ssoid);
                listener.onFailed(parameter);
                OLog.d("DSDS", "失败了啊cfg");
                return;
            }
        }
        // 参数表单
        List<DParamValue> express = new ArrayList<DParamValue>();
        express.add(new DParamValue("alone", "android"));
        HashMap<String, String> values = new HashMap<String, String>();
        values.put("access_token", token);//账号access_token
        values.put("gindex", MyApplication.gameGindex + "");
        values.put("plat", "739209");
        values.put("uid", ssoid);// 这个地方传ssoid
        String resultStr = null;
        try {
            resultStr = new DefaultHttp().createPostEncrypt()
                    .url(OrgConfigPath.loginBaseUrl)
                    .setExpress(UrlParam.getHashValues(express))
                    .setParam(values)
                    .getResultSynBeString();
            JSONObject jo = new JSONObject(resultStr);
            int status = jo.getInt("status");
            if (status == 1) {
                // optJSONObject returns null when data is missing, so optInt then throws
                // NullPointerException and the catch reports -1002; a missing flower field gives
                // 0.
                jo = jo.optJSONObject("data");
                int coins = jo.optInt("flower");
                IParameter parameter = new IParameter(2002,ssoid);// 传递的id
                parameter.reCode = coins;
                // Because onSuccess runs inside the try, an exception thrown by the listener is
                // caught and also triggers onFailed.
                listener.onSuccess(parameter);
                return;
            }else{
                // 登陆失败
                IParameter parameter = new IParameter(-1002,ssoid);
                listener.onFailed(parameter);
            }
        } catch (Exception e) {
            e.printStackTrace();
            listener.onFailed(new IParameter(-1002,ssoid));
        }
    }
    // 上报服务器
    public int SendServerNotify(String code,String token,String channel_id,String ts,String uid,
                        String cgOrder, String googleOrder,int jiage,String googID) {
        // The sign covers these nine pairs through the common-key overload, which skips pairs with
        // an empty value; goods_id, channel_type and total_fee are added after signing and sent
        // unsigned.
        List<String> hashValues = new ArrayList<String>();
        hashValues.add("token=" + token);
        hashValues.add("ts=" + ts);
        hashValues.add("gindex=" + MyApplication.gameGindex);
        hashValues.add("cg_order_id=" + cgOrder);
        hashValues.add("trade_no=" + googleOrder);
        hashValues.add("ext=" + uid);
        hashValues.add("plat_id=" + channel_id);
        // coin_num is jiage divided by 100 with integer division, e.g. 199 gives 1, while
        // total_fee below sends jiage unchanged.
        hashValues.add("coin_num=" + jiage/100);
        hashValues.add("code=" + code);
        String sign = getMd5(hashValues,0);
        HashMap<String, String> values = new HashMap<String, String>();
        values.put("token", token);//账号access_token
        values.put("ts", ts);
        values.put("gindex", MyApplication.gameGindex );
        values.put("cg_order_id", cgOrder);
        values.put("trade_no", googleOrder);
        values.put("ext", uid);
        values.put("plat_id", channel_id);
        values.put("coin_num", jiage/100 + "");
        values.put("code", code);
        values.put("sign",sign);
        values.put("goods_id","9999");
        values.put("channel_type","2");
        values.put("total_fee",jiage+"");
        String resultStr = null;
        try {
            // Reported by GET; returns 1 only on status 1 and 2 for any other status or exception.
            resultStr = new DefaultHttp().createGet().url(OrgConfigPath.PayCallback).setParam(values).getResultSynBeString();
            JSONObject jo = new JSONObject(resultStr);
            int status = jo.getInt("status");
            if (status == 1) {
                OLog.d("DSDS", "购买上报成功");
                // 上报成功
                return 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        OLog.d("DSDS", "购买上报失败");
        return 2;
    }
}
