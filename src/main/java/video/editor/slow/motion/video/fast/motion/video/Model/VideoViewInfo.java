package video.editor.slow.motion.video.fast.motion.video.Model;

/**
 * A video on the device, as VideoGalleryAdapter shows it: size holds its duration in milliseconds.
 */
public class VideoViewInfo {
    public String filePath;
    public String title;
    public String size;

    public String getFilePath() {
        return filePath;
    }

    public String getSize() {
        return size;
    }
}
