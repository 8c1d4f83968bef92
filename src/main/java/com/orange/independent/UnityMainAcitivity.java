/*
 * Hosts the Unity player and bridges it to login, expansion-file and payment logic. onCreate
 * builds a GameInfo from string resources, starts CheckService, registers with EventBus and runs
 * LoginAndInit. On login success it checks for an expansion file and sends a pipe-joined start
 * string to Unity's Main Camera object; otherwise it shows a blocking error or the exit dialog. A
 * flower purchase requested by Unity maps the amount to a goods id and price and requests an order
 * id. The resulting OrderMesCenter event either launches SwordMainActivity to get a user id or
 * pays at once with a stored one. A once-a-second TimerTask polls pay.PayResult and reports
 * success or failure back to Unity through userPayOverForUnity.
 */
package com.orange.independent;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import com.cxday.sdkfor58play.SwordMainActivity;
import com.cxday.sdkfor58play.util.CheckService;
import com.cxday.sdkfor58play.util.Pay;
import com.dpnrp.forstarriver.R;
import com.facebook.appevents.AppEventsLogger;
import com.orange.player.MyApplication;
import com.orange.player.listener.IParameter;
import com.unity3d.player.UnityPlayer;

import java.util.Timer;
import java.util.TimerTask;

import main.opalyer.Root.OrgLog.OLog;
import main.opalyer.Root.TCAgentStatistics.TCAgentData;
import main.opalyer.business.GameInfo;
import main.opalyer.business.LoginAndInit;
import main.opalyer.business.ShowBox;
import main.opalyer.business.sdk.OrderMesCenter;
import main.opalyer.business.sdk.OrderNetWork;
import main.opalyer.rbrs.ReadEXT;
import main.opalyer.rbrs.utils.OrgConfigPath;
import main.opalyer.rbrs.utils.PhoneUtils;
import main.opalyer.rbrs.utils.SPUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UnityMainAcitivity extends UnityPlayerActivity {

    public AppEventsLogger logger;
    private GameInfo gameInfo;
    private com.orange.player.listener.Callback.onInitFinishListener initFinishListener;

    private AlertDialog exitDialog;
    private Context mContext = null;
    /**
     * Price passed to getOrderId; starts at "0", is set by the amount mapping in
     * userGoToPayBuyUnity and goes back to "0" after a successful payment.
     */
    private String flowerPrice = "0";
    private boolean isPay = false;
    /**
     * Set to PayResultDialog.TYPE_FAIL or TYPE_SUCCESS by userPayOverForUnity.
     */
    private int payResType = 0;
    private String language = "0";
    private String goodsId = null;
    /**
     * Amount parsed from Unity's purchase message; it is reported to Unity as the success value
     * and reset to 0 once payment succeeds.
     */
    private int goodsNum = 0;

    /**
     * Payment-result poller. It is replaced on each new order id and cancelled when a result
     * arrives or the activity is destroyed.
     */
    private Timer timer;
    private Pay pay;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = UnityMainAcitivity.this;
        pay = new Pay(UnityMainAcitivity.this);
        initData();
        initDialog();
        ((MyApplication) getApplicationContext()).addActivity(this);
        MyApplication.AppContext = mContext;
        logger = AppEventsLogger.newLogger(this);

        Intent intentCheck = new Intent(UnityMainAcitivity.this,CheckService.class);
        startService(intentCheck);
        EventBus.getDefault().register(this);
        login();
    }

    private void initData() {
        Resources resources = getResources();
        MyApplication.gameGindex = resources.getString(R.string.org_gindex);
        MyApplication.gameName = resources.getString(com.cxday.sdkfor58play.R.string.app_name);
        String guid = resources.getString(R.string.org_guid);
        // User id and token start empty; startGame reports isFreeUser as true only when userID is
        // non-empty.
        String userID = "";
        String token = "";
        String version = resources.getString(R.string.org_version);
        String gindex = resources.getString(R.string.org_gindex);
        // The game index is appended to this external-storage root to form OrgConfigPath.PathBase,
        // which GameInfo also receives.
        String PathBase = Environment.getExternalStorageDirectory() + "/AvgOrangeNewAloneFlower/";
        OrgConfigPath.PathBase = PathBase + gindex;
        gameInfo = new GameInfo(guid, userID, token, version, gindex, OrgConfigPath.PathBase);
    }

    //初始化登陆
    private void login() {
        LoginAndInit loginAndInit = new LoginAndInit(gameInfo, mContext);
        // Login results arrive through finishListener below.
        initFinishListener = loginAndInit.init(finishListener);
    }

    /**
     * Path of the first expansion file, set by checkExpansion and sent to Unity as the last field
     * of the start string; null until checkExpansion succeeds.
     */
    String gameExtPathString;
    //登陆返回
    private com.orange.player.listener.Callback.onInitFinishListener finishListener = new com.orange.player.listener.Callback.onInitFinishListener() {
        @Override
        public void onSuccess(final IParameter iParameter) {
            // Dialogs and views must be touched on the main thread, so the result handling is
            // posted with runOnUiThread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MyApplication.ssoid = iParameter.msg;
                    TCAgentData.onEvent(mContext,"登陆成功，启动游戏");
                    OLog.i("---------onSuccess---","msg: " + iParameter.msg + " " + iParameter.code);
                    // The game starts only if an expansion file path was found. Otherwise a
                    // non-cancelable dialog offers nothing but exiting the app.
                    boolean result = checkExpansion();
                    if(result){
                        startGame(iParameter);
                        return;
                    }
                    AlertDialog dialog = new AlertDialog.Builder(mContext)
                            .setTitle("游戏异常")
                            .setMessage("游戏资源缺失，请您重新下载该游戏")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    ((MyApplication) getApplicationContext()).exit();
                                }
                            }).create();
                    dialog.setCancelable(false);
                    if (dialog != null) {
                        dialog.show();
                    }
                }
            });
        }

        @Override
        public void onFailed(IParameter iParameter) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    TCAgentData.onEvent(mContext,"登陆失败");
                    // On login failure the start layout replaces the Unity view and the exit
                    // dialog is shown.
                    setContentView(R.layout.app_start);
                    exitGame();
                }
            });
        }
    };

    public void startGame(String gameUID, int flowerNum, boolean isPalace, String userid, String versionid, String token, String gindex, int gameWidth, int gameHeight, boolean isFreeUser, String pathBase, boolean isBoxGame, int langType) {
        logger.logEvent("EnterGame", 1.0);
        // Fields are joined with '|' in a fixed order that Unity's StartGame must split the same
        // way. pathBase comes after langType rather than in parameter order, followed by language
        // and gameExtPathString; e.g. flowerNum 5 gives guid|5|true|...
        String info = gameUID + "|" + flowerNum + "|" + isPalace +
                "|" + userid + "|" + versionid + "|" + token +
                "|" + gindex + "|" + gameWidth + "|" + gameHeight +
                "|" + isFreeUser + "|" + isBoxGame + "|" + langType + "|" + pathBase +
                "|" + language + "|" + gameExtPathString;

        // Targets the StartGame method on the Unity GameObject named Main Camera.
        UnityPlayer.UnitySendMessage("Main Camera", "StartGame", info);
    }

    /***-----------------Unity调用安卓 start---------------------***/
    //unity调安卓 加载完成，打开58play登录
    public void UnityToAndroidLoadSuccess() {
        // Called from Unity once loading finishes; the request code 0 result is later stored as
        // the user id by onActivityResult.
        OLog.i("-------UnityToAndroidLoadSuccess----","startActivityForResult");
        Intent intent = new Intent();
        intent.setClass(UnityMainAcitivity.this,SwordMainActivity.class);
        startActivityForResult(intent,0);

    }

    public void UnityToAndRoidAD() {

    }

    public void startGame(IParameter iParameter) {
        // Uses the login result's reCode as the flower count and a 960x540 game size. The path
        // base is the game directory plus the ssoid saved at login.
        startGame(gameInfo.guid, iParameter.reCode, true, gameInfo.userID, gameInfo.version, gameInfo.token,
                gameInfo.gindex, 960, 540, (gameInfo.userID.length() > 0), gameInfo.PathBase + "/" + MyApplication.ssoid, false, 1);
    }

    //---------去购买鲜花弹窗-------
    public void userGoToPayBuyUnity(String msg) {
        OLog.d("--------userGoToPayBuyUnity", "msg " + msg);
        TCAgentData.onEvent(UnityMainAcitivity.this,"购买鲜花");
        // Marks a pending purchase, so that if a login must be launched first, onActivityResult
        // can continue the purchase.
        isBuyFlower = true;
        logger.logEvent("购买鲜花", 1.0);

        // msg must be a decimal integer; a non-numeric message throws NumberFormatException here.
        goodsNum = Integer.parseInt(msg);
        if (msg != null) {
            // Maps the amount Unity sends to a goods id and price; e.g. "15" gives
            // dpnrp_180_flower at price 180. Any other value leaves goodsId and flowerPrice
            // unchanged from earlier calls.
            switch (msg) {
                case "10":
                    goodsId = "dpnrp_120_flower";
                    flowerPrice = "120";
                    break;
                case "15":
                    goodsId = "dpnrp_180_flower";
                    flowerPrice = "180";
                    break;
                case "18":
                    goodsId = "dpnrp_210_flower";
                    flowerPrice = "210";
                    break;
                case "28":
                    goodsId = "dpnrp_270_flower";
                    flowerPrice = "270";
                    break;
                default:
                    break;
            }
        }

        // The spinner stays up until onResume or the order-id event cancels it.
        showProgressDialog("正在请求...");
        // The order id is not returned here; it arrives later as an OrderMesCenter event handled
        // by onMessageMain.
        OrderNetWork.getInstance(this).getOrderId(Integer.parseInt(flowerPrice));

    }


    public void UnityToAndRoidShare() {

        // Posted to the UI thread because dialogs must be shown there.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new ShowBox().show(mContext);
            }
        });

    }


    public String userPayOverForUnity(String msg) {

        // Any message other than "0" counts as success. MyTimerTask sends goodsNum on success and
        // "0" on failure, and the same string is forwarded to Unity.
        isPay = true;
        Log.d("DSDS", "userPayOverForUnity" + msg);
        if ("0".equals(msg)) {
            TCAgentData.onEvent(mContext,"购买鲜花失败");
            payResType = PayResultDialog.TYPE_FAIL;
        } else {
            TCAgentData.onEvent(mContext,"购买鲜花成功");
            payResType = PayResultDialog.TYPE_SUCCESS;
        }

        UnityPlayer.UnitySendMessage("Main Camera", "userPayOverForUnity", msg);

        return null;
    }

    /***-----------------Unity调用安卓 end---------------------***/

    //监听返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns false without calling super, so the default back handling does not run and
        // only the exit dialog appears; every other key goes to the superclass.
        boolean backSuper = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backSuper = false;
            exitGame();
        }
        return backSuper ? super.onKeyDown(keyCode, event) : backSuper;
    }

    //退出游戏弹窗
    private void initDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(UnityMainAcitivity.this).setTitle("是否退出本作品？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((MyApplication) getApplicationContext()).exit();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        exitDialog.dismiss();
                    }
                });
        exitDialog = builder.create();

        // The progress dialog is created only here. showProgressDialog and cancelProgressDialog
        // assume it exists, so initDialog must run before them, as it does in onCreate.
        progressDialog = new ProgressDialog(mContext);
        // Back can dismiss the spinner, but a touch outside cannot.
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgentData.onResume(UnityMainAcitivity.this);
        // Returning from the login or payment screen clears any leftover request spinner.
        cancelProgressDialog();
    }

    @Override
    protected void onPause() {
        TCAgentData.onPause(UnityMainAcitivity.this);
        super.onPause();
    }

    //退出游戏
    private void exitGame() {
        if (exitDialog != null) {
            exitDialog.show();
        }

    }

    public boolean checkExpansion() {
        int versionCode = PhoneUtils.getVersionCode(this);
        // Asks for expansion files for the current version code. Only the first entry is used, and
        // it must be non-empty to count as found.
        String[] result = ReadEXT.getAPKExpansionFiles(UnityMainAcitivity.this, versionCode, 0);
        if (result != null && result.length > 0) {
            if (!TextUtils.isEmpty(result[0])) {
                gameExtPathString = result[0];
                return true;
            }
        }
        return false;

    }

    private boolean isBuyFlower = false;
    /**
     * Order id from the latest ORDERID event; onActivityResult uses it to finish a purchase that
     * needed a login first.
     */
    private String orderIdStr;

    private String uId; // 58play用户ID

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Pay sees every activity result first. Its exceptions are caught and logged, so the login
        // handling below still runs.
        if (pay != null) {
            try {

                boolean getResult = pay.getHasActivityResult(requestCode, resultCode, data);
                OLog.i("-------onActivityResult----","getResult: " + getResult);

            } catch (Exception e) {
                e.printStackTrace();
                OLog.i("-------onActivityResult----","Exception: " + e.toString());
            }
        }

        // Request code 0 is the SwordMainActivity login. A returned uid is saved under
        // userId58Play, so later purchases skip the login.
        if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
                uId = data.getExtras().getString("uid");
                if(uId != null) {
                    SPUtils.put(UnityMainAcitivity.this, "userId58Play", uId);
                }
                // Resumes the purchase from userGoToPayBuyUnity only if an order id has already
                // arrived; the flag is cleared only once buyProcess is called.
                if(isBuyFlower){
                    if(!TextUtils.isEmpty(orderIdStr)) {
                        pay.buyProcess(goodsId, uId, "1",orderIdStr);
                        isBuyFlower = false;
                    }
                }

            }
        }

    }

    /**
     * Runs each second on the Timer's background thread and reads pay.PayResult. "pay_ok" reports
     * goodsNum to Unity and resets the amount, any other non-empty value reports "0", and empty
     * means keep waiting. In both end cases the timer is cancelled and PayResult is cleared, so
     * the next order starts fresh.
     */
    public class MyTimerTask extends TimerTask {

        @Override
        public void run() {
            String result = pay.PayResult;
            OLog.i("----------result--", "result: " + result);
            if ("pay_ok".equals(result)) {
                if (timer != null) {
                    timer.cancel();
                }
                userPayOverForUnity(""+goodsNum);
                flowerPrice = "0";
                goodsNum = 0;
                pay.PayResult = "";
            } else if (!TextUtils.isEmpty(result)) {
                if (timer != null) {
                    timer.cancel();
                }
                userPayOverForUnity("0");
                pay.PayResult = "";
            }

        }
    }

    private ProgressDialog progressDialog;
    public void showProgressDialog(String msg) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A request made while the spinner is already showing keeps the earlier message.
                if (!progressDialog.isShowing()) {
                    progressDialog.setMessage(msg);
                    progressDialog.show();
                }
            }
        });
    }

    public void cancelProgressDialog() {

        // Called from onResume and the main-thread EventBus handler, so it runs on the UI thread
        // without posting.
        if (progressDialog.isShowing()) {
            progressDialog.cancel();
        }
    }

    /**
     * ThreadMode.MAIN delivers this event on the UI thread, so the dialog and activity calls here
     * need no posting.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageMain(OrderMesCenter orderMesCenter) {
        OLog.i("------messageId---","messageId " + orderMesCenter.messageId + "  object" + orderMesCenter.obj.toString());
        cancelProgressDialog();
        if ("ORDERID".equals(orderMesCenter.messageId)) {
            OLog.i("------messageId---","userId58Play " + SPUtils.get(UnityMainAcitivity.this, "userId58Play", ""));

            orderIdStr = orderMesCenter.obj.toString();
            // An empty order id stops here with only the spinner dismissed; neither the timer nor
            // the payment starts.
            if(!TextUtils.isEmpty(orderMesCenter.obj.toString())){
                if (timer != null) {
                    timer.cancel();
                }
                // A daemon timer polls after one second, then every second. Any earlier timer is
                // cancelled first, so only one poller runs.
                timer = new Timer(true);
                timer.schedule(new MyTimerTask(), 1000, 1000);
                // With no stored user id, the login screen is launched and onActivityResult
                // continues the purchase; otherwise payment starts at once with the stored id.
                if(TextUtils.isEmpty(SPUtils.get(UnityMainAcitivity.this, "userId58Play", "").toString().trim())){
                    Intent intent = new Intent();
                    intent.setClass(UnityMainAcitivity.this,SwordMainActivity.class);
                    startActivityForResult(intent,0);
                }else{
                    uId = SPUtils.get(UnityMainAcitivity.this, "userId58Play", "").toString();
                    pay.buyProcess(goodsId, uId, "1",orderIdStr);
                }
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register in onCreate. Cancelling the timer stops polling, and the service
        // started in onCreate is stopped.
        EventBus.getDefault().unregister(this);
        if(timer != null){
            timer.cancel();
        }
        Intent intentCheck = new Intent(UnityMainAcitivity.this,CheckService.class);
        stopService(intentCheck);
    }
}
