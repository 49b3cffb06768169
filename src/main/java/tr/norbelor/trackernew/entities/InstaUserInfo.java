/*
 * Bundles one account's profile and session state: user name and id, avatar URL, contact details,
 * password, two cookie strings, a header, a session token, a uuid, a media count and the
 * SLoginResponse data. Every field is independent, and no method derives one field from another.
 * Callers must keep related values, such as the cookies and the session token, consistent with
 * each other.
 */
package tr.norbelor.trackernew.entities;

import tr.norbelor.trackernew.server.response.SLoginResponse;

public class InstaUserInfo {
    private String avatarUrl;
    /**
     * cookie and sCookie are separate fields with separate accessors; setCookie does not touch
     * sCookie, and setsCookie does not touch cookie.
     */
    private String cookie;
    private SLoginResponse data;
    private String email;
    private String header;
    /**
     * Primitive long, so it defaults to 0. userid, by contrast, is a boxed Long and stays null
     * until setUserid is called.
     */
    private long    media_count;
    private String password;
    private String phonenum;
    private String sCookie;
    private String sessionToken;
    private String userName;
    private Long userid;
    private String uuid;

    public String getAvatarUrl() {
        return this.avatarUrl;
    }

    public String getCookie() {
        return this.cookie;
    }

    public SLoginResponse getData() {
        return this.data;
    }

    public String getEmail() {
        return this.email;
    }

    public String getHeader() {
        return this.header;
    }

    public long getMedia_count() {
        return this.media_count;
    }

    public String getPassword() {
        return this.password;
    }

    public String getPhonenum() {
        return this.phonenum;
    }

    public String getSessionToken() {
        return this.sessionToken;
    }

    public String getUserName() {
        return this.userName;
    }

    public Long getUserid() {
        return this.userid;
    }

    public String getUuid() {
        return this.uuid;
    }

    /**
     * Named getsCookie, with a lower-case s after get, to match the setter setsCookie below.
     */
    public String getsCookie() {
        return this.sCookie;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }

    public void setData(SLoginResponse data) {
        this.data = data;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public void setMedia_count(long media_count) {
        this.media_count = media_count;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPhonenum(String phonenum) {
        this.phonenum = phonenum;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserid(Long userid) {
        this.userid = userid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setsCookie(String sCookie) {
        this.sCookie = sCookie;
    }
}
