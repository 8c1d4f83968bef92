/*
 * Drives PayOrder and SplashModel against the local platform server whose base URL
 * GameHost.platform() returns, pointing OrgConfigPath at its "/cfg" path. Listener calls arrive
 * asynchronously, so each one is turned into a CompletableFuture that the test waits on with a
 * timeout. That way a callback that never comes fails the test instead of hanging it. setUp clears
 * the static config and pay credentials first, since statics can carry values from one test into
 * the next.
 */
package main.opalyer.business.payorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.orange.independent.GameHost;
import com.orange.player.MyApplication;
import com.orange.player.listener.Callback;
import com.orange.player.listener.IParameter;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import main.opalyer.Splash.SplashModel;
import main.opalyer.rbrs.utils.OrgConfigPath;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PayOrderTest {

    /**
     * There is one future per outcome, and a test waits only on the one it expects.
     */
    private final CompletableFuture<IParameter> success = new CompletableFuture<>();
    private final CompletableFuture<IParameter> failure = new CompletableFuture<>();

    private final Callback.OnPayFinishListener payListener = new Callback.OnPayFinishListener() {
        @Override
        public void onSuccess(IParameter iParameter) {
            success.complete(iParameter);
        }

        @Override
        public void onFailed(IParameter iParameter) {
            failure.complete(iParameter);
        }
    };

    @Before
    public void setUp() throws Exception {
        OrgConfigPath.orgBaseUrl = GameHost.platform() + "/cfg";
        OrgConfigPath.PathBase = Environment.getExternalStorageDirectory().getPath();
        OrgConfigPath.pathGenerate = null;
        OrgConfigPath.loginBaseUrl = null;
        MyApplication.codeBuyPay = null;
        MyApplication.tokenBuyPay = null;
        MyApplication.tsBuyPay = null;
    }

    @Test
    public void startPayGeneratesAnOrder() throws Exception {
        PayOrder payOrder = new PayOrder();
        payOrder.startPay("1", payListener);
        assertEquals(20001, success.get(10, TimeUnit.SECONDS).code);
        // The server builds order ids as order_<goods_id>_<running count>, so 9999 is the goods id
        // the request must carry. The actual id is passed as the assertion message.
        assertTrue(payOrder.getOrder(), payOrder.getOrder().matches("order_9999_\\d+"));
        // The server's cfg answer gives create_order as its base URL plus "/pay/create_order", and
        // orgBaseUrl is that base plus "/cfg". So the replace yields the same string that startPay
        // is expected to have stored.
        assertEquals(OrgConfigPath.orgBaseUrl.replace("/cfg", "/pay/create_order"), OrgConfigPath.pathGenerate);
    }

    @Test
    public void unreachableCfgFails() throws Exception {
        // The server has no handler for "/no_cfg", so the HTTP server answers 404 and startPay
        // must fail with -10001.
        OrgConfigPath.orgBaseUrl = GameHost.platform() + "/no_cfg";
        new PayOrder().startPay("1", payListener);
        assertEquals(-10001, failure.get(10, TimeUnit.SECONDS).code);
    }

    @Test
    public void reportedFlowersComeBackAtLogin() throws Exception {
        SplashModel model = new SplashModel();
        assertEquals("OK", model.getCfgInfo());
        // The server keeps credited flowers per uid in memory, so the login below uses the same
        // uid, u1, to read back what this report credited.
        assertEquals(1, model.SendServerNotify("code", "token", "ch", "1", "u1", "cg1", "g1", 500, "g"));
        final CompletableFuture<IParameter> login = new CompletableFuture<>();
        model.cpLogin("token", "u1", new Callback.onInitFinishListener() {
            @Override
            public void onSuccess(IParameter iParameter) {
                login.complete(iParameter);
            }

            @Override
            public void onFailed(IParameter iParameter) {
                // Failing the future makes login.get() throw with the code instead of returning.
                login.completeExceptionally(new AssertionError(iParameter.code));
            }
        });
        assertEquals(2002, login.get().code);
        assertEquals(5, login.get().reCode);
    }

    @Test
    public void refusedOrUnreadableLoginsReachOnFailed() throws Exception {
        SplashModel model = new SplashModel();
        // The server refuses an empty uid with status 0, and the call is expected to have stored
        // the login URL that cfg lists, which is checked next.
        assertEquals(-1002, failedLogin(model, "").get(1, TimeUnit.SECONDS).code);
        assertEquals(GameHost.platform() + "/pay/login", OrgConfigPath.loginBaseUrl);
        // A path with no handler gives a 404 body that is not the expected JSON, and this must
        // also reach onFailed.
        OrgConfigPath.loginBaseUrl = GameHost.platform() + "/no_login";
        assertEquals(-1002, failedLogin(model, "u1").get(1, TimeUnit.SECONDS).code);
    }

    /**
     * A success completes the future exceptionally, so get() throws and names the unexpected code.
     */
    private static CompletableFuture<IParameter> failedLogin(SplashModel model, String ssoid) {
        final CompletableFuture<IParameter> failed = new CompletableFuture<>();
        model.cpLogin("token", ssoid, new Callback.onInitFinishListener() {
            @Override
            public void onSuccess(IParameter iParameter) {
                failed.completeExceptionally(new AssertionError("onSuccess " + iParameter.code));
            }

            @Override
            public void onFailed(IParameter iParameter) {
                failed.complete(iParameter);
            }
        });
        return failed;
    }
}
