/*
 * Checks that the list reached through a home tile holds the storage's videos, one of them in a
 * subfolder. Picking a video fills Utils.video_path1 and Utils.video_name and opens the tool's
 * editor, whose replace control finishes it. Empty storage gives a list with no rows.
 */
package video.editor.slow.motion.video.fast.motion.video;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import video.editor.slow.motion.video.fast.motion.video.Activity.SelectvideoActivity;
import video.editor.slow.motion.video.fast.motion.video.EditActivites.VideoSlowmotionActivity;
import video.editor.slow.motion.video.fast.motion.video.Utilites.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Picking a video: the list of the storage's videos, and the editor that the tile asked for. */
@RunWith(RobolectricTestRunner.class)
public class SelectVideoTest extends AppFlow {

    @Test
    public void listsTheStoragesVideosAndOpensTheToolsEditorWithThePick() throws Exception {
        video("first.mp4", 1);
        new File(storage, "Movies").mkdir();
        File second = video("Movies/second.mp4", 1);
        SelectvideoActivity list = tool(R.id.vdslow);
        // Both clips count: the one in Movies as well as the one at the root.
        assertEquals(2, ((ListView) list.findViewById(R.id.listVideo)).getAdapter().getCount());
        VideoSlowmotionActivity editor = pick(list, "second.mp4", VideoSlowmotionActivity.class);
        assertEquals(second.getPath(), Utils.video_path1);
        assertEquals("second.mp4", Utils.video_name);

        editor.findViewById(R.id.layreplaceVideo).performClick();
        assertTrue(editor.isFinishing());
    }

    @Test
    public void emptyStorageGivesAnEmptyList() {
        SelectvideoActivity list = tool(R.id.vdcut);
        assertEquals(0, ((ListView) list.findViewById(R.id.listVideo)).getAdapter().getCount());
    }
}
