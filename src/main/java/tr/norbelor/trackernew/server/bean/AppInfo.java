/*
 * Gson-filled settings from the server's sign-in answer, reached through
 * SLoginResponse.getAppinfo. It holds the plan list, a contact email, privacy and terms addresses,
 * and flags for business mode and for asking for a rating. Read-only.
 */
package tr.norbelor.trackernew.server.bean;

import java.util.List;

/**
 * Settings the app server hands out at sign-in.
 */
public class AppInfo {
    private boolean business;
    private String email;
    private List<Iap> iap;
    private boolean needRate;
    private String privacy;
    private String tos;

    public boolean isBusiness() {
        return business;
    }

    public String getEmail() {
        return email;
    }

    public List<Iap> getIap() {
        return iap;
    }

    public boolean isNeedRate() {
        return needRate;
    }

    public String getPrivacy() {
        return privacy;
    }

    public String getTos() {
        return tos;
    }
}
