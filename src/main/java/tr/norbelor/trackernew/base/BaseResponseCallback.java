package tr.norbelor.trackernew.base;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import tr.norbelor.trackernew.instagram.response.BaseResponse;

/**
 * Turns a Retrofit result into exactly one call per request: onSuccess if both the HTTP status and
 * the body's own flag report success, otherwise onError.
 */
public abstract class BaseResponseCallback<T extends BaseResponse> implements Callback<T> {
    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        String errorMessage = null;
        if (response.isSuccessful()) {
            T baseResponse = response.body();
            if (baseResponse != null && baseResponse.isSuccessful()) {
                onSuccess(baseResponse);
                return;
            } else {
                // HTTP succeeded but the body reports failure, so the body's message is passed on;
                // an answer without a body passes the HTTP status message.
                errorMessage = baseResponse != null ? baseResponse.getMessage() : response.message();
            }
        } else {
            // Non-2xx status: only the HTTP status message is available here.
            errorMessage = response.message();
        }
        onError(errorMessage);
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        // Network or conversion failure with no response at all; the message may be null.
        onError(t.getLocalizedMessage());
    }

    public abstract void onSuccess(T response);

    public abstract void onError(String errorMessage);
}
