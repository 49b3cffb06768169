/*
 * Has the same four fields as ChallengeFirstResponse, but its step data is typed StepDataCode and
 * it has no step-name checks. Every member is a plain get or set.
 */
package tr.norbelor.trackernew.instagram.checkpoint.response;

import tr.norbelor.trackernew.instagram.checkpoint.bean.StepDataCode;
import tr.norbelor.trackernew.instagram.response.BaseResponse;

public class RequestCodeResponse extends BaseResponse {

    private String nonce_code;
    private StepDataCode step_data;
    private String step_name;
    /**
     * Primitive long, so an unset id reads as 0, not null.
     */
    private long user_id;

    public String getNonce_code() {
        return nonce_code;
    }

    public StepDataCode getStep_data() {
        return step_data;
    }

    public String getStep_name() {
        return step_name;
    }

    public long getUser_id() {
        return user_id;
    }

    public void setNonce_code(String nonce_code) {
        this.nonce_code = nonce_code;
    }

    public void setStep_data(StepDataCode step_data) {
        this.step_data = step_data;
    }

    public void setStep_name(String step_name) {
        this.step_name = step_name;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }
}
