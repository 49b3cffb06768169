/*
 * Pairs a LoginUser with a time kept as a String; the time is neither parsed nor format-checked
 * here.
 */
package tr.norbelor.trackernew.entities;

public class LostFollowerLoginUser {
    private LoginUser loginUser;
    private String time;

    public LoginUser getLoginUser() {
        return this.loginUser;
    }

    public String getTime() {
        return this.time;
    }

    public void setLoginUser(LoginUser loginUser) {
        this.loginUser = loginUser;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
