/*
 * Drives each editor as a user would. A generated clip is picked from the tool's list, and the
 * editor's player is handed a prepared MediaPlayer where the editor needs the clip's length. An
 * option is clicked, and save runs ffmpeg until the next screen starts. The output is then checked
 * with ffprobe for its folder, streams, length or size. Further tests cover a save whose clip was
 * deleted after the pick, an editor opened with no picked video, and leaving each editor after
 * play with nothing left scheduled on the main looper.
 */
package video.editor.slow.motion.video.fast.motion.video;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;

import video.editor.slow.motion.video.fast.motion.video.Activity.ShareActivity;
import video.editor.slow.motion.video.fast.motion.video.Activity.TrimVideoSeek;
import video.editor.slow.motion.video.fast.motion.video.EditActivites.VideoCompressorActivity;
import video.editor.slow.motion.video.fast.motion.video.EditActivites.VideoFastMotionActivity;
import video.editor.slow.motion.video.fast.motion.video.EditActivites.VideoRotateActivity;
import video.editor.slow.motion.video.fast.motion.video.EditActivites.VideoSlowmotionActivity;
import video.editor.slow.motion.video.fast.motion.video.EditActivites.VideotoAudioActivity;
import video.editor.slow.motion.video.fast.motion.video.EditActivites.VideotoImageActivity;
import video.editor.slow.motion.video.fast.motion.video.EditActivites.VideotoImageseriesActivity;
import video.editor.slow.motion.video.fast.motion.video.EditActivites.VideomuteActivity;
import video.editor.slow.motion.video.fast.motion.video.EditActivites.VideotrimActivity;
import video.editor.slow.motion.video.fast.motion.video.Utilites.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Each editor, from its home tile to its saved output and the screen after it. */
@RunWith(RobolectricTestRunner.class)
public class EditorsTest extends AppFlow {

    /**
     * The output path itself is the failure message, so a wrong folder shows where the file went.
     */
    private void assertSavedIn(String folder) {
        assertTrue(Utils.outputpath, Utils.outputpath.startsWith(storage + "/" + folder + "/"));
        assertTrue(new File(Utils.outputpath).isFile());
    }

    /** Saves, then waits for the screen after it: the gallery hears of the output once it is written. */
    private static <T extends Activity> T saveAndWait(Activity editor, Class<T> next) throws Exception {
        save(editor);
        // Right after save the output is not yet in the scanner's list; it must be there once the
        // next screen starts, so a scan sent before ffmpeg finishes fails here.
        assertFalse(ShadowMediaScannerConnection.getSavedPaths().contains(Utils.outputpath));
        T screen = waitForNext(editor, next);
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(Utils.outputpath));
        return screen;
    }

    /**
     * The thumbs take milliseconds of the clip: 1000 and 4000 keep 1 s to 4 s, a 3 s span.
     */
    private static void range(Activity editor, int left, int right) {
        TrimVideoSeek bar = editor.findViewById(R.id.seek_bar_trim1);
        bar.setLeftProgress(left);
        bar.setRightProgress(right);
    }

    @Test
    public void extractAudioKeepsOnlyTheSound() throws Exception {
        video("clip.mp4", 4);
        VideotoAudioActivity editor = pick(tool(R.id.vdtoaudio), "clip.mp4", VideotoAudioActivity.class);
        // Robolectric's VideoView does not prepare on its own, so the 4000 ms length reaches the
        // editor only through this call.
        prepare(editor, R.id.vvVideoView1, 4000);
        ShareActivity share = saveAndWait(editor, ShareActivity.class);
        assertSavedIn(Utils.AppFolderExtractAudio);
        // Exactly one stream, of audio: the clip's video stream is gone.
        assertEquals("codec_type=audio\n", probe(Utils.outputpath, "stream=codec_type"));

        share.findViewById(R.id.btnShare).performClick();
        // The share button starts a chooser, and the send intent is the one wrapped in its
        // EXTRA_INTENT.
        Intent sent = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        Uri stream = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        // Reading the shared Uri back through the content resolver must give as many bytes as the
        // output file holds.
        assertEquals(new File(Utils.outputpath).length(), RuntimeEnvironment.getApplication()
                .getContentResolver().openInputStream(stream).readAllBytes().length);
    }

    @Test
    public void cutKeepsTheChosenSpan() throws Exception {
        video("clip.mp4", 6);
        VideotrimActivity editor = pick(tool(R.id.vdcut), "clip.mp4", VideotrimActivity.class);
        prepare(editor, R.id.vvVideoView1, 6000);
        range(editor, 1000, 4000);
        saveAndWait(editor, ShareActivity.class);
        assertSavedIn(Utils.AppFolderCutter);
        // 6 s clip cut at 1000..4000 ms gives 3 s; the 0.6 s slack covers cuts landing on
        // keyframes, one every 5 frames, which is half a second at 10 fps.
        assertEquals(3, duration(Utils.outputpath), 0.6);
    }

    @Test
    public void muteDropsTheSound() throws Exception {
        video("clip.mp4", 6);
        VideomuteActivity editor = pick(tool(R.id.vdmute), "clip.mp4", VideomuteActivity.class);
        prepare(editor, R.id.vvVideoView, 6000);
        // Mute also has a trim bar: 0..4000 ms of the 6 s clip keeps 4 s.
        range(editor, 0, 4000);
        saveAndWait(editor, ShareActivity.class);
        assertSavedIn(Utils.AppFolderVideoMute);
        // Only a video stream remains.
        assertEquals("codec_type=video\n", probe(Utils.outputpath, "stream=codec_type"));
        assertEquals(4, duration(Utils.outputpath), 0.6);
    }

    @Test
    public void slowMotionStretchesByTheChosenFactor() throws Exception {
        video("clip.mp4", 3);
        VideoSlowmotionActivity editor = pick(tool(R.id.vdslow), "clip.mp4", VideoSlowmotionActivity.class);
        prepare(editor, R.id.vvVideoView, 3000);
        // A 3 s clip made 3x slower: 3 × 3 = 9 s.
        editor.findViewById(R.id.rb3x).performClick();
        saveAndWait(editor, ShareActivity.class);
        assertSavedIn(Utils.AppFolderSlowMotion);
        assertEquals(9, duration(Utils.outputpath), 0.6);
    }

    @Test
    public void fastMotionShortensByTheChosenFactor() throws Exception {
        video("clip.mp4", 8);
        VideoFastMotionActivity editor = pick(tool(R.id.vdfast), "clip.mp4", VideoFastMotionActivity.class);
        prepare(editor, R.id.vvVideoView, 8000);
        // An 8 s clip made 4x faster: 8 / 4 = 2 s, within 0.4 s.
        editor.findViewById(R.id.rb4x).performClick();
        saveAndWait(editor, ShareActivity.class);
        assertSavedIn(Utils.AppFolderFastMotion);
        assertEquals(2, duration(Utils.outputpath), 0.4);
    }

    @Test
    public void rotateSwapsWidthAndHeight() throws Exception {
        video("clip.mp4", 2);
        VideoRotateActivity editor = pick(tool(R.id.vdrotate), "clip.mp4", VideoRotateActivity.class);
        // In this editor rb4x picks the rotation, and the 320x240 clip must come out 240x320.
        editor.findViewById(R.id.rb4x).performClick();
        saveAndWait(editor, ShareActivity.class);
        assertSavedIn(Utils.AppFolderVideoRotate);
        assertTrue(probe(Utils.outputpath, "stream=width,height").contains("width=240\nheight=320\n"));
    }

    @Test
    public void resizeGivesTheChosenSize() throws Exception {
        video("clip.mp4", 2);
        VideoCompressorActivity editor = pick(tool(R.id.vdcompressor), "clip.mp4", VideoCompressorActivity.class);
        // Here rb4x picks the size, and the 320x240 clip must come out 640x480.
        editor.findViewById(R.id.rb4x).performClick();
        saveAndWait(editor, ShareActivity.class);
        assertSavedIn(Utils.AppFolderVideoResize);
        assertTrue(probe(Utils.outputpath, "stream=width,height").contains("width=640\nheight=480\n"));
    }

    @Test
    public void videoToImageSavesFramesAndTheSnapshot() throws Exception {
        File clip = video("clip.mp4", 4);
        VideotoImageActivity editor = pick(tool(R.id.vdtophoto), "clip.mp4", VideotoImageActivity.class);
        // Registers one blank 32x24 bitmap at time 0 for the clip's path, taken as a Uri, so the
        // shadow retriever has a frame to hand back.
        ShadowMediaMetadataRetriever.addFrame(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                Uri.parse(clip.getPath())), 0, Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888));
        save(editor);
        // This editor goes on to "My creations" rather than the share screen.
        waitForNext(editor, CreationActivity.class);
        String[] images = new File(storage, Utils.AppFolder + "/" + Utils.ImageFolderImage).list();
        int frames = 0, snapshots = 0;
        for (String image : images) {
            frames += image.startsWith("Image_") && image.endsWith(".jpg") ? 1 : 0;
            snapshots += image.startsWith("Snapshot_") && image.endsWith(".jpg") ? 1 : 0;
        }
        // At least two Image_ frames from the 4 s clip, and exactly one Snapshot_ file, the prefix
        // that Utils.saveImageBitmap gives.
        assertTrue(frames >= 2);
        assertEquals(1, snapshots);
    }

    @Test
    public void imageSeriesTakesOneFrameEveryTypedSeconds() throws Exception {
        video("clip.mp4", 6);
        VideotoImageseriesActivity editor = pick(tool(R.id.vdtoimageseries), "clip.mp4", VideotoImageseriesActivity.class);
        ((EditText) editor.findViewById(R.id.edtSecond)).setText("1");
        save(editor);
        waitForNext(editor, CreationActivity.class);
        int frames = new File(storage, Utils.AppFolder + "/" + Utils.ImageFolderImage_Service).list().length;
        // A 6 s clip at one frame a second gives about six frames; the range 6..8 leaves room for
        // a frame at either end.
        assertTrue("frames: " + frames, frames >= 6 && frames <= 8);
    }

    @Test
    public void aSaveThatFfmpegCannotDoClosesItsDialogAndSaysSo() throws Exception {
        // The two arrays run in step: tile i opens editor i.
        int[] tiles = {R.id.vdrotate, R.id.vdcompressor, R.id.vdslow, R.id.vdtophoto, R.id.vdtoimageseries};
        Class<?>[] editors = {VideoRotateActivity.class, VideoCompressorActivity.class, VideoSlowmotionActivity.class,
                VideotoImageActivity.class, VideotoImageseriesActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            File clip = video("clip.mp4", 2);
            Activity editor = pick(tool(tiles[i]), "clip.mp4", editors[i].asSubclass(Activity.class));
            // Deleting the clip after the pick leaves the editor a path ffmpeg cannot open, so
            // every save in this loop must fail.
            clip.delete();
            EditText seconds = editor.findViewById(R.id.edtSecond);
            // Editors with a seconds field get a valid value, so the failure comes from the
            // missing file and not from an empty field.
            if (seconds != null) {
                seconds.setText("1");
            }
            save(editor);
            // Entries under the tag AAA add up over the loop, so run i waits for i + 1 of them and
            // reads the one at index i.
            int failures = i + 1;
            idleUntil(() -> ShadowLog.getLogsForTag("AAA").size() == failures);
            assertTrue(ShadowLog.getLogsForTag("AAA").get(i).msg.startsWith("FAILED"));
            // The progress dialog must be closed, a "Failed" toast shown and no next screen
            // started.
            assertFalse(editors[i].getName(), ShadowDialog.getLatestDialog().isShowing());
            assertEquals("Failed", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(editor).getNextStartedActivity());
        }
    }

    @Test
    public void videoToImageWithNoChosenVideoSavesNothing() {
        // Built with no picked video, since freshStorage sets Utils.video_path1 to null.
        VideotoImageActivity editor = Robolectric.buildActivity(VideotoImageActivity.class).setup().get();
        save(editor);
        // No progress dialog was ever shown.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void leavingAnEditorAfterPlayingLeavesNothingRunning() throws Exception {
        // The path names a file that is never made.
        Utils.video_path1 = storage + "/clip.mp4";
        Class<?>[] editors = {VideoCompressorActivity.class, VideoRotateActivity.class, VideotoImageActivity.class,
                VideotoImageseriesActivity.class, VideoSlowmotionActivity.class, VideoFastMotionActivity.class,
                VideomuteActivity.class, VideotoAudioActivity.class, VideotrimActivity.class};
        for (int i = 0; i < editors.length; i++) {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(editors[i].asSubclass(Activity.class)).setup();
            // The first four have the plain player, the others the player over the trim bar.
            View play = controller.get().findViewById(i < 4 ? R.id.btnvideoPlay : R.id.btnvideoPlay1);
            play.performClick();
            play.performClick();
            // After full teardown and two seconds of clock, getNextScheduledTaskTime must be
            // Duration.ZERO, which it is when the main looper has nothing queued.
            controller.pause().stop().destroy();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertEquals(editors[i].getName(), Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
        }
    }
}
