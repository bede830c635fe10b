package video.editor.slow.motion.video.fast.motion.video.Fragment;

import android.app.Activity;
import android.widget.BaseAdapter;

import java.util.ArrayList;

import video.editor.slow.motion.video.fast.motion.video.Adapter.VideoMuteCreationAdapter;
import video.editor.slow.motion.video.fast.motion.video.Utilites.Utils;

public class VideoMuteFragment extends CreationListFragment {

    @Override
    String folder() {
        return Utils.AppFolderVideoMute;
    }

    @Override
    BaseAdapter adapter(Activity activity, ArrayList<String> files) {
        return new VideoMuteCreationAdapter(activity, files);
    }
}
