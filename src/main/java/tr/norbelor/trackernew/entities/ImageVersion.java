/*
 * Gson-filled list of an image's candidate URLs. The adapters always read the first candidate's
 * url.
 */
package tr.norbelor.trackernew.entities;

import java.util.List;

/**
 * The sizes an image is served in, largest first.
 */
public class ImageVersion {
    private List<Candidate> candidates;

    public List<Candidate> getCandidates() {
        return candidates;
    }

    public static class Candidate {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
