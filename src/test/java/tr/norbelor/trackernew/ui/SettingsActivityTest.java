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

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import sw.pro.tracker.R;
import tr.norbelor.trackernew.TestSupport;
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
        TestSupport.resetStatics();
        context = RuntimeEnvironment.getApplication();
        TestSupport.signIn(context);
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
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).endsWith("uid 100 un owner"));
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
}
