package video.editor.slow.motion.video.fast.motion.video.Fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;

import video.editor.slow.motion.video.fast.motion.video.R;
import video.editor.slow.motion.video.fast.motion.video.Utilites.Utils;

/**
 * A tab of "My creations": lists the files of one output folder (not its Temp folder) with the
 * tool's adapter. A missing folder gives an empty list.
 */
public abstract class CreationListFragment extends Fragment {

    /** The folder, relative to Utils.RootPath. */
    abstract String folder();

    abstract BaseAdapter adapter(Activity activity, ArrayList<String> files);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = (ListView) inflater.inflate(R.layout.fragment_creation, container, false);
        ArrayList<String> files = new ArrayList<>();
        File[] found = new File(Utils.RootPath, folder()).listFiles();
        if (found != null) {
            for (File file : found) {
                if (file.isFile()) {
                    files.add(file.getPath());
                }
            }
        }
        listView.setAdapter(adapter(getActivity(), files));
        return listView;
    }
}
