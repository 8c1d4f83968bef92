/*
 * Implements SDKHandle as a chain of synchronous callbacks. startInit reports 10011, startLogin
 * goes through startSDKMore to report 2001, and loginCP reports 2002 with a flower total read from
 * the save file. Each step calls the listener directly on the caller's thread. A driver that
 * answers each code with the next call therefore runs the whole chain inside its first call.
 */
package main.opalyer.business.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.orange.player.MyApplication;
import com.orange.player.listener.Callback;
import com.orange.player.listener.IParameter;
import com.tendcloud.tenddata.TCAgent;

import java.io.File;

import main.opalyer.Splash.SplashModel;
import main.opalyer.business.interdata.SDKHandle;
import main.opalyer.rbrs.OWRFile;
import main.opalyer.rbrs.utils.OrgConfigPath;

import org.json.JSONArray;
import org.json.JSONException;

public class SDKLogin implements SDKHandle {

    private Context context;
    private SplashModel model;
    /**
     * ssoid starts empty and is what startSDKMore sends as the 2001 message.
     */
    private String ssoid ="";
    private String token ="";


    public SDKLogin(Context context) {
        this.context = context;
        model = new SplashModel();
    }

    @Override
    public void startInit(Callback.onInitFinishListener onOverResultListener) {

            IParameter iParameter = new IParameter(10011,"this is success when zhe parameter getting");
            onOverResultListener.onSuccess(iParameter);
    }

    @Override
    public void startLogin(Callback.onInitFinishListener onOverResultListener) {
            startSDKMore(onOverResultListener);
    }

    @Override
    public void startSDKMore(Callback.onInitFinishListener onOverResultListener) {

            IParameter iParameter = new IParameter(2001,ssoid);
            onOverResultListener.onSuccess(iParameter);
    }
    @Override
    public void loginCP(Callback.onInitFinishListener onOverResultListener) {
        readFlowers(onOverResultListener);
    }



    // Sums the fourth value of every save entry and reports it; falls back to 0 when unreadable.
    public static void readFlowers(Callback.onInitFinishListener onOverResultListener){
        try{
            // The save file is read as a JSON array whose entries are arrays, and index 3 of each
            // is summed. Example: [[a,b,c,5],[a,b,c,7]] gives 12, sent as reCode.
            JSONArray saves = new JSONArray( readFile(OrgConfigPath.PathBase+OrgConfigPath.saveFileName));
            int flowers = 0;
            for(int j = 0;j<saves.length();j++){
                // An entry that is not an array or lacks index 3 throws JSONException, which
                // discards the whole sum.
                flowers+=saves.getJSONArray(j).getInt(3);
            }
            // A negative total, such as -3, skips this return and reports 0 below instead.
            if(flowers>=0){
                IParameter iParameter = new IParameter(2002, "0");
                iParameter.reCode= flowers;
                onOverResultListener.onSuccess(iParameter);
                return;
            }

        }catch(JSONException e){e.printStackTrace();}
        catch(NullPointerException e){}
        catch(OutOfMemoryError e){}
        // Reached on a negative sum or on a caught JSONException, NullPointerException or
        // OutOfMemoryError. The caller still gets success code 2002, with reCode 0.
        IParameter iParameter = new IParameter(2002, "0");
        iParameter.reCode= 0;
        onOverResultListener.onSuccess(iParameter);
    }

    public static String readFile(String filePath){
        String output ="";
        File file = new File(filePath);
        // Returns an empty string when the file is absent; otherwise OWRFile reads the text.
        if(file.exists()) {
            OWRFile owr = new OWRFile(filePath,false);
            output = owr.read_string();
        }
        return output;
    }

    /**
     * The context must be an Activity, because the dialog is built on its UI thread after the
     * event is logged through TCAgent.
     */
    private void showNormalDialog(final String msg, final int type, final Callback.onInitFinishListener onOverResultListener) {
        TCAgent.onEvent(context,MyApplication.gameName , msg);
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder normalDialog = new AlertDialog.Builder(context);
                normalDialog.setTitle("提示");
                normalDialog.setMessage(msg);
                // Type 1 shows only the close button. Other types add a confirm button that
                // restarts the chain with startInit.
                if(type!=1){
                    normalDialog.setPositiveButton("确定",new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startInit(onOverResultListener);
                        }
                    });

                }
                // Both pressing close and cancelling the dialog exit the app through
                // MyApplication.exit.
                normalDialog.setNegativeButton("关闭",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ((MyApplication) context.getApplicationContext()).exit();
                            }
                        });
                normalDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        ((MyApplication) context.getApplicationContext()).exit();
                    }
                });
                normalDialog.show();
            }
        });
    }
}
