/*
 * Generic callback that receives a result of type T on either onSuccess or onFailed.
 */
package main.opalyer.network.OrgOkhttp.impcallback;

public interface OrgWebOnListener<T> {
    void onSuccess(T result);

    void onFailed(T result);
}
