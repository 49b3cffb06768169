/*
 * Models a challenge step reply on top of BaseResponse: a nonce, step data, a step name and a user
 * id. Two checks classify the step by its name alone and never look at step_data.
 */
package tr.norbelor.trackernew.instagram.checkpoint.response;

import tr.norbelor.trackernew.util.StringUtils;
import tr.norbelor.trackernew.instagram.checkpoint.bean.StepData;
import tr.norbelor.trackernew.instagram.response.BaseResponse;

public class ChallengeFirstResponse extends BaseResponse {

    private String nonce_code;
    private StepData step_data;
    private String step_name;
    /**
     * A primitive long, so an unset id reads as 0 rather than null.
     */
    private long user_id;

    public String getNonce_code() {
        return nonce_code;
    }

    public StepData getStep_data() {
        return step_data;
    }

    public String getStep_name() {
        return step_name;
    }

    public long getUser_id() {
        return user_id;
    }

    /**
     * Calls equals on the step name with no guard, so step_name must be set first; only the exact,
     * case-sensitive value "delta_login_review" returns true.
     */
    public boolean isLoginReview() {
        return getStep_name().equals("delta_login_review");
    }

    /**
     * StringUtils.isNotEmpty is tested first, and && stops there when it fails, so equals never
     * runs on that path; "verify_code" gives true, "Verify_code" gives false.
     */
    public boolean isSkipMethod() {
        return StringUtils.isNotEmpty(getStep_name()) && (getStep_name().equals("verify_email") || getStep_name().equals("verify_code"));
    }

    public void setNonce_code(String nonce_code) {
        this.nonce_code = nonce_code;
    }

    public void setStep_data(StepData step_data) {
        this.step_data = step_data;
    }

    public void setStep_name(String step_name) {
        this.step_name = step_name;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }
}
