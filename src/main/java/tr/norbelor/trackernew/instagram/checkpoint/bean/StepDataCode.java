package tr.norbelor.trackernew.instagram.checkpoint.bean;

/**
 * The step after a code was sent: where it went and how many digits it has.
 */
public class StepDataCode {
    private String contact_point;
    private String form_type;
    private int security_code;
}
