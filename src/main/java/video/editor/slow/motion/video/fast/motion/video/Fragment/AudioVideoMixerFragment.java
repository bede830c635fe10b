package video.editor.slow.motion.video.fast.motion.video.Fragment;

import android.app.Activity;
import android.widget.BaseAdapter;

import java.util.ArrayList;

import video.editor.slow.motion.video.fast.motion.video.Adapter.AudioVideoMixerCreationAdapter;
import video.editor.slow.motion.video.fast.motion.video.Utilites.Utils;

public class AudioVideoMixerFragment extends CreationListFragment {

    @Override
    String folder() {
        return Utils.AppFolderAudioVideoMixer;
    }

    @Override
    BaseAdapter adapter(Activity activity, ArrayList<String> files) {
        return new AudioVideoMixerCreationAdapter(activity, files);
    }
}
