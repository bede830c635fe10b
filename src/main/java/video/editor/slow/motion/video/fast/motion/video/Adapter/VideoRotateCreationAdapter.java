/*
 * Fills list rows from a list of video paths, one per path, with the file name, the duration taken
 * from metadata, and a center-cropped thumbnail loaded by Glide. Rows are inflated only when the
 * list offers none to recycle, and their child views are kept in a ViewHolder stored as the view
 * tag. Every getView call then points the single shared retriever at that row's path before
 * filling the duration.
 */
package video.editor.slow.motion.video.fast.motion.video.Adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

import video.editor.slow.motion.video.fast.motion.video.R;
import video.editor.slow.motion.video.fast.motion.video.Utilites.Utils;

public class VideoRotateCreationAdapter extends BaseAdapter {

    private static LayoutInflater inflater = null;
    private Activity dactivity;
    ArrayList<String> imagegallary = new ArrayList<>();
    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
    SparseBooleanArray mSparseBooleanArray;
    MediaMetadataRetriever metaRetriever;
    View vi;
    int width;
    private int imageSize;

    @SuppressLint("WrongConstant")
    public VideoRotateCreationAdapter(Activity activity, ArrayList<String> videoList) {
        this.dactivity = activity;
        imagegallary = videoList;
        inflater = (LayoutInflater) dactivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mSparseBooleanArray = new SparseBooleanArray(imagegallary.size());
    }


    @Override
    public int getCount() {
        return imagegallary.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, which is also used as the id, so both shift if the list is
        // reordered.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View view, final ViewGroup viewGroup) {
        ViewHolder holder;
        DisplayMetrics metrics = dactivity.getResources().getDisplayMetrics();
        // Fetched on each call so newly built rows match the current screen width.
        width = metrics.widthPixels;
        int height = metrics.heightPixels;

        // With no recycled view the row is inflated and tagged with a new holder; a recycled row
        // brings its holder back through getTag.
        if (view == null) {
            view = LayoutInflater.from(dactivity).inflate(R.layout.list_favouritevideo, viewGroup, false);
            holder = new ViewHolder();

            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(width, AbsListView.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(layoutParams);
            view.setPadding(15, 15, 15, 15);
            holder.imgIcon = (ImageView) view.findViewById(R.id.imageView1);
            holder.txtTitle = (TextView) view.findViewById(R.id.txttitle);
            holder.txtDuration = (TextView) view.findViewById(R.id.txtduration);

            new LinearLayout.LayoutParams(width / 3, width / 3);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        File file = new File(imagegallary.get(position));
        // Shows only the last path segment, e.g. "/sdcard/Movies/a.mp4" becomes "a.mp4".
        holder.txtTitle.setText(file.getName());


        // If the source can't be read or has no duration (parseLong throws on null), the catch
        // shows "unknown" instead.
        try {
            retriever.setDataSource(dactivity, Uri.parse(imagegallary.get(position)));

            String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            long timeInmillisec = Long.parseLong(time);
            holder.txtDuration.setText(Utils.milliSecondsToTimer(timeInmillisec));
        } catch (Exception e) {
            holder.txtDuration.setText("unknown");
        }


        // The thumbnail loads off the calling thread; default_video shows meanwhile, and a
        // recycled ImageView drops its earlier request for this one.
        Glide.with(dactivity).load(imagegallary.get(position)).centerCrop().placeholder(R.drawable.default_video).crossFade().into(holder.imgIcon);

        System.gc();
        return view;
    }



    /**
     * Keeps a row's views so reuse avoids repeated findViewById calls.
     */
    static class ViewHolder {
        TextView txtTitle;
        TextView txtDuration;
        ImageView imgIcon;


    }


}
