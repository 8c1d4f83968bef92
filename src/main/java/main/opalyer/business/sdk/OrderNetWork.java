/*
 * Creates a platform payment order through three chained synchronous HTTP calls. getOrderId starts
 * login, which fetches a user code and calls getBuyInfo for token and ts. getBuyInfo then calls
 * createOrder, which posts the signed order and publishes the order id on the default EventBus as
 * an OrderMesCenter tagged ORDERID. code, token and ts pass between the steps through fields of
 * one shared instance.
 */
package main.opalyer.business.sdk;

import android.app.Activity;
import android.text.TextUtils;

import com.orange.player.MyApplication;

import java.util.ArrayList;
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

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class OrderNetWork {

    private static Activity mActivity;
    private String baseUrlV1 = OrgConfigPath.platformBaseUrlV1;
    private String baseUrlV2 = OrgConfigPath.platformBaseUrlV2;
    private String plat_id = "YOUR_PLAT_ID";
    private String gameId = "YOUR_GAME_ID";
    private String codeStr;
    private String tokenStr;
    private String tsStr;

    private String orderStr = null;

    private static OrderNetWork orderNetWork;

    /**
     * Each call replaces the stored Activity, while the instance is created only on the first
     * call.
     */
    public static OrderNetWork getInstance(Activity activity){

        mActivity = activity;
        if (orderNetWork == null){
            orderNetWork = new OrderNetWork();
        }
        return orderNetWork;
    }

    public String login(int goods_id){
        HashMap<String, String> terms = new HashMap<>();
        List<DParamValue> list = new ArrayList<>();
        String uid = MyApplication.ssoid;
        // The uid falls back from ssoid to the device MAC and then to a fixed id, and is then
        // hashed with LSign.getFileMD5.
        if (TextUtils.isEmpty(uid)) {
            uid = DeviceUtils.getMac();
            if (TextUtils.isEmpty(uid)) {
                uid = "123456";
            }
        }

        uid = LSign.getFileMD5(uid);
        String md5Str;

        terms.put("uid", uid);
        terms.put("game_id", gameId);
        terms.put("platfrom", "8");

        long time = TimeUtils.getCurTimeMills();
        terms.put("time", time + "");

        terms.put("plat_name", "示例平台  安卓");

        terms.put("plat_id", plat_id);
        terms.put("channel_id", plat_id);


        // The signed string lists channel_id, game_id, time and uid in alphabetical key order,
        // then the salt; platfrom and plat_name are sent but not signed. Example: time 1000 gives
        // channel_id=P&game_id=G&time=1000&uid=U followed by the salt.
        StringBuffer buffer = new StringBuffer();
        buffer.append("channel_id=" + plat_id
                + "&game_id=" + gameId
                + "&time=" + time
                + "&uid=" + uid);
        buffer.append("YOUR_SIGN_SALT");
        md5Str = LSign.getFileMD5(buffer.toString());

        terms.put("sign", md5Str);

        try {
            String url = baseUrlV1;
            url += "/api/record/v1/record/record_user_to_game";

            String jsw = new DefaultHttp().createGet().url(url).setExpress(UrlParam.getHashValues(list)).setParam(terms).getResultSynBeString();

            OLog.i("-----------login---","jsw: "+jsw);


            // If the data object is missing, optJSONObject returns null and the next call throws.
            // The catch prints the error, and the chain stops before getBuyInfo.
            JSONObject json = new JSONObject(jsw);
            codeStr = json.optJSONObject("data").optString("code");

            OLog.i("---------login---","codeStr: "+codeStr);
            getBuyInfo(goods_id);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public String getBuyInfo(int goods_id){
        HashMap<String, String> terms = new HashMap<>();
        String md5Str = null;

        long time = TimeUtils.getCurTimeMills();
        terms.put("time", time + "");
        terms.put("channel_id", plat_id);
        terms.put("game_id", gameId);

        // Signs channel_id, game_id and time in key order with the salt; no user id is sent here.
        StringBuffer buffer = new StringBuffer();
        buffer.append("channel_id=" + plat_id
                + "&game_id=" + gameId
                + "&time=" + time);
        buffer.append("YOUR_SIGN_SALT");
        md5Str = LSign.getFileMD5(buffer.toString());

        terms.put("sign", md5Str);

        try {
            String url = baseUrlV1;
            url += "/api/token/v1/index/user_token";

            String jsw = new DefaultHttp().createGet().url(url).setParam(terms).getResultSynBeString();

            JSONObject json = new JSONObject(jsw);
            // token and ts are stored for createOrder, which is called only after both parse
            // without an exception.
            tokenStr = json.optJSONObject("data").optString("token");
            tsStr = json.optJSONObject("data").optString("ts");

            createOrder(goods_id);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public String createOrder(int goods_id){
        String orderIdStr = null;
        HashMap<String, String> terms = new HashMap<>();
        String md5Str = null;
        // Uses the code, token and ts left by the earlier steps. Calling createOrder alone sends
        // whatever those fields hold, which is null at first.
        terms.put("ts", tsStr);
        terms.put("token", tokenStr);
        terms.put("code", codeStr);
        terms.put("game_id", gameId);
        terms.put("goods_id", goods_id+"");
        terms.put("goods_num", "1");

        terms.put("channel_id", plat_id);
        terms.put("device_id", DeviceUtils.getdeviceId());
        terms.put("channel_type", "9");

        // The signature covers the eight keys from channel_id to ts in alphabetical order, plus a
        // fixed suffix. prare, special, plat and gindex are added after signing and are not
        // covered.
        StringBuffer buffer = new StringBuffer();
        buffer.append("channel_id=" + plat_id);
        buffer.append("&channel_type=9");
        buffer.append("&code=" + codeStr);
        buffer.append("&game_id=" + gameId);
        buffer.append("&goods_id=" + goods_id);
        buffer.append("&goods_num=1");
        buffer.append("&token=" + tokenStr + "&ts=" + tsStr + "&YOUR_ORDER_SIGN_KEY");

        md5Str = LSign.getFileMD5(buffer.toString());


        terms.put("sign", md5Str);

        terms.put("prare", "0");
        terms.put("special", "0");
        terms.put("plat", plat_id);
        terms.put("gindex", gameId);

        try {
            String url = baseUrlV2;
            url += "/goods/v2/pay/create_order";


            String jsw = new DefaultHttp().createPost().url(url).setParam(terms).getResultSynBeString();

            JSONObject json = new JSONObject(jsw);
            // The order id sits in data.data.order. optString yields an empty string when order is
            // absent, and that value is still posted on EventBus.
            orderIdStr = json.optJSONObject("data").optJSONObject("data").optString("order");

            EventBus.getDefault().post(new OrderMesCenter("ORDERID",orderIdStr));

            OLog.i("---------creatOreader---","orderId: "+orderIdStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return orderIdStr;
    }

    /**
     * Entry point for the chain; the order id comes only through the ORDERID event, since login
     * returns null.
     */
    public void getOrderId(int goods_id){
        login(goods_id);
    }

}
