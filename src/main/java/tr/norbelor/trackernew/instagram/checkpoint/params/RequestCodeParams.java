/*
 * Holds a choice and a device id as two mutable strings; the setters store values exactly as
 * given, and any field left unset reads back as null.
 */
package tr.norbelor.trackernew.instagram.checkpoint.params;

public class RequestCodeParams {

    private String choice;
    private String device_id;

    public String getChoice() {
        return choice;
    }

    public String getDevice_id() {
        return device_id;
    }

    public void setChoice(String choice) {
        this.choice = choice;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }
}
