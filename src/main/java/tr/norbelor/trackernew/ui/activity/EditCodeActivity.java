package tr.norbelor.trackernew.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tuo.customview.VerificationCodeView;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import sw.pro.tracker.R;

import tr.norbelor.trackernew.entities.InstaUserInfo;
import tr.norbelor.trackernew.image.DeviceIdGenerator;
import tr.norbelor.trackernew.image.ToastHelper;
import tr.norbelor.trackernew.instagram.InstagramService;
import tr.norbelor.trackernew.instagram.client.HmacSigner;
import tr.norbelor.trackernew.instagram.response.LoginResponse;
import tr.norbelor.trackernew.server.ServerFacade;

/**
 * Screen for entering the six-digit challenge code. A verified code saves the session and replaces
 * this screen with MainActivity.
 */
public class EditCodeActivity extends AppCompatActivity {

    @BindView(R.id.icv)
    VerificationCodeView mCodeView;
    @BindView(R.id.btn_login)
    Button mButton;

    private String loginUrl;

    /**
     * Callback for verifyChallenge. When response.isSuccessful() is false, the raw error text is
     * shown as a toast and nothing is saved. The sign-in is finished only when the body reports
     * isSuccessful.
     */
    private Callback<LoginResponse> loginCallback = new Callback<LoginResponse>() {
        @Override
        public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
            if (!response.isSuccessful()) {
                try {
                    String json = response.errorBody().string();
                    Toast.makeText(EditCodeActivity.this, json, Toast.LENGTH_SHORT).show();

                } catch (IOException e) {
                    e.printStackTrace();

                }
                return;
            }

            if (response.body().isSuccessful()) {
                finishSignIn(EditCodeActivity.this, response);
            }
        }

        @Override
        public void onFailure(Call<LoginResponse> call, Throwable t) {
            Log.d("EditCodeActivity", "onFailure: " + t.getLocalizedMessage());

        }
    };

    /**
     * Keeps only the name=value part of each Set-Cookie value, each followed by ';'. For example,
     * "sessionid=abc; Path=/" and "csrftoken=x; Max-Age=1" give "sessionid=abc;csrftoken=x;".
     * Returns null when signing the session token fails.
     */
    private static InstaUserInfo handleLoginResponse(Response<LoginResponse> response) {
        InstaUserInfo userInfo = new InstaUserInfo();
        userInfo.setCookie(ServerFacade.joinCookies(response.headers()));

        userInfo.setUuid(DeviceIdGenerator.generateDeviceId());
        LoginResponse loginResponse = response.body();
        userInfo.setAvatarUrl(loginResponse.getLogged_in_user().getProfile_pic_url());
        userInfo.setUserid(loginResponse.getLogged_in_user().getPk());
        userInfo.setUserName(loginResponse.getLogged_in_user().getUsername());
        try {
            // Signs "<pk>;<current millis>", for example "12345;1500000000000". If signing throws,
            // the error is only printed and nothing is returned.
            userInfo.setSessionToken(HmacSigner.sign(loginResponse.getLogged_in_user().getPk() + ";" + System.currentTimeMillis()));
            return userInfo;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Ends a sign-in from the login or the challenge screen: the app server's sign-in saves the
     * session with its answer, then MainActivity replaces the screens.
     */
    static void finishSignIn(final Activity activity, Response<LoginResponse> response) {
        InstaUserInfo userInfo = handleLoginResponse(response);
        if (userInfo == null) {
            return;
        }
        ServerFacade.getInstance().login(activity, userInfo, new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                ToastHelper.showToast(activity, e.getLocalizedMessage());
            }

            @Override
            public void onResponse(okhttp3.Call call, okhttp3.Response res) {
                if (!res.isSuccessful()) {
                    ToastHelper.showToast(activity, res.message());
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(activity, MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        activity.startActivity(intent);
                        activity.finish();
                    }
                });
            }
        });
    }

    private void bindListeners() {
        mCodeView.setInputCompleteListener(new VerificationCodeView.InputCompleteListener() {
            @Override
            public void inputComplete() {
                // The button is enabled only at exactly six characters. The other callback
                // disables it again.
                if (mCodeView.getInputContent().length() == 6) {
                    mButton.setEnabled(true);
                }
            }

            @Override
            public void deleteContent() {
                mButton.setEnabled(false);
            }
        });

        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InstagramService.getInstance(EditCodeActivity.this)
                        .verifyChallenge(loginUrl, mCodeView.getInputContent(), loginCallback);
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editcode);

        ButterKnife.bind(this);

        // Challenge URL from the caller's "url" extra, passed unchanged to verifyChallenge. It is
        // null if the extra is absent.
        loginUrl = getIntent().getStringExtra("url");


        bindListeners();
    }


}
