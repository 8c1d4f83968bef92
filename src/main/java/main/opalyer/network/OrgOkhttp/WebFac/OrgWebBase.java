/*
 * Shared base for the request builders: callers chain url, setParam, setTimeout and setCache to
 * fill the fields, then a subclass request method uses the helpers here. Before each request
 * setTimeout() rebuilds the OkHttp client, getCacheControl picks HTTP caching by request kind and
 * setHttpHeaders adds user-agent, timestamp and signature headers. Response strings also go to
 * OkHttpCache under a URL key with volatile parameters matched out, read back by readUrlCache only
 * while offline.
 */
package main.opalyer.network.OrgOkhttp.WebFac;

import android.annotation.SuppressLint;
import android.os.Build;
import android.webkit.WebSettings;

import com.orange.player.MyApplication;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import main.opalyer.network.OrgCacheControlInterceptor;
import main.opalyer.network.OrgOkhttp.Cache.OkHttpCache;
import main.opalyer.network.data.DParamValue;
import main.opalyer.network.data.UrlParam;
import main.opalyer.rbrs.utils.EncryptUtils;
import main.opalyer.rbrs.utils.NetworkUtils;
import main.opalyer.rbrs.utils.OrgConfigPath;
import main.opalyer.rbrs.utils.RegexUtils;
import main.opalyer.rbrs.utils.StringUtils;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public abstract class OrgWebBase implements ImpOrgWebBase {

    private String TAG = OrgWebBase.class.getSimpleName();


    protected OkHttpClient client = OKHttpGet.getInstance().getOkHttpClient();

    public String express;

    protected String url;
    protected HashMap<String, String> hashMap;
    /**
     * Encoding flag for the POST body only; GET URLs and cache keys are always built encoded.
     * Defaults to true and changes only through the two-argument setParam.
     */
    protected  boolean isUrlEncode=true;

    /**
     * Used only as the connect timeout when setTimeout() rebuilds the client; read and write
     * timeouts stay fixed at 20 seconds.
     */
    protected int timeout = 30 * 1000;//毫秒

    /**
     * Milliseconds: 1000*60*60*24*15 = 1,296,000,000, i.e. fifteen days, which still fits in an
     * int; it becomes max-age for GET requests only.
     */
    protected int cacheTime=1000*60*60*24*15;

    /**
     * Matches an nt=, skey= or ts= parameter with its word and space characters after ? or &, e.g.
     * "ts=1700" in "a?id=5&ts=1700"; reads and writes both pass the URL through it so their keys
     * agree.
     */
    private static final String VOLATILE_PARAMS = "(?<=[?&])(nt=|skey=|ts=)+(\\w|\\s|)+";

    @Override
    public ImpOrgWebBase url(String url) {
        this.url = url;
        return this;
    }

    @Override
    public ImpOrgWebBase setParam(HashMap<String, String> hashMap) {
        this.hashMap = hashMap;
        return this;
    }

    @Override
    public ImpOrgWebBase setParam(HashMap<String, String> hashMap, boolean isUrlencode) {
        this.hashMap = hashMap;
        this.isUrlEncode=isUrlencode;
        UrlParam.getBaseUrlInfo("", this.hashMap);
        return this;
    }

    @Override
    public ImpOrgWebBase setExpress(String express) {
        // The value is kept only on OrgWebPostEncrypt instances; on any other subclass the call
        // does nothing but return this.
        if (this instanceof OrgWebPostEncrypt) {
            this.express = express;
        }
        return this;
    }

    @Override
    public ImpOrgWebBase setTimeout(int timeout) {
        this.timeout = timeout;
        return this;
    }

    @Override
    public ImpOrgWebBase setCache(int time) {
        this.cacheTime=time;
        return this;
    }


    /**
     * Rebuilds the client on every call so a value from setTimeout(int) takes effect; each request
     * method calls this first. The new client gets a 30 MB (1024*1024*30 bytes) disk cache in
     * httpcache under OrgConfigPath.PathBase plus OrgCacheControlInterceptor. Nothing happens
     * while client is null.
     */
    protected void setTimeout() {
        if (client != null) {
            Cache cache=new Cache(new File(OrgConfigPath.PathBase,"httpcache"),1024*1024*30);
            client = new OkHttpClient.Builder()
                    .connectTimeout(timeout, TimeUnit.MILLISECONDS)
                    .readTimeout(20, TimeUnit.SECONDS)
                    .writeTimeout(20, TimeUnit.SECONDS)
                    .cache(cache)
                    .addInterceptor(new OrgCacheControlInterceptor())
                    .build();
        }
    }



    protected  CacheControl getCacheControl(){
        CacheControl cacheControl;

        // GET requests may be served from the OkHttp cache up to cacheTime; every other request
        // bypasses it and does not store the response.
        if(this instanceof OrgWebGet){
            cacheControl=new CacheControl.Builder()
                    .maxAge(cacheTime,TimeUnit.MILLISECONDS)
                    .build();

        }else {
            cacheControl=new CacheControl.Builder()
                    .maxAge(0,TimeUnit.MILLISECONDS)
                    .noCache()
                    .noStore()
                    .build();

        }
        return cacheControl;
    }

    protected  void writeCache(String urlAll, String json){
        String  url= StringUtils.regexReplace(urlAll,VOLATILE_PARAMS);
        OkHttpCache.setCache(url,json);
    }

    private  String readCache(String urlAll){
        String  url=StringUtils.regexReplace(urlAll,VOLATILE_PARAMS);
        return OkHttpCache.getCache(url);
    }

    /**
     * Returns the file-cached string only when the network is unavailable; online it returns "" so
     * the caller goes to the network.
     */
    protected  String readUrlCache(String urlAll){
        if(!NetworkUtils.isAvailable(MyApplication.AppContext)) {
            return readCache(urlAll);
        }else {
            return "";
        }
    }

    /**
     * Reads the file cache regardless of connectivity; GET uses it as the fallback after a request
     * throws.
     */
    protected  String readUrlOnlyCache(String urlAll){
        return readCache(urlAll);
    }


    /**
     * 设置headerInfo
     *
     * @param requestb
     * @param signstr
     */

    protected Request.Builder setHttpHeaders(Request.Builder requestb, String signstr) {

        // header() replaces any User-Agent already set while addHeader() appends. x-ts is the
        // current Unix time in seconds, and x-sign carries the caller's signature, which POST
        // passes as "".
        requestb.header("User-Agent", getUserAgent());

        requestb.addHeader("x-env", "androidAlone");
        requestb.addHeader("x-ts", String.valueOf(System.currentTimeMillis()/1000));
        requestb.addHeader("x-sign", signstr);
        requestb.addHeader("x-skey", getSKey());

        return requestb;
    }

    private String getSKey() {
        return "";
    }

    protected Request.Builder setHttpHeaders(Request.Builder requestb) {

        // Same as the signed variant but with x-env "android" and without x-sign or x-skey.
        requestb.header("User-Agent", getUserAgent());
        requestb.addHeader("x-env", "android");
        requestb.addHeader("x-ts", String.valueOf(System.currentTimeMillis()/1000));

        return requestb;
    }


    /**
     * 获取签名
     *
     * @param paramString
     * @return
     */

    protected String getSign(String paramString) {

        // The query string goes through UrlParam.ValuesToHash and UrlParam.sorthash; getHashValues
        // of the sorted list plus getAndroidSalt() is hashed to a lowercase MD5 string. GET signs
        // the same paramString it puts in the URL, so both must stay in sync.
        List<DParamValue> paramList = UrlParam.ValuesToHash(paramString);

        UrlParam.sorthash(paramList);

        String sortMessage = UrlParam.getHashValues(paramList) + UrlParam.getAndroidSalt();

        return EncryptUtils.encryptMD5ToString(sortMessage.getBytes()).toLowerCase();
    }



    /**
     * 获取userAgent
     *
     * @return
     */

    @SuppressLint("NewApi")
    protected String getUserAgent() {
        String userAgent = "";
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                try {
                    userAgent = WebSettings.getDefaultUserAgent(MyApplication.AppContext);
                } catch (Exception e) {
                    userAgent = System.getProperty("http.agent");
                }
            } else {
                userAgent = System.getProperty("http.agent");
            }

            if (RegexUtils.isChz(userAgent)) {
                userAgent = StringUtils.getPY(userAgent);
            }
            StringBuffer sb = new StringBuffer();
            int length = userAgent.length();
            for (int i = 0; i < length; i++) {
                char c = userAgent.charAt(i);
                if (c > 0x1F && c < 0x7F) {
                    sb.append(c);
                } else {
                    sb.append(String.format("\\u%04x", (int) c));
                }
            }
            userAgent = sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            // Reached when anything above throws, including a null agent, which fails no later
            // than length(); the agent then becomes the package name and version code.
            userAgent = MyApplication.appInfo.getPackageName() + "-" + MyApplication.appInfo.getVersionCode();
        }
        return userAgent;

    }

}
