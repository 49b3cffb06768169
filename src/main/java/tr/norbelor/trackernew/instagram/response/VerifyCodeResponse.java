/*
 * Holds the reply to a checkpoint code step: its step name, a nonce, the user id and typed step
 * data, each returned unchanged by its getter.
 */
package tr.norbelor.trackernew.instagram.response;

import tr.norbelor.trackernew.instagram.checkpoint.bean.StepDataCode;

public class VerifyCodeResponse extends BaseResponse {
    private String step_name;
    private String nonce_code;
    /**
     * A primitive long, so an absent user id reads as 0 rather than null.
     */
    private long user_id;
    /**
     * Null until set; callers must check it before reading the step data.
     */
    private StepDataCode step_data;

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
