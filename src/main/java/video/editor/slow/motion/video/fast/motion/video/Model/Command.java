package video.editor.slow.motion.video.fast.motion.video.Model;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runs the ffmpeg binary that MainActivity.libraryAdd puts in the app's data directory and waits
 * for it, with the same arguments as each editor's own ffmpeg command. Times are in seconds.
 */
public class Command {

    private static final String FFMPEG = "/data/data/video.editor.slow.motion.video.fast.motion.video/ffmpeg";

    public static void GetVideoCompressor(String input, String size, String output) {
        run("-y", "-i", input, "-s", size, "-vcodec", "mpeg4", "-acodec", "aac", "-strict", "-2",
                "-ac", "1", "-ar", "16000", "-r", "20", "-ab", "32000", output);
    }

    public static void GetVideoRotate(String input, String filter, String output) {
        run("-y", "-i", input, "-vf", filter, "-c:a", "copy", output);
    }

    public static void GetVideotoAudio(String input, String output, String start, String duration) {
        run("-y", "-ss", start, "-t", duration, "-i", input, "-vn", "-acodec", "copy", output);
    }

    /** One image every interval seconds. */
    public static void GetVideotoImages(String input, String interval, String output) {
        run("-y", "-i", input, "-r", "1/" + interval, output);
    }

    public static void GetVideotoSlowMotion(String input, String filter, String output, String start, String duration) {
        changeSpeed(input, filter, output, start, duration);
    }

    public static void GetVideotofastMotion(String input, String filter, String output, String start, String duration) {
        changeSpeed(input, filter, output, start, duration);
    }

    public static void GetVideotoTrim(String input, String start, String end, String output) {
        run("-y", "-i", input, "-vcodec", "copy", "-acodec", "copy", "-ss", start, "-to", end, output);
    }

    public static void Getcutmute(String input, String output, String start, String duration) {
        run("-y", "-ss", start, "-t", duration, "-i", input, "-an", "-c", "copy", output);
    }

    private static void changeSpeed(String input, String filter, String output, String start, String duration) {
        run("-y", "-ss", start, "-t", duration, "-i", input, "-an", "-filter:v", filter, "-b", "2097k",
                "-r", "60", "-vcodec", "mpeg4", output);
    }

    private static void run(String... arguments) {
        List<String> command = new ArrayList<>();
        command.add(FFMPEG);
        command.addAll(Arrays.asList(arguments));
        try {
            Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
            InputStream output = process.getInputStream();
            while (output.read() != -1) {
                // ffmpeg's log is drained so that it never blocks on a full pipe.
            }
            process.waitFor();
        } catch (IOException | InterruptedException e) {
            e.printStackTrace();
        }
    }
}
