package tr.norbelor.trackernew.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import b.r;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tuo.customview.VerificationCodeView;

import d.d_2;
import d.l;

import java.io.IOException;

import sw.pro.tracker.R;

import tr.norbelor.trackernew.entities.InstaUserInfo;
import tr.norbelor.trackernew.instagram.InstagramService;
import tr.norbelor.trackernew.instagram.client.HmacSigner;
import tr.norbelor.trackernew.instagram.response.LoginResponse;
import tr.norbelor.trackernew.session.UserSessionManager;

/**
 * Screen for entering the six-digit challenge code. A verified code saves the session and replaces
 * this screen with MainActivity.
 */
public class EditCodeActivity extends AppCompatActivity {

    @BindView
    VerificationCodeView mCodeView;
    @BindView
    Button mButton;

    private String loginUrl;

    /**
     * Callback for verifyChallenge. When response.d() is false, the raw error text is shown as a
     * toast and nothing is saved. The session is saved and the screen left only when the body
     * reports isSuccessful.
     */
    private d_2<LoginResponse> loginCallback = new d_2<LoginResponse>() {
        @Override
        public void a(d.b_2<LoginResponse> call, l<LoginResponse> response) {
            if (!response.d()) {
                try {
                    String json = response.f().g();
                    Toast.makeText(EditCodeActivity.this, json, Toast.LENGTH_SHORT).show();

                } catch (IOException e) {
                    e.printStackTrace();

                }
                return;
            }

            if (response.e().isSuccessful()) {
                handleLoginResponse(response);
                openMainActivity();
            }
        }

        @Override
        public void a(d.b_2<LoginResponse> call, Throwable t) {
            Log.d("EditCodeActivity", "onFailure: " + t.getLocalizedMessage());

        }
    };

    /**
     * Keeps only the name=value part of each Set-Cookie value, each followed by ';'. For example,
     * "sessionid=abc; Path=/" and "csrftoken=x; Max-Age=1" give "sessionid=abc;csrftoken=x;".
     */
    private void handleLoginResponse(l<LoginResponse> response) {
        r headers = response.c();
        StringBuilder cookieBuilder = new StringBuilder();
        for (String header : headers.c("Set-Cookie")) {
            cookieBuilder.append(header.split(";")[0]);
            cookieBuilder.append(";");
        }

        InstaUserInfo userInfo = new InstaUserInfo();
        userInfo.setCookie(cookieBuilder.toString());

        LoginResponse loginResponse = response.e();
        userInfo.setAvatarUrl(loginResponse.getLogged_in_user().getProfile_pic_url());
        userInfo.setUserid(loginResponse.getLogged_in_user().getPk());
        userInfo.setUserName(loginResponse.getLogged_in_user().getUsername());
        try {
            // Signs "<pk>;<current millis>", for example "12345;1500000000000". If signing throws,
            // saveUserInfo is skipped and the error is only printed.
            userInfo.setSessionToken(HmacSigner.sign(loginResponse.getLogged_in_user().getPk() + ";" + System.currentTimeMillis()));
            UserSessionManager.getInstance().saveUserInfo(this, userInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void bindListeners() {
        mCodeView.setInputCompleteListener(new VerificationCodeView.a_2() {
            @Override
            public void a() {
                // The button is enabled only at exactly six characters. The other callback
                // disables it again.
                if (mCodeView.getInputContent().length() == 6) {
                    mButton.setEnabled(true);
                }
            }

            @Override
            public void b() {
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

    private void openMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editcode);

        ButterKnife.a(this);

        // Challenge URL from the caller's "url" extra, passed unchanged to verifyChallenge. It is
        // null if the extra is absent.
        loginUrl = getIntent().getStringExtra("url");


        bindListeners();
    }


}
