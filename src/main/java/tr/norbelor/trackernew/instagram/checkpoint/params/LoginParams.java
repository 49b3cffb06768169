/*
 * Carries a device id and a security code as two mutable strings with plain getters and setters
 * and no checks, so either field reads back as null until set.
 */
package tr.norbelor.trackernew.instagram.checkpoint.params;

public class LoginParams {

    private String device_id;
    private String security_code;

    public String getDevice_id() {
        return device_id;
    }

    public String getSecurity_code() {
        return security_code;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setSecurity_code(String security_code) {
        this.security_code = security_code;
    }
}
