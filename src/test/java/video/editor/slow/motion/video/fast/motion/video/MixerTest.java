package video.editor.slow.motion.video.fast.motion.video;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import video.editor.slow.motion.video.fast.motion.video.Activity.MainActivity;
import video.editor.slow.motion.video.fast.motion.video.Activity.ShareActivity;
import video.editor.slow.motion.video.fast.motion.video.EditActivites.AudioVideoMixerActivity;
import video.editor.slow.motion.video.fast.motion.video.Utilites.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The audio video mixer, from its tile to the mixed file in its "My creations" tab. */
@RunWith(RobolectricTestRunner.class)
public class MixerTest extends AppFlow {

    @Test
    public void mixesThePickedVideoWithTheChosenSound() throws Exception {
        video("clip.mp4", 4);
        File sound = new File(storage, "tone.m4a");
        run("ffmpeg", "-y", "-f", "lavfi", "-i", "sine=frequency=1000:duration=2", "-c:a", "aac", sound.getPath());
        AudioVideoMixerActivity mixer = pick(tool(R.id.vdad), "clip.mp4", AudioVideoMixerActivity.class);
        mixer.findViewById(R.id.btnAudio).performClick();
        Intent picker = shadowOf(mixer).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertEquals("audio/*", picker.getType());
        // Answers the picker as a file manager would, with a file Uri to the tone.
        shadowOf(mixer).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(sound)));

        save(mixer);
        waitForNext(mixer, ShareActivity.class);
        // The name starts with Mixer_ inside the mixer folder.
        assertTrue(Utils.outputpath.startsWith(storage + "/" + Utils.AppFolderAudioVideoMixer + "/Mixer_"));
        // Stream order counts here: video first, then audio; width is printed only for the video
        // stream.
        assertEquals("codec_name=mpeg4\nwidth=320\ncodec_name=aac\n",
                probe(Utils.outputpath, "stream=codec_name,width"));
        // The sound is the shorter, so the mix lasts as long as the sound.
        assertEquals(2, duration(Utils.outputpath), 0.3);

        MainActivity home = home();
        home.findViewById(R.id.creation).performClick();
        ListView tab = tab(next(home, CreationActivity.class), 0, "Audio Video Mixer");
        assertEquals(1, tab.getAdapter().getCount());
    }

    @Test
    public void saveWithoutSoundAsksForOne() throws Exception {
        video("clip.mp4", 1);
        AudioVideoMixerActivity mixer = pick(tool(R.id.vdad), "clip.mp4", AudioVideoMixerActivity.class);
        save(mixer);
        assertEquals("Choose an audio first", ShadowToast.getTextOfLatestToast());
        // Nothing was started: the save stopped at the toast.
        assertNull(shadowOf(mixer).getNextStartedActivity());
    }
}
