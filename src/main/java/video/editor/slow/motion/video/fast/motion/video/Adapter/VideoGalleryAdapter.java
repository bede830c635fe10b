/*
 * Builds one AbsListView row per VideoViewInfo, showing its title, a Glide bitmap loaded from its
 * filePath, the file's size on disk and its formatted duration. getView ignores convertView and
 * inflates a fresh row on every call, so no view state passes between positions. The context and
 * the item list are public fields, and the list is the caller's own, held by reference.
 */
package video.editor.slow.motion.video.fast.motion.video.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import video.editor.slow.motion.video.fast.motion.video.Model.VideoViewInfo;
import video.editor.slow.motion.video.fast.motion.video.R;
import video.editor.slow.motion.video.fast.motion.video.Utilites.Utils;

public class VideoGalleryAdapter extends BaseAdapter {

    public Context context;
    public List<VideoViewInfo> videoItems;

    public VideoGalleryAdapter(Context context, ArrayList<VideoViewInfo> videoItems) {
        this.context = context;
        this.videoItems = videoItems;
    }

    @Override
    public int getCount() {
        return videoItems.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike getItemId, this returns the VideoViewInfo itself; an out-of-range position throws
        // from the list.
        return videoItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("WrongConstant")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // With a null root, the inflated layout's own root layout params are not applied, and the
        // next line supplies full screen width with wrapping height.
        View view = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.activity_video_list2, null);
        view.setLayoutParams(new AbsListView.LayoutParams(context.getResources().getDisplayMetrics().widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT));
        ImageView imageView = (ImageView) view.findViewById(R.id.ImageView);
        // asBitmap has Glide decode filePath as a single still Bitmap into this row's ImageView.
        Glide.with(context).load(videoItems.get(position).filePath).asBitmap().into(imageView);
        TextView textView = (TextView) view.findViewById(R.id.TextView);
        TextView txtSize = (TextView) view.findViewById(R.id.txtSize);
        TextView txtTime = (TextView) view.findViewById(R.id.txtTime);
        textView.setText(videoItems.get(position).title);
        // length() is in bytes and is 0 for a missing file; integer division drops the remainder,
        // so 5,000,000 bytes gives 4882 KB.
        int sizeInKb = (int) (new File(videoItems.get(position).getFilePath()).length() / 1024);
        // Only sizes strictly above 1024 KB switch to whole, truncated megabytes: 4882 KB shows
        // "4MB", while exactly 1,048,576 bytes stays "1024KB".
        if (sizeInKb > 1024) {
            txtSize.setText((sizeInKb / 1024) + "MB");
        } else {
            txtSize.setText(sizeInKb + "KB");
        }
        try {
            // getDuration() is parsed as milliseconds. A null or non-numeric value shows "00:00".
            txtTime.setText(Utils.milliSecondsToTimer(Long.parseLong(videoItems.get(position).getDuration())));
        } catch (Exception e) {
            txtTime.setText("00:00");
        }
        return view;
    }
}
