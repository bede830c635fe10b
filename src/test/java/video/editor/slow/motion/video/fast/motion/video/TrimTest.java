/*
 * Checks the trim range that several editors share. First, the playing-time text must match Utils'
 * timer format for a spread of values. Second, dragging the right thumb of the trim seek bar over
 * to the left edge must stop it at the minimum gap, with both range labels following the thumb.
 */
package video.editor.slow.motion.video.fast.motion.video;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import video.editor.slow.motion.video.fast.motion.video.Activity.TrimVideoSeek;
import video.editor.slow.motion.video.fast.motion.video.EditActivites.VideoSlowmotionActivity;
import video.editor.slow.motion.video.fast.motion.video.EditActivites.VideotrimActivity;
import video.editor.slow.motion.video.fast.motion.video.Utilites.Utils;

import static org.junit.Assert.assertEquals;

/** The trim range that the cut, mute, audio and speed editors rest on. */
@RunWith(RobolectricTestRunner.class)
public class TrimTest extends AppFlow {

    @Test
    public void playingTimeReadsLikeTheTrimLabels() {
        // Covers zero, just under ten seconds, a part second and ten minutes.
        for (int ms : new int[]{0, 9999, 75500, 600000}) {
            assertEquals(VideoSlowmotionActivity.getTimeForTrackFormat(ms, true), Utils.milliSecondsToTimer(ms));
        }
    }

    private static void touch(TrimVideoSeek bar, int action, float x) {
        // Touches at half the bar's height, so only x decides which thumb is hit and where it
        // goes.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, bar.getHeight() / 2f, 0));
    }

    @Test
    public void draggedThumbStopsAtTheMinimumGapAndTheLabelsFollow() throws Exception {
        // Must be set before the editor is built, which reads the clip path.
        Utils.video_path1 = storage + "/clip.mp4";
        VideotrimActivity editor = Robolectric.buildActivity(VideotrimActivity.class).setup().get();
        prepare(editor, R.id.vvVideoView1, 10000);
        TextView left = editor.findViewById(R.id.tvminduration1);
        TextView right = editor.findViewById(R.id.tvmaxduration1);
        // For the 10 000 ms clip, the labels start at the full range, from 0 to 10 s.
        assertEquals("00:00 00:10", left.getText() + " " + right.getText());

        TrimVideoSeek bar = editor.findViewById(R.id.seek_bar_trim1);
        // A press on the last pixel takes the right thumb, and the move and the release at x = 0
        // drag it as far left as it will go.
        touch(bar, MotionEvent.ACTION_DOWN, bar.getWidth() - 1);
        touch(bar, MotionEvent.ACTION_MOVE, 0);
        touch(bar, MotionEvent.ACTION_UP, 0);
        // The gap is a fifth of the video: the right thumb stops 2 s after the left one.
        assertEquals("00:00 00:02", left.getText() + " " + right.getText());
    }
}
