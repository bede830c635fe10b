package video.editor.slow.motion.video.fast.motion.video.Fragment;

import android.app.Activity;
import android.widget.BaseAdapter;

import java.util.ArrayList;

import video.editor.slow.motion.video.fast.motion.video.Adapter.VideoCreationAdapter;
import video.editor.slow.motion.video.fast.motion.video.Utilites.Utils;

public class FastMotionFragment extends CreationListFragment {

    @Override
    String folder() {
        return Utils.AppFolderFastMotion;
    }

    @Override
    BaseAdapter adapter(Activity activity, ArrayList<String> files) {
        return new VideoCreationAdapter(activity, files);
    }
}
