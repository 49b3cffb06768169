package tr.norbelor.trackernew.entities;

/**
 * One size a video is served in; Post keeps the list and nothing reads its fields.
 */
public class VideoVersion {
}
