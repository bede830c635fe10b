package video.editor.slow.motion.video.fast.motion.video;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.VideoView;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import video.editor.slow.motion.video.fast.motion.video.Activity.MainActivity;
import video.editor.slow.motion.video.fast.motion.video.Activity.SelectvideoActivity;
import video.editor.slow.motion.video.fast.motion.video.Model.VideoViewInfo;
import video.editor.slow.motion.video.fast.motion.video.Utilites.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the job tests share: the app's storage, media made with the host's ffmpeg, and the steps a
 * user takes from the home screen.
 */
public abstract class AppFlow {

    protected File storage;

    @Before
    public void freshStorage() {
        storage = Environment.getExternalStorageDirectory();
        Utils.RootPath = storage.getPath();
        Utils.video_path1 = null;
        Utils.outputpath = null;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** A test video with a sound track: 320x240, 10 frames a second. */
    protected File video(String name, int seconds) throws Exception {
        File file = new File(storage, name);
        run("ffmpeg", "-y", "-f", "lavfi", "-i", "testsrc=duration=" + seconds + ":size=320x240:rate=10",
                "-f", "lavfi", "-i", "sine=duration=" + seconds, "-c:v", "mpeg4", "-g", "5", "-c:a", "aac", "-shortest", file.getPath());
        return file;
    }

    /** ffprobe's answer for the entries asked, as "key=value" lines. */
    protected static String probe(String path, String entries) throws Exception {
        return run("ffprobe", "-v", "error", "-show_entries", entries, "-of", "default=nw=1", path);
    }

    protected static double duration(String path) throws Exception {
        return Double.parseDouble(probe(path, "format=duration").trim().substring("duration=".length()));
    }

    protected static String run(String... command) throws Exception {
        Process process = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.DISCARD).start();
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(Arrays.toString(command), 0, process.waitFor());
        return output;
    }

    protected static MainActivity home() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Starts the activity that the screen asked for, checking that it is the one expected. */
    protected static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from, intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Waits, running the main thread's work, until the screen starts another (an ffmpeg run). */
    protected static <T extends Activity> T waitForNext(Activity from, Class<T> expected) throws Exception {
        idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        return next(from, expected);
    }

    /** Runs the main thread's work until the condition holds, for a minute at most. */
    protected static void idleUntil(BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 1200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The home tile's tool list. */
    protected static SelectvideoActivity tool(int tileId) {
        MainActivity home = home();
        home.findViewById(tileId).performClick();
        return next(home, SelectvideoActivity.class);
    }

    /** Picks the listed video of that name, which opens the tool's editor. */
    protected static <T extends Activity> T pick(SelectvideoActivity list, String title, Class<T> editor) {
        ListView listView = list.findViewById(R.id.listVideo);
        for (int i = 0; i < listView.getAdapter().getCount(); i++) {
            if (((VideoViewInfo) listView.getAdapter().getItem(i)).title.equals(title)) {
                listView.performItemClick(null, i, i);
                return next(list, editor);
            }
        }
        throw new AssertionError(title + " is not listed");
    }

    /** Hands the editor's player a prepared MediaPlayer of the video's length, as a device would. */
    protected static void prepare(Activity editor, int videoViewId, int durationMs) throws Exception {
        VideoView videoView = editor.findViewById(videoViewId);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Utils.video_path1), new ShadowMediaPlayer.MediaInfo(durationMs, 0));
        MediaPlayer player = new MediaPlayer();
        player.setDataSource(Utils.video_path1);
        player.prepare();
        shadowOf(videoView).getOnPreparedListener().onPrepared(player);
    }

    /** The list of "My creations" tab that index, checking its title. */
    protected static ListView tab(CreationActivity creations, int index, String title) {
        ViewPager pager = creations.findViewById(R.id.viewPager);
        assertEquals(title, pager.getAdapter().getPageTitle(index));
        pager.setCurrentItem(index);
        shadowOf(Looper.getMainLooper()).idle();
        Class<?> tab = ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getClass();
        for (Fragment fragment : creations.getSupportFragmentManager().getFragments()) {
            if (fragment.getClass() == tab) {
                return (ListView) fragment.getView();
            }
        }
        throw new AssertionError(title + " is not shown");
    }

    protected static void save(Activity editor) {
        shadowOf(editor).clickMenuItem(R.id.save);
    }
}
