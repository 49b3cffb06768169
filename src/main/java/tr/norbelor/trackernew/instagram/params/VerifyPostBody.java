/*
 * Holds a choice, a device id and a security code in one mutable object, joining the fields of
 * both checkpoint parameter types; nothing is validated, and any field left unset stays null.
 */
package tr.norbelor.trackernew.instagram.params;

public class VerifyPostBody {

    private String choice;
    private String device_id;
    private String security_code;

    public String getChoice() {
        return choice;
    }

    public String getDevice_id() {
        return device_id;
    }

    public String getSecurity_code() {
        return security_code;
    }

    public void setChoice(String choice) {
        this.choice = choice;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setSecurity_code(String security_code) {
        this.security_code = security_code;
    }
}
