/*
 * Holds the fields of an error reply: status, message, error type, a checkpoint URL string and a
 * Challenge object from the checkpoint bean package. All are nullable and filled only through the
 * setters.
 */
package tr.norbelor.trackernew.entities;

import tr.norbelor.trackernew.instagram.checkpoint.bean.Challenge;

public class ErrorBody {
    /**
     * The only field that is not a plain String; it holds the checkpoint package's Challenge
     * object as given to setChallenge.
     */
    private Challenge challenge;
    private String checkpoint_url;
    private String error_type;
    private String message;
    private String status;

    public Challenge getChallenge() {
        return challenge;
    }

    public String getCheckpoint_url() {
        return checkpoint_url;
    }

    public String getError_type() {
        return error_type;
    }

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }

    public void setChallenge(Challenge challenge) {
        this.challenge = challenge;
    }

    public void setCheckpoint_url(String checkpoint_url) {
        this.checkpoint_url = checkpoint_url;
    }

    public void setError_type(String error_type) {
        this.error_type = error_type;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
