/*
 * Wraps the user object returned by a challenge login, adding only logged_in_user to BaseResponse;
 * that field stays null until set.
 */
package tr.norbelor.trackernew.instagram.checkpoint.response;

import tr.norbelor.trackernew.entities.LoginUser;
import tr.norbelor.trackernew.instagram.response.BaseResponse;

public class ChallengeLoginResponse extends BaseResponse {

    private LoginUser logged_in_user;

    public LoginUser getLogged_in_user() {
        return logged_in_user;
    }

    public void setLogged_in_user(LoginUser logged_in_user) {
        this.logged_in_user = logged_in_user;
    }
}
