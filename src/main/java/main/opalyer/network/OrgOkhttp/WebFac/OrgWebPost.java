/*
 * Sends POST requests whose body is the parameter map, encoded per isUrlEncode and labelled
 * OrgWebUtility.MEDIA_TYPE_JSON, to the bare url. urlAll, the url plus the always-encoded
 * parameters, serves only as file-cache key and for logging, so posts with equal parameters share
 * one entry. Requests pass an empty x-sign and, through getCacheControl, no-cache and no-store.
 * Parsed DResult objects go through check() before being returned or reported.
 */
package main.opalyer.network.OrgOkhttp.WebFac;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.util.HashMap;

import main.opalyer.Root.OrgLog.OLog;
import main.opalyer.network.OrgOkhttp.OrgWeb;
import main.opalyer.network.OrgOkhttp.OrgWebUtility;
import main.opalyer.network.OrgOkhttp.impcallback.OrgWebOnListener;
import main.opalyer.network.data.DResult;
import main.opalyer.rbrs.utils.StringUtils;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * post请求实现
 */

public class OrgWebPost extends OrgWebBase {

    @Override
    public ImpOrgWebBase url(String url) {
        return super.url(url);
    }

    @Override
    public ImpOrgWebBase setParam(HashMap<String, String> hashMap) {
        return super.setParam(hashMap);
    }


    @Override
    public ImpOrgWebBase setTimeout(int timeout) {
        return super.setTimeout(timeout);
    }

    @Override
    public ImpOrgWebBase setExpress(String express) {
        return super.setExpress(express);
    }

    @Override
    public String getResultSynBeString() throws Exception {
        // Returns null when url or the map is missing or on a non-2xx response; network and I/O
        // exceptions propagate to the caller with no cache fallback.
        String rs=null;

        if (url != null && hashMap != null) {
            setTimeout();
            String paramString = OrgWeb.hashMap2UrlPs(hashMap, true);
            String urlAll = String.format("%s?%s", url, paramString);

            OLog.i("-----urlAll---","urlAll: "+urlAll);
            OLog.i("-----urlAll---","param: "+paramString);
            rs=readUrlCache(urlAll);
            if(StringUtils.isEmpty(rs)){
                // The body follows isUrlEncode while urlAll is always encoded, so changing the
                // flag does not change the cache key.
                RequestBody requestBody = RequestBody.create(OrgWebUtility.MEDIA_TYPE_JSON, OrgWeb.hashMap2UrlPs(hashMap,isUrlEncode));
                Request.Builder requestBuilder = new Request.Builder()
                        .cacheControl(getCacheControl())
                        .url(url)
                        .post(requestBody);

                // Passing "" selects the signed header variant, so x-env is "androidAlone" and
                // x-sign is present but empty.
                Request request = setHttpHeaders(requestBuilder, "").build();

                Response response = client.newCall(request).execute();
                if (response.isSuccessful()) {
                    rs = response.body().string();
                    writeCache(urlAll,rs);
                } else {
                    response.close();
                    rs=null;
                }
            }
        }

        return rs;

    }

    @Override
    public DResult getResultSyn() throws Exception {
        // Returns null when url or the map is missing or the response is not 2xx; a malformed body
        // or cached string throws JsonSyntaxException to the caller.
        DResult dr = null;

        if (url != null && hashMap != null) {
            setTimeout();
            String paramString = OrgWeb.hashMap2UrlPs(hashMap, true);
            String urlAll = String.format("%s?%s", url, paramString);
            String string = readUrlCache(urlAll);

            if(!StringUtils.isEmpty(string)){
                Gson gson = new Gson();
                dr = gson.fromJson(string, DResult.class);
                // check() runs on every parsed result, cached or fetched; a null result, e.g. from
                // an empty body, skips it.
                if(dr!=null){dr.check();}
            }else {
                RequestBody requestBody = RequestBody.create(OrgWebUtility.MEDIA_TYPE_JSON, OrgWeb.hashMap2UrlPs(hashMap,isUrlEncode));

                Request.Builder requestBuilder = new Request.Builder()
                        .url(url)
                        .cacheControl(getCacheControl())
                        .post(requestBody);

                Request request = setHttpHeaders(requestBuilder, "").build();

                // Exceptions from execute propagate, as this method has no try.
                Response response = client.newCall(request).execute();
                if (response.isSuccessful()) {
                    String rs = response.body().string();
                    Gson gson = new Gson();
                    dr = gson.fromJson(rs, DResult.class);
                    if(dr!=null){dr.check();}
                    // Written after parsing, so a body that fails to parse is never cached.
                    writeCache(urlAll,rs);
                } else {
                    response.close();
                }
            }
        }
        return dr;
    }

    @Override
    public void execute(final OrgWebOnListener<DResult> listener) {
        try {
            if (url != null && hashMap != null) {
                setTimeout();
                String paramString = OrgWeb.hashMap2UrlPs(hashMap, true);
                final String urlAll= String.format("%s?%s", url, paramString);
                String string = readUrlCache(urlAll);

                // A cache hit, possible only offline, calls onSuccess synchronously; network
                // results arrive on OkHttp's callback thread.
                if(!StringUtils.isEmpty(string)){
                    Gson gson = new Gson();
                    DResult dr = gson.fromJson(string, DResult.class);
                    if(dr!=null){dr.check();}
                    listener.onSuccess(dr);
                }else {
                    RequestBody requestBody = RequestBody.create(OrgWebUtility.MEDIA_TYPE_JSON, OrgWeb.hashMap2UrlPs(hashMap,isUrlEncode));

                    Request.Builder requestBuilder = new Request.Builder()
                            .cacheControl(getCacheControl())
                            .url(url)
                            .post(requestBody);

                    Request request = setHttpHeaders(requestBuilder, "").build();

                    Call call = client.newCall(request);
                    call.enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            // The IOException is dropped; every failure reaches the listener as
                            // null.
                            listener.onFailed(null);
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            // Error statuses are closed and reported before the body is read, so
                            // only 2xx bodies reach parsing and the cache.
                            if (!response.isSuccessful()) {
                                response.close();
                                listener.onFailed(null);
                                return;
                            }
                            Gson gson = new Gson();
                            String rs=response.body().string();
                            DResult dr;
                            try {
                                dr=gson.fromJson(rs, DResult.class);
                            } catch (JsonSyntaxException e) {
                                listener.onFailed(null);
                                return;
                            }

                            if(dr!=null){dr.check();}
                            // The entry is keyed by urlAll, not by the posted body, so it is found
                            // again through the same parameters.
                            writeCache(urlAll,rs);
                            listener.onSuccess(dr);

                        }
                    });
                }

            }
        } catch (Exception e) {
            // Exceptions before enqueue, including a malformed cached string, are reported as
            // onFailed(null).
            e.printStackTrace();
            listener.onFailed(null);
        }
    }


    @Override
    public void executeGetS(final OrgWebOnListener<String> listener) {
        try {
            if (url != null && hashMap != null) {
                setTimeout();
                String paramString = OrgWeb.hashMap2UrlPs(hashMap, true);
                final String urlAll= String.format("%s?%s", url, paramString);
                String string = readUrlCache(urlAll);

                // The string path skips parsing and check(), delivering cached or fetched text
                // unchanged.
                if(!StringUtils.isEmpty(string)){
                    listener.onSuccess(string);
                }else {
                    RequestBody requestBody = RequestBody.create(OrgWebUtility.MEDIA_TYPE_JSON, OrgWeb.hashMap2UrlPs(hashMap,isUrlEncode));

                    Request.Builder requestBuilder = new Request.Builder()
                            .cacheControl(getCacheControl())
                            .url(url)
                            .post(requestBody);

                    Request request = setHttpHeaders(requestBuilder, "").build();

                    Call call = client.newCall(request);
                    call.enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            listener.onFailed(null);
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            if (!response.isSuccessful()) {
                                response.close();
                                listener.onFailed(null);
                                return;
                            }
                            String rs=response.body().string();
                            // Any 2xx body is cached here, even one that is not valid JSON.
                            writeCache(urlAll,rs);
                            listener.onSuccess(rs);
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            listener.onFailed(null);
        }
    }


    @Override
    public Response getOkHttpResponse() throws Exception {
        // Returns null when url or the map is missing or the offline cache has an entry; otherwise
        // the live response, which the caller must close, and nothing is written to the file
        // cache.
        Response response=null;

        if(url!=null&&hashMap!=null){
            setTimeout();
            String paramString = OrgWeb.hashMap2UrlPs(hashMap, true);
            String urlAll = String.format("%s?%s", url, paramString);
            String string = readUrlCache(urlAll);

            if(StringUtils.isEmpty(string)) {
                RequestBody requestBody = RequestBody.create(OrgWebUtility.MEDIA_TYPE_JSON, OrgWeb.hashMap2UrlPs(hashMap, isUrlEncode));
                Request.Builder requestBuilder = new Request.Builder()
                        .cacheControl(getCacheControl())
                        .url(url)
                        .post(requestBody);

                Request request = setHttpHeaders(requestBuilder, "").build();

                // The status is not checked here; a non-2xx response is returned as well.
                response = client.newCall(request).execute();
            }
        }
        return  response;
    }
}
