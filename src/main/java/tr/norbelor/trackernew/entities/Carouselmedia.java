/*
 * Wraps the single ImageVersion of one carousel item; Post keeps a list of these in its
 * carousel_media field.
 */
package tr.norbelor.trackernew.entities;

public class Carouselmedia {
    private ImageVersion image_versions2;

    public ImageVersion getImage_versions2() {
        return image_versions2;
    }

    public void setImage_versions2(ImageVersion image_versions2) {
        this.image_versions2 = image_versions2;
    }
}
