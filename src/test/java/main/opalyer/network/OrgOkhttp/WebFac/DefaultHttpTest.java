/*
 * Checks DefaultHttp's GET, POST and encrypted POST builders against OkHttp's MockWebServer, which
 * serves queued responses in order and records each request. A GET is expected to put the params
 * in the query string and a POST to send them form-encoded. The encrypted POST must sign with the
 * x-sign header, which the plain POST leaves empty. Other tests check that a successful GET is
 * cached under its full URL and served from that cache with no network. They also check that error
 * statuses or unreadable bodies reach onFailed and are not cached.
 */
package main.opalyer.network.OrgOkhttp.WebFac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Environment;

import com.orange.independent.GameHost;

import java.util.HashMap;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import main.opalyer.network.OrgOkhttp.Cache.OkHttpCache;
import main.opalyer.network.OrgOkhttp.impcallback.OrgWebOnListener;
import main.opalyer.rbrs.utils.OrgConfigPath;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DefaultHttpTest {

    /**
     * JUnit builds a new instance per test, so each test gets its own server, started in setUp and
     * shut down in tearDown.
     */
    private final MockWebServer server = new MockWebServer();
    private final HashMap<String, String> params = new HashMap<>();

    @Before
    public void setUp() throws Exception {
        server.start();
        OrgConfigPath.PathBase = Environment.getExternalStorageDirectory().getPath();
        // The space checks encoding both ways: the query must decode back to "u 1", and the form
        // body carries "u+1".
        params.put("uid", "u 1");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void requestsCarryTheirParamsAndTheEncryptedPostIsSigned() throws Exception {
        // One queued response is needed for each of the three requests below.
        for (int i = 0; i < 3; i++) {
            server.enqueue(new MockResponse().setBody("{\"status\":1}"));
        }
        String url = server.url("/api").toString();
        assertEquals("{\"status\":1}", new DefaultHttp().createGet().url(url).setParam(params).getResultSynBeString());
        new DefaultHttp().createPost().url(url).setParam(params).getResultSynBeString();
        new DefaultHttp().createPostEncrypt().url(url).setExpress("alone=android").setParam(params).getResultSynBeString();

        // Requests are taken in arrival order, and the three calls are synchronous, so the order
        // is GET, POST, then encrypted POST.
        RecordedRequest get = server.takeRequest();
        assertEquals("GET", get.getMethod());
        assertEquals("u 1", get.getRequestUrl().queryParameter("uid"));
        RecordedRequest post = server.takeRequest();
        assertEquals("POST", post.getMethod());
        assertEquals("uid=u+1", post.getBody().readUtf8());
        // getHeader gives null for a missing header, so "" means the plain POST sends x-sign, but
        // empty.
        assertEquals("", post.getHeader("x-sign"));
        RecordedRequest encrypted = server.takeRequest();
        assertEquals("uid=u+1", encrypted.getBody().readUtf8());
        // The encrypted POST has the same form body; only the 32-character lowercase hex signature
        // differs.
        assertTrue(encrypted.getHeader("x-sign").matches("[0-9a-f]{32}"));
    }

    @Test
    public void getIsServedFromTheFileCacheWhenOffline() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"status\":1,\"data\":\"cached\"}"));
        String url = server.url("/cfg").toString();
        String body = new DefaultHttp().createGet().url(url).setParam(params).getResultSynBeString();
        // The cache key is the URL plus the encoded query. The test waits because the entry may be
        // written after the call returns.
        GameHost.await(() -> body.equals(OkHttpCache.getCache(url + "?uid=u+1")));
        assertEquals(body, OkHttpCache.getCache(url + "?uid=u+1"));

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network and the server shut down, the second GET can only be answered
        // from the cache. A request count of 1 shows it never reached the server.
        shadowOf(cm).setActiveNetworkInfo(null);
        server.shutdown();
        assertEquals(body, new DefaultHttp().createGet().url(url).setParam(params).getResultSynBeString());
        assertEquals(1, server.getRequestCount());
    }

    @Test
    public void asyncErrorStatusAndUnreadableBodyReachOnFailedUncached() throws Exception {
        // These are served in order: a 500 with JSON to the first POST, a 500 with a plain page to
        // executeGetS, and a 200 that is not JSON to the GET.
        server.enqueue(new MockResponse().setResponseCode(500).setBody("{\"status\":0}"));
        server.enqueue(new MockResponse().setResponseCode(500).setBody("error page"));
        server.enqueue(new MockResponse().setBody("not json"));
        String url = server.url("/api").toString();
        CompletableFuture<String> post = new CompletableFuture<>();
        new DefaultHttp().createPost().url(url).setParam(params).execute(listener(post));
        assertEquals("failed", post.get(10, TimeUnit.SECONDS));
        CompletableFuture<String> postString = new CompletableFuture<>();
        new DefaultHttp().createPost().url(url).setParam(params).executeGetS(listener(postString));
        assertEquals("failed", postString.get(10, TimeUnit.SECONDS));
        CompletableFuture<String> get = new CompletableFuture<>();
        new DefaultHttp().createGet().url(url).setParam(params).execute(listener(get));
        assertEquals("failed", get.get(10, TimeUnit.SECONDS));
        // No "setCache key" line under OkHttpCache means none of the failed responses was cached.
        assertTrue(GameHost.logs("OkHttpCache", "setCache key").isEmpty());
    }

    /**
     * Reduces either callback to "success" or "failed", so one helper serves listeners of any
     * result type.
     */
    private static <T> OrgWebOnListener<T> listener(final CompletableFuture<String> outcome) {
        return new OrgWebOnListener<T>() {
            @Override
            public void onSuccess(T result) {
                outcome.complete("success");
            }

            @Override
            public void onFailed(T result) {
                outcome.complete("failed");
            }
        };
    }
}
