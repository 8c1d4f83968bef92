package main.opalyer.business.interdata;

import com.orange.player.listener.Callback;

public interface SDKHandle {
     void startInit(Callback.onInitFinishListener onOverResultLinstener);
     void startLogin(Callback.onInitFinishListener onOverResultLinstener);
     void startSDKMore(Callback.onInitFinishListener onOverResultLinstener);
     void loginCP(Callback.onInitFinishListener  onOverResultLinstener);
}
