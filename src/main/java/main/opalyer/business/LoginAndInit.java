/*
 * Drives an SDK startup handshake. init creates an SDKLogin and hands it one shared listener. That
 * listener answers code 10011 with startLogin and code 2001 with loginCP, and passes code 2002 or
 * any failure on to the caller's listener.
 */
package main.opalyer.business;

import android.content.Context;

import com.orange.player.listener.Callback;
import com.orange.player.listener.IParameter;

import main.opalyer.business.sdk.SDKLogin;

public class LoginAndInit {

    SDKLogin login;
    Context mContext;
    GameInfo gameInfo;
    public LoginAndInit(GameInfo gameInfo,Context context){

        this.gameInfo = gameInfo;
        this.mContext = context;
    }

    private Callback.onInitFinishListener onOverResultListener;
    /**
     * Stores the caller's listener and creates login before startInit, because the shared
     * listener's callbacks call back into login. Returns the internal listener, not the one passed
     * in.
     */
    public Callback.onInitFinishListener init(Callback.onInitFinishListener  onOverResultListener){

        this.onOverResultListener = onOverResultListener;
        login = new SDKLogin(mContext);
        login.startInit(listener);
        return listener;
    }


    Callback.onInitFinishListener listener = new Callback.onInitFinishListener(){
        @Override
        public void onSuccess(IParameter parameter) {
            switch (parameter.code){
                case 10011:
                    login.startLogin(listener);
                    break;
                case 2001:
                    login.loginCP(listener);
                    break;
                case 2002:
                    onOverResultListener.onSuccess(parameter);
                    break;
            }
        }

        @Override
        public void onFailed(IParameter parameter) {
            onOverResultListener.onFailed(parameter);
            switch (parameter.code){

            }
        }
    };


}
