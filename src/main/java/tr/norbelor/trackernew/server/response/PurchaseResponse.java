/*
 * Gson-filled result of ServerFacade.requestWithCookie. The JSON key must be spelled "sucess" to
 * map onto the flag.
 */
package tr.norbelor.trackernew.server.response;

/**
 * The app server's answer to a purchase verification.
 */
public class PurchaseResponse {
    private String message;
    private boolean sucess;

    public String getMessage() {
        return message;
    }

    public boolean isSucess() {
        return sucess;
    }
}
