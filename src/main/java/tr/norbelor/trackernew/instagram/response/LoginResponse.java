/*
 * Carries logged_in_user on top of BaseResponse; the field has a plain getter and setter and is
 * null until set.
 */
package tr.norbelor.trackernew.instagram.response;

import tr.norbelor.trackernew.entities.LoginUser;

public class LoginResponse extends BaseResponse {

    private LoginUser logged_in_user;

    public LoginUser getLogged_in_user() {
        return logged_in_user;
    }

    public void setLogged_in_user(LoginUser logged_in_user) {
        this.logged_in_user = logged_in_user;
    }
}
