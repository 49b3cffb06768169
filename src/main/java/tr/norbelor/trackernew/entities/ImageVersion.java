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
        private int height;
        private String url;
        private int width;

        public int getHeight() {
            return height;
        }

        public String getUrl() {
            return url;
        }

        public int getWidth() {
            return width;
        }
    }
}
