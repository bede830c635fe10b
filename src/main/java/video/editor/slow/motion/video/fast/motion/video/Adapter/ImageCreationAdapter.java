/*
 * Fills AbsListView rows from a list of file path strings using the listimage layout, one row per
 * string. Each row gets the file name, a Glide thumbnail with the default_image drawable as
 * placeholder, and a duration looked up through a MediaMetadataRetriever that the adapter reuses
 * across rows. Unlike the duration-first binding in the other shown adapters, the thumbnail
 * request starts before the duration lookup. Recycled rows keep their child views in a ViewHolder
 * held in the view's tag.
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

public class ImageCreationAdapter extends BaseAdapter {
    
    private static LayoutInflater inflater = null;
    private Activity dactivity;
    MediaMetadataRetriever metaRetriever;
    private int imageSize;
    SparseBooleanArray mSparseBooleanArray;
    View vi;
    /**
     * Starts empty but is replaced by the caller's list in the constructor, so changes made later
     * to that list reach getCount and getView.
     */
    ArrayList<String> imagegallary = new ArrayList<>();
    int width;
    MediaMetadataRetriever retriever = new MediaMetadataRetriever();


    @SuppressLint("WrongConstant")
    public ImageCreationAdapter(Activity dactivity, ArrayList<String> imagegallary) {

        this.dactivity = dactivity;
        this.imagegallary = imagegallary;
        inflater = (LayoutInflater) dactivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mSparseBooleanArray = new SparseBooleanArray(imagegallary.size());
    }

    public int getCount() {
        return imagegallary.size();
    }

    public Object getItem(int position) {
        // Returns the boxed position; callers wanting the path read imagegallary.get(position).
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Rebinds title, thumbnail and duration on every call, so a reused row carries nothing over
     * from its previous item.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        DisplayMetrics displayMetrics = dactivity.getResources().getDisplayMetrics();
        width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;


        // Inflates a new row only when none is offered for reuse, giving it full screen width,
        // wrapping height and 15 px padding, and tags it with the holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(dactivity).inflate(R.layout.listimage, parent, false);
            holder = new ViewHolder();
            convertView.setLayoutParams(new AbsListView.LayoutParams(width,ViewGroup.LayoutParams.WRAP_CONTENT));
            convertView.setPadding(15,15,15,15);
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
        // File.getName takes the text after the last separator, e.g. "/sdcard/pics/a.jpg" gives
        // "a.jpg".
        holder.txtTitle.setText(new File(imagegallary.get(position)).getName());
        // The thumbnail loads whatever the duration lookup below gives. The placeholder shows
        // until the load finishes.
        Glide.with(dactivity).load(imagegallary.get(position))
                .centerCrop()
                .placeholder(R.drawable.default_image).crossFade()
                .into(holder.imgIcon);
        // A still image has no duration, so its row falls back to "unknown".
        try{
            // Points the shared retriever at this row's source, replacing whatever the previous
            // bind left in it.
            retriever .setDataSource(dactivity, Uri.parse(imagegallary.get(position)));
            // The duration key yields a millisecond string or null; parseLong(null) throws
            // NumberFormatException, which lands in the catch below.
            holder.txtDuration.setText(Utils.milliSecondsToTimer(Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION))));
        }catch (Exception e){
            holder.txtDuration.setText("unknown");
        }
        System.gc();
        return convertView;
    }

    static class ViewHolder {
        ImageView imgIcon;
        TextView txtTitle;
        TextView txtDuration;

    }


}
