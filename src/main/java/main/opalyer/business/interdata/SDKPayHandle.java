package main.opalyer.business.interdata;

import com.orange.player.listener.Callback;

public interface SDKPayHandle {
     void onCPCreat(Callback.OnPayFinishListener onOverResultLinstener);
     void onPayBySDK(Callback.OnPayFinishListener onOverResultLinstener);
     void onNotifyCp(Callback.OnPayFinishListener onOverResultLinstener);
}
