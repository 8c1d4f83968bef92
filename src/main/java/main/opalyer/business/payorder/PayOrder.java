/*
 * Generates a payment order on a background thread and reports the outcome to a pay listener.
 * startPay stores the listener and calls onGenerate. onGenerate fills in any missing config, code,
 * token and ts through SplashModel, caching code, token and ts in MyApplication's static fields,
 * then asks SplashModel for the order. onApliayBySDK turns the result into success code 20001 or
 * failure code -10001.
 */
package main.opalyer.business.payorder;

import android.text.TextUtils;

import com.orange.player.MyApplication;
import com.orange.player.listener.Callback;
import com.orange.player.listener.IParameter;

import main.box.logical.LSign;
import main.opalyer.Root.OrgLog.OLog;
import main.opalyer.Splash.SplashModel;
import main.opalyer.rbrs.utils.DeviceUtils;
import main.opalyer.rbrs.utils.OrgConfigPath;

public class PayOrder {
    private final int generateFail = 401;
    private final int generateSuccess = 101;
    private String uid = MyApplication.ssoid;
    private Callback.OnPayFinishListener onPayFinishListener;
    private String order;
    private String orderIdMer;
    SplashModel splashModel;
    private String token;
    private String code;
    private String ts;
    private String price;private String goods_name;

    /**
     * The user id falls back from MyApplication.ssoid to the device MAC and then to a fixed
     * string. It is then passed through LSign.getFileMD5 before use.
     */
    public PayOrder() {
        if (TextUtils.isEmpty(uid)) {
            uid = DeviceUtils.getMac();
            if (TextUtils.isEmpty(uid)) {
                uid = "123456";
            }
        }
        uid = LSign.getFileMD5(uid);
        splashModel = new SplashModel();
        // Values cached by an earlier PayOrder are reused, so onGenerate skips the matching
        // lookups.
        token = MyApplication.tokenBuyPay;
        code = MyApplication.codeBuyPay;
        ts = MyApplication.tsBuyPay;
    }

    public void startPay(String goods_num, Callback.OnPayFinishListener onPayFinishListener) {
        this.onPayFinishListener = onPayFinishListener;
        onGenerate(goods_num);
    }


    public void onGenerate(final String goods_num) {
        // Cleared first so getOrder returns null while a generation is running or after it fails.
        // The listener set by startPay must exist, since every outcome calls it from the worker
        // thread.
        order = null;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Config is fetched only when pathGenerate is empty, and only whether its text is
                // empty decides failure.
                if (TextUtils.isEmpty(OrgConfigPath.pathGenerate)) {
                    String cfg = splashModel.getCfgInfo();
                    if (TextUtils.isEmpty(cfg)) {
                        OLog.d("DSDS","失败了啊cfg");
                        sendFail(generateFail);
                        return;
                    }
                }
                if (TextUtils.isEmpty(code)) {
                    code = splashModel.getCode(uid, "YOUR_PAY_GAME_ID");
                    if (TextUtils.isEmpty(code)) {
                        OLog.d("DSDS","失败了啊code");
                        sendFail(generateFail);
                        return;
                    }
                    MyApplication.codeBuyPay = code;
                }
                // If either token or ts is missing, both are refreshed; strings[0] is the token
                // and strings[1] is ts.
                if (TextUtils.isEmpty(token)||TextUtils.isEmpty(ts)) {
                    String[] strings = splashModel.getUserATs("YOUR_PAY_GAME_ID");
                    if (strings == null) {
                        OLog.d("DSDS","失败了啊userATs");
                        sendFail(generateFail);
                        return;
                    }
                    token = strings[0];
                    ts = strings[1];
                    MyApplication.tokenBuyPay=token;
                    MyApplication.tsBuyPay = ts;
                }
                String[] result = splashModel.getGenerateOrder(code, token, "YOUR_PAY_GAME_ID", ts, goods_num);
                if (result == null) {
                    OLog.d("DSDS","result");
                    sendFail(generateFail);
                } else {

                    // The result array holds order, price and goods name at indices 0, 1 and 2.
                    order = result[0];
                    price = result[1];
                    goods_name = result[2];
                    onApliayBySDK();
                }
            }
        }).start();
    }

    public String getOrder() {
        return order;
    }

    /**
     * Every failure reaches the listener as code -10001 with an empty message.
     */
    public void sendFail(int status) {
        IParameter iParameter = new IParameter(-10001, "");
        onPayFinishListener.onFailed(iParameter);
    }


    public String getOrderIdMer() {
        return orderIdMer;
    }

    public void onApliayBySDK() {
        if(TextUtils.isEmpty(order)){
            sendFail(generateFail);
        }else{
            IParameter iParameter = new IParameter(20001, "");
            onPayFinishListener.onSuccess(iParameter);
        }
    }

    /**
     * Runs the order query on a new thread, while queryOrderFront runs the same query on the
     * calling thread.
     */
    public void queryOrder() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                splashModel.queryOrder(uid, "YOUR_PAY_GAME_ID");
            }
        }).start();
    }
    public void queryOrderFront(){
        splashModel.queryOrder(uid, "YOUR_PAY_GAME_ID");
    }

}
