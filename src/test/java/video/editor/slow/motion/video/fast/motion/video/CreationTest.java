/*
 * Checks the "My creations" screen against files written straight into the tool folders under the
 * test storage: a video in the fast motion folder beside a Temp subfolder, a sound in the extract
 * audio folder and a still image in the video to image folder. Each tab is reached through
 * AppFlow.tab, which checks its title and returns the list its fragment shows. Rows are built with
 * the adapter's own getView and read from there. The slow motion tab, whose folder is never made,
 * must come out empty.
 */
package video.editor.slow.motion.video.fast.motion.video;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import video.editor.slow.motion.video.fast.motion.video.Activity.MainActivity;
import video.editor.slow.motion.video.fast.motion.video.Utilites.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** "My creations": each tab lists the files of its tool's folder. */
@RunWith(RobolectricTestRunner.class)
public class CreationTest extends AppFlow {

    /**
     * Builds the row for that position straight from the adapter, with no recycled view, so its
     * texts and image can be read without the list laying itself out.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void tabsListTheirFoldersFiles() throws Exception {
        File fast = new File(storage, Utils.AppFolderFastMotion);
        // The Temp subfolder sits beside the one video, so the count of one below shows that
        // subfolders are not listed.
        new File(fast, Utils.TempFolder).mkdirs();
        video(Utils.AppFolderFastMotion + "/Fast_1.mp4", 1);
        new File(storage, Utils.AppFolderExtractAudio).mkdirs();
        // Sound only, though the file is named .mp4.
        run("ffmpeg", "-y", "-f", "lavfi", "-i", "sine=duration=1", "-c:a", "aac",
                new File(storage, Utils.AppFolderExtractAudio + "/vdtoaudio_1.mp4").getPath());
        new File(storage, Utils.AppFolder + "/" + Utils.ImageFolderImage).mkdirs();
        // One 64x48 frame as a JPEG, so the image tab has a real picture to decode for its
        // thumbnail.
        run("ffmpeg", "-y", "-f", "lavfi", "-i", "testsrc=size=64x48", "-frames:v", "1",
                new File(storage, Utils.AppFolder + "/" + Utils.ImageFolderImage + "/Image_1.jpg").getPath());

        MainActivity home = home();
        home.findViewById(R.id.creation).performClick();
        CreationActivity creations = next(home, CreationActivity.class);

        // Tab indexes follow the pager's order: 0 is the mixer, 1 fast motion, 2 slow motion, 7
        // extract audio and 8 video to image.
        ListView list = tab(creations, 1, "Fast Motion");
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Fast_1.mp4", ((TextView) row(list, 0).findViewById(R.id.txttitle)).getText().toString());
        list = tab(creations, 7, "Extract Audio");
        assertEquals("vdtoaudio_1.mp4", ((TextView) row(list, 0).findViewById(R.id.txttitle)).getText().toString());
        // The expected title ends with a space, and the check is exact.
        list = tab(creations, 8, "Video To Image ");
        View image = row(list, 0);
        assertEquals("Image_1.jpg", ((TextView) image.findViewById(R.id.txttitle)).getText().toString());
        // A still image has no duration, and its thumbnail still loads.
        assertEquals("unknown", ((TextView) image.findViewById(R.id.txtduration)).getText().toString());
        assertNotNull(((ImageView) image.findViewById(R.id.imageView1)).getDrawable());

        // No slow motion folder exists, and its tab lists nothing rather than failing.
        assertEquals(0, tab(creations, 2, "Slow Motion").getAdapter().getCount());
    }
}
