/*
 * Parsed by ServerFacade.login and stored on InstaUserInfo. A missing appinfo key leaves
 * getAppinfo returning null.
 */
package tr.norbelor.trackernew.server.response;

import tr.norbelor.trackernew.server.bean.AppInfo;

/**
 * The app server's answer to a sign-in: the settings the screens read.
 */
public class SLoginResponse {
    private AppInfo appinfo;

    public AppInfo getAppinfo() {
        return appinfo;
    }
}
