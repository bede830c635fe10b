package video.editor.slow.motion.video.fast.motion.video.Model;

/**
 * A video on the device, as VideoGalleryAdapter shows it: duration is in milliseconds.
 */
public class VideoViewInfo {
    public String filePath;
    public String title;
    public String duration;

    public String getFilePath() {
        return filePath;
    }

    public String getDuration() {
        return duration;
    }
}
