/*
 * Contract for a request configured by chained setters (url, params, express, timeout, cache) and
 * then run either synchronously, as a String, a DResult or a raw OkHttp Response, or
 * asynchronously through a listener.
 */
package main.opalyer.network.OrgOkhttp.WebFac;

import java.util.HashMap;

import main.opalyer.network.OrgOkhttp.impcallback.OrgWebOnListener;
import main.opalyer.network.data.DResult;

import okhttp3.Response;

/**
 * 请求的链式接口
 */
public interface ImpOrgWebBase {

    ImpOrgWebBase url(String url);

    ImpOrgWebBase setParam(HashMap<String, String> hashMap);

    ImpOrgWebBase setParam(HashMap<String, String> hashMap, boolean isUrlencode);

    ImpOrgWebBase setExpress(String express);

    ImpOrgWebBase setTimeout(int timeout);

    ImpOrgWebBase setCache(int time);

    String getResultSynBeString() throws Exception;

    DResult getResultSyn() throws Exception;

    /**
     * Async counterparts: execute hands the listener a DResult and executeGetS hands it a String,
     * both through onSuccess or onFailed.
     */
    void execute(OrgWebOnListener<DResult> listener);

    void executeGetS(OrgWebOnListener<String> listener);

    Response getOkHttpResponse() throws Exception;
}
