package video.editor.slow.motion.video.fast.motion.video.Fragment;

import android.app.Activity;
import android.widget.BaseAdapter;

import java.util.ArrayList;

import video.editor.slow.motion.video.fast.motion.video.Adapter.ImageCreationAdapter;
import video.editor.slow.motion.video.fast.motion.video.Utilites.Utils;

public class VideoToImageFragmentss extends CreationListFragment {

    @Override
    String folder() {
        return Utils.AppFolder + "/" + Utils.ImageFolderImage;
    }

    @Override
    BaseAdapter adapter(Activity activity, ArrayList<String> files) {
        return new ImageCreationAdapter(activity, files);
    }
}
