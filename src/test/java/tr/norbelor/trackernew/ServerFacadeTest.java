package tr.norbelor.trackernew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import tr.norbelor.trackernew.entities.InstaUserInfo;
import tr.norbelor.trackernew.image.JsonUtils;
import tr.norbelor.trackernew.instagram.client.HmacSigner;
import tr.norbelor.trackernew.server.ServerFacade;
import tr.norbelor.trackernew.server.bean.AppInfo;
import tr.norbelor.trackernew.server.bean.Iap;
import tr.norbelor.trackernew.server.response.PurchaseResponse;
import tr.norbelor.trackernew.session.UserSessionManager;

/** The app server's calls through ServerFacade against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ServerFacadeTest {

    private Context context;
    private ServerTestSupport stand;
    private final AtomicReference<Object> answer = new AtomicReference<>();
    private final Callback callback = new Callback() {
        @Override
        public void onFailure(Call call, IOException e) {
            answer.set(e);
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            answer.set(response.code() + " " + response.body().string());
        }
    };

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        stand = ServerTestSupport.start();
    }

    @After
    public void tearDown() {
        stand.stop();
    }

    private String await() {
        ServerTestSupport.await(() -> answer.get() != null);
        return String.valueOf(answer.get());
    }

    private InstaUserInfo owner(String token) {
        InstaUserInfo user = new InstaUserInfo();
        user.setUserid(TestSupport.OWNER);
        user.setUserName("owner");
        user.setSessionToken(token);
        return user;
    }

    @Test
    public void signInStoresTheAppInfoAndCookie() throws Exception {
        ServerFacade.getInstance().login(context, owner(HmacSigner.sign("100;" + System.currentTimeMillis())), callback);
        assertTrue(await().startsWith("200 {\"appinfo\""));
        InstaUserInfo saved = UserSessionManager.getInstance().getUserInfo(context);
        assertTrue(saved.getsCookie(), saved.getsCookie().matches("app_session=[^;]+;"));
        AppInfo info = saved.getData().getAppinfo();
        List<Integer> plans = new ArrayList<>();
        for (Iap iap : info.getIap()) {
            plans.add(iap.getCo());
        }
        assertEquals(List.of(1, 6, 12), plans);
        assertTrue(info.isNeedRate());
    }

    @Test
    public void forgedTokenIsRefusedAndNothingSaved() {
        ServerFacade.getInstance().login(context, owner("100;1:forged"), callback);
        assertTrue(await().startsWith("403 "));
        assertNull(UserSessionManager.getInstance().getUserInfo(context));
    }

    @Test
    public void purchaseVerificationAnswersUnpaid() {
        InstaUserInfo user = owner(null);
        user.setsCookie("app_session=x;");
        UserSessionManager.getInstance().saveUserInfo(context, user);
        ServerFacade.getInstance().requestWithCookie(context, "tracker.sub.month", "tok", "GPA.1", "sw.pro.tracker", "sig", callback);
        String reply = await();
        assertTrue(reply.startsWith("200 "));
        PurchaseResponse purchase = JsonUtils.getGson().fromJson(reply.substring(4), PurchaseResponse.class);
        assertFalse(purchase.isSucess());
        assertFalse(purchase.getMessage().isEmpty());
    }
}
