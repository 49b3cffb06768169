package tr.norbelor.trackernew.instagram.checkpoint.bean;

/**
 * The step a challenge asks for: where the code may be sent.
 */
public class StepData {
    private String choice;
    private String email;
    private String phone_number;
}
