package video.editor.slow.motion.video.fast.motion.video.Utilites;

import android.graphics.Bitmap;
import android.os.Environment;
import android.text.format.DateFormat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

/**
 * Shared state between the screens (the picked video, the last output) and the app's folders,
 * each a path relative to RootPath.
 */
public class Utils {

    public static String RootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
    public static final String AppFolder = "Video Editor";
    public static final String AppFolderAudioVideoMixer = AppFolder + "/Audio Video Mixer";
    public static final String AppFolderCutter = AppFolder + "/Video Cutter";
    public static final String AppFolderExtractAudio = AppFolder + "/Extract Audio";
    public static final String AppFolderFastMotion = AppFolder + "/Fast Motion";
    public static final String AppFolderSlowMotion = AppFolder + "/Slow Motion";
    public static final String AppFolderVideoMute = AppFolder + "/Video Mute";
    public static final String AppFolderVideoResize = AppFolder + "/Video Resize";
    public static final String AppFolderVideoRotate = AppFolder + "/Video Rotate";
    /** Under AppFolder. */
    public static final String ImageFolderImage = "Video To Image";
    /** Under AppFolder. */
    public static final String ImageFolderImage_Service = "Video To Image Series";
    public static final String TempFolder = "Temp";

    public static String video_path1;
    public static String video_name;
    public static String temp_video_path1;
    public static String outputpath;

    /**
     * The same "mm:ss" text as the editors' getTimeForTrackFormat(ms, true), so the playing position
     * can be compared with the trim labels.
     */
    public static String milliSecondsToTimer(long milliseconds) {
        long minutes = milliseconds / 60000;
        long seconds = milliseconds % 60000 / 1000;
        return (minutes < 10 ? "0" : "") + minutes + ":" + (seconds < 10 ? "0" : "") + seconds;
    }

    public static boolean createDirIfNotExists(String path) {
        File dir = new File(RootPath, path);
        return dir.isDirectory() || dir.mkdirs();
    }

    public static void deleteFiles(String path) {
        File file = new File(path);
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFiles(child.getPath());
            }
        }
        file.delete();
    }

    /** Saves a snapshot as a JPEG into the video to image folder. */
    public static void saveImageBitmap(Bitmap bitmap) {
        String folder = AppFolder + "/" + ImageFolderImage;
        createDirIfNotExists(folder);
        File file = new File(RootPath + "/" + folder, "Snapshot_"
                + DateFormat.format("kk_mm_ss_dd_MM_yyyy", new Date()) + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
