/*
 * Runs the subscription purchase screen, whose three pay rows each map to a product id from the
 * session's app info. A tap checks whether the product is already owned, stores the product id on
 * resultHandler and starts a GoogleIdFetcher thread. That thread reads a signature into googleId
 * and posts message 1 or 2 to the main-thread handler, which starts the subscription flow with
 * googleId as accountId. When the billing library reports a purchase, requestVerification sends
 * its token and signature to the server. A successful reply saves a per-user subscribed flag and
 * leaves through finishWithResult, which acts on the activity_tag extra.
 */
package tr.norbelor.trackernew.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.PurchaseData;
import com.anjlab.android.iab.v3.TransactionDetails;

import java.io.IOException;
import java.lang.ref.WeakReference;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import sw.pro.tracker.R;

import tr.norbelor.trackernew.base.BaseActivity;
import tr.norbelor.trackernew.analysis.MmkvPreferences;
import tr.norbelor.trackernew.entities.InstaUserInfo;
import tr.norbelor.trackernew.image.JsonUtils;
import tr.norbelor.trackernew.image.ToastHelper;
import tr.norbelor.trackernew.server.ServerFacade;
import tr.norbelor.trackernew.server.bean.Iap;
import tr.norbelor.trackernew.server.response.PurchaseResponse;
import tr.norbelor.trackernew.session.UserSessionManager;
import tr.norbelor.trackernew.util.EventLogger;
import tr.norbelor.trackernew.util.PublicKeyProvider;

public class SubscribeActivity extends BaseActivity implements View.OnClickListener,
        BillingProcessor.IBillingHandler {

  /**
   * Prefix of the per-user flag written after a verified purchase. The full key is statusKey, an
   * underscore, then the user id.
   */
  public static String statusKey = "subscibe_status";
  private static final String NO_BILLING = "Your device does not have a Google service.";
  @BindView(R.id.iv_back)
  ImageView back;
  @BindView(R.id.rl_pay1)
  RelativeLayout rlPay1;
  @BindView(R.id.rl_pay2)
  RelativeLayout rlPay2;
  @BindView(R.id.rl_pay3)
  RelativeLayout rlPay3;
  private Long userId;
  private BillingProcessor billingProcessor;
  private MmkvPreferences prefs;
  private ResultHandler resultHandler;
  /**
   * Written on the GoogleIdFetcher thread before it posts message 1. Read on the main thread by
   * ResultHandler and saved to prefs after a purchase.
   */
  private String googleId = null;
  /**
   * Each product id is filled from the iap list. It stays null when no entry has the matching
   * code.
   */
  private String pay1ProductId = null;
  private String pay2ProductId = null;
  private String pay3ProductId = null;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // prefs must exist before any purchase callback, because onProductPurchased and
    // purchaseCallback both write to it.
    prefs = new MmkvPreferences(this, "google_subscribe");
    initViews();
    loadUserInfo();
  }

  @Override
  protected void initViews() {
    back.setOnClickListener(this);
    rlPay1.setOnClickListener(this);
    rlPay2.setOnClickListener(this);
    rlPay3.setOnClickListener(this);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_subscribe;
  }

  private void loadUserInfo() {
    InstaUserInfo user = UserSessionManager.getInstance().getUserInfo(this);
    userId = user.getUserid();

    // Pick the product id for each pay button by its iap code
    for (Iap iap : user.getData().getAppinfo().getIap()) {
      if (iap.getCo() == 1) {
        pay3ProductId = iap.getProductId();
      } else if (iap.getCo() == 6) {
        pay2ProductId = iap.getProductId();
      } else if (iap.getCo() == 12) {
        pay1ProductId = iap.getProductId();
      }
    }

    // billingProcessor stays null when the service is unavailable; onDestroy and onClick check
    // for that.
    if (BillingProcessor.isIabServiceAvailable(this)) {
      billingProcessor = new BillingProcessor(this,
              PublicKeyProvider.getPublicKey(), this);
      // initialize connects to the billing service without waiting for it. ResultHandler checks
      // isInitialized before starting a subscription.
      billingProcessor.initialize();
    } else {
      Toast.makeText(this, NO_BILLING, Toast.LENGTH_SHORT).show();
    }

    // Created whatever the billing check returned. onClick only reaches it when billingProcessor
    // is not null.
    resultHandler = new ResultHandler(this);
  }

  @Override
  public void onProductPurchased(String productId,
                                 TransactionDetails details) {
    EventLogger.logScreen("SubscribeActivity",
            "onProductPurchased: " + productId);
    // Verification is sent only when details are present. The googleId below is stored either way.
    if (details != null) {
      PurchaseData data = details.purchaseInfo.purchaseData;
      requestVerification(productId, data.purchaseToken, data.orderId,
              data.packageName, details.purchaseInfo.signature,
              purchaseCallback);
    }
    // Stores the value left by the most recent GoogleIdFetcher run. It is null if no fetch has set
    // it.
    prefs.put("google_subscribe_google_id",
            googleId);
  }

  /**
   * This callback and the two below only log. They change no state and show nothing to the user.
   */
  @Override
  public void onBillingInitialized() {
    EventLogger.logScreen("SubscribeActivity", "onBillingInitialized: ");
  }

  @Override
  public void onBillingError(int errorCode, Throwable error) {
    EventLogger.logScreen("SubscribeActivity", "onBillingError: ");
  }

  @Override
  public void onPurchaseHistoryRestored() {
    EventLogger.logScreen("SubscribeActivity",
            "onPurchaseHistoryRestored: ");
  }

  /**
   * Only a 2xx reply whose parsed isSucess is true marks the user as subscribed and leaves the
   * screen. A 2xx reply that reports failure shows the server's message.
   */
  private Callback purchaseCallback = new Callback() {
    @Override
    public void onFailure(Call call, IOException e) {
      tr.norbelor.trackernew.image.EventLogger.logEvent("Server", "SPurchase", "Failed");
      ToastHelper.showToast(SubscribeActivity.this,
              e.getLocalizedMessage());
    }

    @Override
    public void onResponse(Call call, Response response)
            throws IOException {
      String responseStr = response.body().string();
      // The body is read before the status check. A response that fails isSuccessful() is
      // dropped without any message.
      if (response.isSuccessful()) {
        PurchaseResponse purchaseResponse =
                JsonUtils.getGson().fromJson(responseStr, PurchaseResponse.class);
        if (purchaseResponse.isSucess()) {
          tr.norbelor.trackernew.image.EventLogger.logEvent("Server", "SPurchase", "Success");
          // For user 42, for example, the key becomes subscibe_status_42.
          prefs.put(statusKey + "_" + String.valueOf(userId), true);
          finishWithResult();
        } else {
          ToastHelper.showToast(SubscribeActivity.this,
                  purchaseResponse.getMessage());
        }
      }
    }
  };

  private void requestVerification(String productId, String token,
                                   String orderId, String packageName,
                                   String signature, Callback callback) {
    // Passes the purchase fields to the server with the session cookie. The reply goes to
    // callback.
    ServerFacade.getInstance().requestWithCookie(this, productId, token,
            orderId, packageName, signature, callback);
  }

  /**
   * Refreshes owned purchases from the store before asking, so purchases made outside this screen
   * also count. It runs on the main thread from onClick.
   */
  private boolean isSubscribed(String productId) {
    billingProcessor.loadOwnedPurchasesFromGoogle();
    return billingProcessor.isSubscribed(productId);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode,
                                  Intent data) {
    // The billing library handles results from its own purchase flow. Any result it does not
    // handle falls back to the default handling.
    if (!billingProcessor.handleActivityResult(requestCode, resultCode, data)) {
      super.onActivityResult(requestCode, resultCode, data);
    }
  }

  @Override
  public void onDestroy() {
    // billingProcessor is null when the service was unavailable, so release is called only when it
    // exists.
    if (billingProcessor != null) billingProcessor.release();
    super.onDestroy();
  }

  @Override
  public void onClick(View v) {
    // Without billing only the back row works. Every pay row shows the no-billing toast instead.
    if (billingProcessor == null && v.getId() != R.id.iv_back) {
      Toast.makeText(this, NO_BILLING, Toast.LENGTH_SHORT).show();
      return;
    }
    switch (v.getId()) {
      case R.id.iv_back:
        // Only a caller tagged "main" gets result code 1, with the success extra set to false. Any
        // other caller just sees the screen close.
        if ("main".equals(
                getIntent().getStringExtra("activity_tag"))) {
          Intent resultIntent = new Intent();
          resultIntent.putExtra("subscribe_success_falg", false);
          setResult(1, resultIntent);
        }
        finish();
        break;
      case R.id.rl_pay1:
        // An owned product stops here with a toast, and no fetch or purchase starts.
        if (isSubscribed(pay1ProductId)) {
          Toast.makeText(this,
                  "You have already subscribed to this item.",
                  Toast.LENGTH_SHORT).show();
          return;
        }
        // The product id must be set before the thread starts, because the handler reads it when
        // message 1 arrives.
        resultHandler.setProductId(pay1ProductId);
        new GoogleIdFetcher(this).start();
        break;
      case R.id.rl_pay2:
        if (isSubscribed(pay2ProductId)) {
          Toast.makeText(this,
                  "You have already subscribed to this item.",
                  Toast.LENGTH_SHORT).show();
          return;
        }
        resultHandler.setProductId(pay2ProductId);
        new GoogleIdFetcher(this).start();
        break;
      case R.id.rl_pay3:
        if (isSubscribed(pay3ProductId)) {
          Toast.makeText(this,
                  "You have already subscribed to this item.",
                  Toast.LENGTH_SHORT).show();
          return;
        }
        resultHandler.setProductId(pay3ProductId);
        new GoogleIdFetcher(this).start();
        break;
    }
  }

  /**
   * Routes by activity_tag. "blocker", "secret" and "ghost" open a fresh instance of that screen.
   * "main" gets result code 1 with the success extra true. Any other value just closes this
   * screen.
   */
  private void finishWithResult() {
    String returnActivity =
            getIntent().getStringExtra("activity_tag");
    Intent intent;
    if ("blocker".equals(returnActivity)) {
      intent = new Intent(this, BlockerActivity.class);
      startActivity(intent);
    } else if ("secret".equals(returnActivity)) {
      intent = new Intent(this, SecretActivity.class);
      startActivity(intent);
    } else if ("ghost".equals(returnActivity)) {
      intent = new Intent(this, GhostActivity.class);
      startActivity(intent);
    } else if ("main".equals(returnActivity)) {
      Intent resultIntent = new Intent();
      resultIntent.putExtra("subscribe_success_falg", true);
      setResult(1, resultIntent);
    }
    finish();
  }

  /**
   * Reads the signature off the main thread and reports through resultHandler: message 1 on
   * success, message 2 when getSignature throws. The activity is held through a WeakReference, so
   * the thread does not keep a closed screen alive.
   */
  private static class GoogleIdFetcher extends Thread {

    private WeakReference<SubscribeActivity> activityRef;

    public GoogleIdFetcher(SubscribeActivity activity) {
      this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public void run() {
      super.run();
      SubscribeActivity activity = activityRef.get();
      try {
        // googleId is set before the message is sent, so the handler sees the new value when it
        // processes message 1.
        activity.googleId = PublicKeyProvider.getSignature(activity);
        activity.resultHandler.sendEmptyMessage(1);
      } catch (Exception e) {
        e.printStackTrace();
        activity.resultHandler.sendEmptyMessage(2);
      }
    }
  }

  /**
   * Created with no looper argument inside loadUserInfo, so it handles messages on the main
   * thread. Toasts and the purchase flow therefore start there.
   */
  private static class ResultHandler extends Handler {

    private WeakReference<SubscribeActivity> activityRef;
    /**
     * Set by onClick right before each fetch. If two fetches overlap, the row tapped last wins.
     */
    private String productId;

    public ResultHandler(SubscribeActivity activity) {
      this.activityRef = new WeakReference<>(activity);
    }

    public void setProductId(String productId) {
      this.productId = productId;
    }

    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      SubscribeActivity activity = activityRef.get();
      switch (msg.what) {
        case 1:
          // Google ID fetch finished
          if (!TextUtils.isEmpty(activity.googleId)) {
            Bundle bundle = new Bundle();
            bundle.putString("accountId", activity.googleId);
            // The subscription starts only once the billing connection is ready. Before that the
            // user gets an error toast and has to tap again.
            if (activity.billingProcessor.isInitialized()) {
              EventLogger.logScreen("SubscribeActivity",
                      "googleId: " + activity.googleId);
              // googleId goes into the extra bundle as accountId. The purchase result comes back
              // through onActivityResult and then onProductPurchased.
              activity.billingProcessor.subscribe(activity, productId,
                      null, bundle);
            } else {
              Toast.makeText(activity, "Sorry, Unknown mistake.",
                      Toast.LENGTH_SHORT).show();
            }
          } else {
            Toast.makeText(activity, "Failed to get Google id.",
                    Toast.LENGTH_SHORT).show();
          }
          break;
        // Message 2 comes from the fetcher's catch block and only shows the failure toast.
        case 2:
          // Failed to obtain Google ID
          Toast.makeText(activity, "Failed to get Google id.",
                  Toast.LENGTH_SHORT).show();
      }
    }
  }
}
