package video.editor.slow.motion.video.fast.motion.video.Fragment;

import android.app.Activity;
import android.widget.BaseAdapter;

import java.util.ArrayList;

import video.editor.slow.motion.video.fast.motion.video.Adapter.VideoSlowMotionCreationAdapter;
import video.editor.slow.motion.video.fast.motion.video.Utilites.Utils;

public class SlowMotionFragment extends CreationListFragment {

    @Override
    String folder() {
        return Utils.AppFolderSlowMotion;
    }

    @Override
    BaseAdapter adapter(Activity activity, ArrayList<String> files) {
        return new VideoSlowMotionCreationAdapter(activity, files);
    }
}
