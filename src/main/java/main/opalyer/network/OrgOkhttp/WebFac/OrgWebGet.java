/*
 * Sends signed GET requests built from url plus the encoded parameter map. Each request method
 * needs both url and the map, calls setTimeout() to rebuild the client and checks the file cache,
 * which answers only while offline. Otherwise it executes or enqueues the request, writes a
 * successful body back to the file cache and returns or reports it. The synchronous methods fall
 * back to the file cache when the request throws; the listener methods report onFailed(null)
 * instead.
 */
package main.opalyer.network.OrgOkhttp.WebFac;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.util.HashMap;

import main.opalyer.Root.OrgLog.OLog;
import main.opalyer.network.OrgOkhttp.OrgWeb;
import main.opalyer.network.OrgOkhttp.impcallback.OrgWebOnListener;
import main.opalyer.network.data.DResult;
import main.opalyer.rbrs.utils.StringUtils;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * get请求实现
 */

public class OrgWebGet extends OrgWebBase {

    private String TAG=OrgWebGet.class.getSimpleName();


    @Override
    public ImpOrgWebBase url(String url) {
        OLog.i("-------url---","url: "+url);
        return super.url(url);
    }

    @Override
    public ImpOrgWebBase setParam(HashMap<String, String> hashMap) {
        return super.setParam(hashMap);
    }

    @Override
    public ImpOrgWebBase setExpress(String express) {
        return super.setExpress(express);
    }

    @Override
    public ImpOrgWebBase setTimeout(int timeout) {
        return super.setTimeout(timeout);
    }


    @Override
    public String getResultSynBeString() throws Exception{
        // Returns "" when url or the map is missing, null on a non-2xx response, otherwise the
        // cached or fetched body; after an exception it returns whatever the file cache holds,
        // possibly "".
        String respFromWeb="";

        if (url != null && hashMap != null) {

            setTimeout();
            // paramString is both the query string and the input to getSign, so the signed text
            // matches what is sent.
            String paramString = OrgWeb.hashMap2UrlPs(hashMap, true);
            String urlAll = String.format("%s?%s", url, paramString);

            //检测有没有缓存
            respFromWeb=readUrlCache(urlAll);
            if(StringUtils.isEmpty(respFromWeb)){

                try {
                    Request.Builder requestBuilder = new Request.Builder()
                            .cacheControl(getCacheControl())
                            .url(urlAll);

                    Request request = setHttpHeaders(requestBuilder, getSign(paramString)).build();

                    Call call = client.newCall(request);
                    Response response = call.execute();


                    if (response.isSuccessful()) {
                        // A response body can be read only once, so this one string is both
                        // returned and written to the file cache.
                        respFromWeb = response.body().string();
                        writeCache(urlAll,respFromWeb);
                    } else {
                        // Closing releases the connection; no cache fallback is tried for an error
                        // status.
                        response.close();
                        respFromWeb = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // The fallback reads the file cache even while online, since readUrlOnlyCache
                    // ignores connectivity.
                    respFromWeb=readUrlOnlyCache(urlAll);
                }
            }

        }

        return respFromWeb;
    }

    @Override
    public DResult getResultSyn() throws Exception {

        // Returns null when url or the map is missing, on a non-2xx response, or when neither
        // network nor cache yields a body.
        DResult result = null;

        if (url != null && hashMap != null) {
            setTimeout();
            String paramString = OrgWeb.hashMap2UrlPs(hashMap, true);
            String urlAll = String.format("%s?%s", url, paramString);

            String string = readUrlCache(urlAll);
            if(!StringUtils.isEmpty(string)){
                Gson gson = new Gson();
                // This branch is outside the try, so a malformed cached string throws
                // JsonSyntaxException out of the method.
                result = gson.fromJson(string, DResult.class);
            }else {
                try {
                    Request.Builder requestBuilder = new Request.Builder()
                            .cacheControl(getCacheControl())
                            .url(urlAll);

                    Request request = setHttpHeaders(requestBuilder, getSign(paramString)).build();
                    Call call = client.newCall(request);
                    Response response = call.execute();

                    if (response.isSuccessful()) {
                        String rs = response.body().string();
                        Gson gson = new Gson();
                        // Parsing sits inside the try, so a malformed body is not cached and leads
                        // to the cache fallback below.
                        result = gson.fromJson(rs, DResult.class);
                        writeCache(urlAll,rs);

                    } else {
                        response.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    string=readUrlOnlyCache(urlAll);
                    if(!TextUtils.isEmpty(string)){
                        Gson gson = new Gson();
                        result = gson.fromJson(string, DResult.class);
                    }
                }
            }
        }

        return result;
    }


    @Override
    public void execute(final OrgWebOnListener<DResult> listener) {

        try {

            if (url != null && hashMap != null) {
                setTimeout();
                String paramString = OrgWeb.hashMap2UrlPs(hashMap, true);
                final String urlAll = String.format("%s?%s", url, paramString);

                //检测有没有缓存
                String string = readUrlCache(urlAll);

                // A cache hit calls onSuccess synchronously on the caller's thread; otherwise the
                // listener is called later from OkHttp's background callback thread.
                if (!StringUtils.isEmpty(string)) {
                    Gson gson = new Gson();
                    DResult dr = gson.fromJson(string, DResult.class);
                    listener.onSuccess(dr);
                } else {
                    Request.Builder requestBuilder = new Request.Builder()
                            .cacheControl(getCacheControl())
                            .url(urlAll);


                    Request request = setHttpHeaders(requestBuilder, getSign(paramString)).build();

                    Call call = client.newCall(request);


                    call.enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            // The IOException is not passed on; listeners receive null for every
                            // failure.
                            listener.onFailed(null);
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            if (response.isSuccessful()) {
                                String rs = response.body().string();
                                Gson gson = new Gson();
                                DResult dr;
                                try {
                                    // The body is cached only after it parses as DResult, so
                                    // unparsable responses never reach the file cache.
                                    dr = gson.fromJson(rs, DResult.class);
                                } catch (JsonSyntaxException e) {
                                    listener.onFailed(null);
                                    return;
                                }
                                writeCache(urlAll,rs);
                                listener.onSuccess(dr);
                            } else {
                                response.close();
                                listener.onFailed(null);
                            }
                        }
                    });
                }

            }
        } catch (Exception e) {
            // Failures before the request is enqueued, such as a malformed cached string, end
            // here.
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
                final String urlAll = String.format("%s?%s", url, paramString);
                String string = readUrlCache(urlAll);

                // Unlike execute, the string is never parsed, so any cached or successful body is
                // delivered as is.
                if (!StringUtils.isEmpty(string)) {
                    listener.onSuccess(string);
                } else {
                    Request.Builder requestBuilder = new Request.Builder()
                            .cacheControl(getCacheControl())
                            .url(urlAll);

                    Request request = setHttpHeaders(requestBuilder, getSign(paramString)).build();
                    Call call = client.newCall(request);

                    call.enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            listener.onFailed(null);
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            if (response.isSuccessful()) {
                                String rs = response.body().string();
                                writeCache(urlAll,rs);
                                listener.onSuccess(rs);
                            } else {
                                response.close();
                                listener.onFailed(null);
                            }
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
        // Returns null when url or the map is missing or the offline cache holds an entry;
        // otherwise the live response, which the caller must close. Nothing is written to or read
        // back from the file cache.
        Response response=null;

        if(url!=null&&hashMap!=null){
            setTimeout();
            String paramString = OrgWeb.hashMap2UrlPs(hashMap, true);
            String urlAll = String.format("%s?%s", url, paramString);
            String string = readUrlCache(urlAll);

            if(StringUtils.isEmpty(string)){
                Request.Builder requestBuilder = new Request.Builder()
                        .cacheControl(getCacheControl())
                        .url(urlAll);
                Request request = setHttpHeaders(requestBuilder, getSign(paramString)).build();
                Call call = client.newCall(request);
                response=call.execute();
            }
        }

        return response;
    }
}
