/*
 * Declares the four steps of an SDK login sequence, each reporting its outcome through an
 * onInitFinishListener callback.
 */
package main.opalyer.business.interdata;

import com.orange.player.listener.Callback;

public interface SDKHandle {
     void startInit(Callback.onInitFinishListener onOverResultListener);
     void startLogin(Callback.onInitFinishListener onOverResultListener);
     void startSDKMore(Callback.onInitFinishListener onOverResultListener);
     void loginCP(Callback.onInitFinishListener  onOverResultListener);
}
