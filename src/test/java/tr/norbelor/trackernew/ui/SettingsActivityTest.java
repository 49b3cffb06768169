package tr.norbelor.trackernew.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.anjlab.android.iab.v3.PurchaseInfo;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.google.gson.Gson;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import sw.pro.tracker.R;
import tr.norbelor.trackernew.ServerTestSupport;
import tr.norbelor.trackernew.TestSupport;
import tr.norbelor.trackernew.analysis.MmkvPreferences;
import tr.norbelor.trackernew.entities.InstaUserInfo;
import tr.norbelor.trackernew.server.response.SLoginResponse;
import tr.norbelor.trackernew.session.UserSessionManager;
import tr.norbelor.trackernew.ui.activity.LoginActivity;
import tr.norbelor.trackernew.ui.activity.SettingsActivity;
import tr.norbelor.trackernew.ui.activity.SubscribeActivity;

/** Settings and subscription screens, with a session holding the app server's appinfo. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    private Context context;

    @Before
    public void setUp() throws Exception {
        context = TestSupport.signedIn();
        InstaUserInfo user = UserSessionManager.getInstance().getUserInfo(context);
        user.setData(new Gson().fromJson("{appinfo:{privacy:'https://app.test/privacy',tos:'https://app.test/tos',"
                + "email:'help@app.test',iap:[{co:1,productId:'m1'},{co:6,productId:'m6'},{co:12,productId:'m12'}]}}",
                SLoginResponse.class));
        UserSessionManager.getInstance().saveUserInfo(context, user);
    }

    private static Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void logoutGoesBackToSignIn() {
        Activity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        Intent next = click(settings, R.id.rl_logout);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(settings.isFinishing());
        assertTrue(UserSessionManager.getInstance().isLoggedOut(context));
    }

    @Test
    public void privacyTermsAndContactOpenTheAppInfoAddresses() {
        Activity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals("https://app.test/privacy", click(settings, R.id.rl_privacy).getDataString());
        assertEquals("https://app.test/tos", click(settings, R.id.rl_teams_of).getDataString());
        Intent mail = click(settings, R.id.rl_contact).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:help@app.test", mail.getDataString());
        assertEquals("Tracker 1.0 an feedback uid 100 un owner", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void subscriptionWithoutBillingStaysUnpaidAndAPlanTapSaysSo() {
        Activity subscribe = Robolectric.buildActivity(SubscribeActivity.class).setup().get();
        String noBilling = "Your device does not have a Google service.";
        assertEquals(noBilling, ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        assertNull(click(subscribe, R.id.rl_pay1));
        assertEquals(noBilling, ShadowToast.getTextOfLatestToast());
        assertFalse(subscribe.isFinishing());
    }

    @Test
    public void purchaseAnsweredUnpaidByTheServerSavesNoSubscription() throws Exception {
        ServerTestSupport stub = ServerTestSupport.start();
        try {
            SubscribeActivity subscribe = Robolectric.buildActivity(SubscribeActivity.class).setup().get();
            // The account id that the plan tap fetches before billing starts the purchase.
            Field googleId = SubscribeActivity.class.getDeclaredField("googleId");
            googleId.setAccessible(true);
            googleId.set(subscribe, "100");
            ShadowToast.reset();
            subscribe.onProductPurchased("m1", new TransactionDetails(new PurchaseInfo(
                    "{orderId:'o-1',packageName:'sw.pro.tracker',productId:'m1',purchaseToken:'t-1'}", "sig")));
            TestSupport.await(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("Order o-1 for m1 is not paid", ShadowToast.getTextOfLatestToast());
            assertEquals(false, new MmkvPreferences(context, "google_subscribe").get("subscibe_status_100", false));
            assertFalse(subscribe.isFinishing());
        } finally {
            stub.stop();
        }
    }
}
