/*
 * Declares three payment callbacks, onCPCreate, onPayBySDK and onNotifyCp, each taking an
 * OnPayFinishListener for its result.
 */
package main.opalyer.business.interdata;

import com.orange.player.listener.Callback;

public interface SDKPayHandle {
     void onCPCreate(Callback.OnPayFinishListener onOverResultListener);
     void onPayBySDK(Callback.OnPayFinishListener onOverResultListener);
     void onNotifyCp(Callback.OnPayFinishListener onOverResultListener);
}
