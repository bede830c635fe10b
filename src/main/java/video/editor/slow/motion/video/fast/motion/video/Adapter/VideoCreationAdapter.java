/*
 * Maps a list of video path strings to AbsListView rows, one per string, each with a file name, a
 * duration and a Glide thumbnail using default_video as placeholder. The duration comes from one
 * MediaMetadataRetriever that the adapter reuses for each row. Views are recycled with a
 * ViewHolder kept in the view's tag. Positions read straight from the caller's list, which the
 * adapter holds by reference.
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

public class VideoCreationAdapter extends BaseAdapter {
    
    private static LayoutInflater inflater = null;
    private Activity dactivity;
    MediaMetadataRetriever metaRetriever;
    private int imageSize;
    SparseBooleanArray mSparseBooleanArray;
    View vi;
    ArrayList<String> imagegallary = new ArrayList<>();
    /**
     * One instance serves every row; each getView call resets its source before reading the
     * duration.
     */
    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
    int width;


    @SuppressLint("WrongConstant")
    public VideoCreationAdapter(Activity dactivity, ArrayList<String> imagegallary) {

        this.dactivity = dactivity;
        this.imagegallary = imagegallary;
        inflater = (LayoutInflater) dactivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mSparseBooleanArray = new SparseBooleanArray(imagegallary.size());
    }

    public int getCount() {
        return imagegallary.size();
    }

    public Object getItem(int position) {
        // The boxed position, not the list entry, is what callers receive here.
        return position;
    }

    public long getItemId(int position) {
        // The id is the position, so ids shift when items are inserted or removed.
        return position;
    }

    /**
     * All three row fields are set on each call, so recycled rows show only the current item.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        DisplayMetrics displayMetrics = dactivity.getResources().getDisplayMetrics();
        width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;


        // A new row is inflated only when none is offered for reuse; it gets screen width,
        // wrapping height, 15 px padding and its holder as tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(dactivity).inflate(R.layout.list_favouritevideo, parent, false);
            holder = new ViewHolder();
            convertView.setLayoutParams(new AbsListView.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
            convertView.setPadding(15, 15, 15, 15);
            holder.imgIcon = (ImageView) convertView.findViewById(R.id.imageView1);
            holder.txtTitle = (TextView) convertView.findViewById(R.id.txttitle);
            holder.txtDuration = (TextView) convertView.findViewById(R.id.txtduration);
            new LinearLayout.LayoutParams(
                    width / 3,
                    width / 3
            );
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Shows the last path segment, e.g. "/sdcard/out/slow.mp4" shows "slow.mp4".
        holder.txtTitle.setText(new File(imagegallary.get(position)).getName());
        try {
            // Failure to open the source or a null duration string sends control to the catch,
            // which writes "unknown". The read blocks the calling thread.
            retriever.setDataSource(dactivity, Uri.parse(imagegallary.get(position)));
            holder.txtDuration.setText(Utils.milliSecondsToTimer(Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION))));
        } catch (Exception e) {
            holder.txtDuration.setText("unknown");
        }


        // Glide ties this load to the activity and drops any earlier request on the same
        // ImageView, so a recycled row cannot get a stale image.
        Glide.with(dactivity).load(imagegallary.get(position))
                .centerCrop()
                .placeholder(R.drawable.default_video).crossFade()
                .into(holder.imgIcon);

        System.gc();
        return convertView;
    }

    static class ViewHolder {
        ImageView imgIcon;
        TextView txtTitle;
        TextView txtDuration;

    }


}
