/*
 * Skips to MainActivity when a session is saved. Otherwise it shows the login form and sends the
 * user name, the password and a freshly generated device id through InstagramService. A 2xx answer
 * goes to EditCodeActivity.finishSignIn. An error body is parsed with Gson, and then either
 * EditCodeActivity opens with the challenge URL or the message is shown as a toast. Callbacks
 * arrive on the main thread, so they can show toasts and start activities directly.
 */
package tr.norbelor.trackernew.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import sw.pro.tracker.R;
import tr.norbelor.trackernew.entities.ErrorBody;
import tr.norbelor.trackernew.image.DeviceIdGenerator;
import tr.norbelor.trackernew.image.JsonUtils;
import tr.norbelor.trackernew.image.ToastHelper;
import tr.norbelor.trackernew.instagram.InstagramService;
import tr.norbelor.trackernew.instagram.response.LoginResponse;
import tr.norbelor.trackernew.session.UserSessionManager;

/**
 * The launcher: a saved session goes straight to MainActivity, otherwise the user signs in here.
 * A challenge continues in EditCodeActivity.
 */
public class LoginActivity extends AppCompatActivity {

    private EditText mUserName;
    private EditText mPassword;

    /**
     * One callback object reused for every tap; through LoginActivity.this it holds the activity
     * until the call finishes.
     */
    private Callback<LoginResponse> loginCallback = new Callback<LoginResponse>() {
        @Override
        public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
            if (response.isSuccessful()) {
                EditCodeActivity.finishSignIn(LoginActivity.this, response);
                return;
            }
            try {
                // The error body can be read only once. Only an IOException from reading it is
                // caught here.
                ErrorBody error = JsonUtils.getGson().fromJson(response.errorBody().string(), ErrorBody.class);
                if (error.getChallenge() != null) {
                    Intent intent = new Intent(LoginActivity.this, EditCodeActivity.class);
                    // Passed under the "url" extra, which EditCodeActivity uses to post the
                    // security code.
                    intent.putExtra("url", error.getChallenge().getUrl());
                    startActivity(intent);
                } else {
                    ToastHelper.showToast(LoginActivity.this, error.getMessage());
                }
            } catch (IOException e) {
                ToastHelper.showToast(LoginActivity.this, e.getLocalizedMessage());
            }
        }

        @Override
        public void onFailure(Call<LoginResponse> call, Throwable t) {
            ToastHelper.showToast(LoginActivity.this, t.getLocalizedMessage());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Checked before setContentView, so a returning user never sees the form.
        if (!UserSessionManager.getInstance().isLoggedOut(this)) {
            startActivity(new Intent(this, MainActivity.class));
            // Removes the login screen from the back stack, so pressing back in MainActivity does
            // not return here.
            finish();
            return;
        }
        setContentView(R.layout.activity_login);
        mUserName = findViewById(R.id.et_username);
        mPassword = findViewById(R.id.et_password);
        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new device id is generated on every tap, and the button stays enabled, so
                // repeated taps send repeated login requests.
                InstagramService.getInstance(LoginActivity.this).login(mUserName.getText().toString(),
                        mPassword.getText().toString(), DeviceIdGenerator.generateDeviceId(), loginCallback);
            }
        });
    }
}
