/*
 * Maps a response carrying one user record by adding a single UserDetail field to what
 * BaseResponse holds.
 */
package tr.norbelor.trackernew.instagram.response;

import tr.norbelor.trackernew.entities.UserDetail;

public class UserDetailResponse extends BaseResponse {
    private UserDetail user;

    public UserDetail getUser() {
        return user;
    }

    public void setUser(UserDetail user) {
        this.user = user;
    }

}
