/*
 * Base for API answers parsed by Gson. isSuccessful is true only when status equals "ok", so a
 * missing status counts as a failure.
 */
package tr.norbelor.trackernew.instagram.response;

/**
 * Fields every API answer carries: status ("ok" or "fail") and an optional message.
 */
public class BaseResponse {
    private String message;
    private String status;

    public String getMessage() {
        return message;
    }

    public boolean isSuccessful() {
        return "ok".equals(status);
    }
}
