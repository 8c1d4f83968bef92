/*
 * OkHttp interceptor that, when no network is available, rewrites each request to FORCE_CACHE so
 * that only the OkHttp cache answers; requests made while online pass through unchanged.
 */
package main.opalyer.network;

import com.orange.player.MyApplication;

import java.io.IOException;

import main.opalyer.rbrs.utils.NetworkUtils;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 无网络时请求只从 OkHttp 缓存读取
 */
public class OrgCacheControlInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Needs MyApplication.AppContext to be set; with no cached entry, OkHttp answers a
        // forced-cache request with a 504 response.
        if (!NetworkUtils.isAvailable(MyApplication.AppContext)) {
            request = request.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build();
        }
        return chain.proceed(request);
    }
}
