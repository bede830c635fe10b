package video.editor.slow.motion.video.fast.motion.video.Activity;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;

import video.editor.slow.motion.video.fast.motion.video.Adapter.VideoGalleryAdapter;
import video.editor.slow.motion.video.fast.motion.video.EditActivites.AudioVideoMixerActivity;
import video.editor.slow.motion.video.fast.motion.video.EditActivites.VideoCompressorActivity;
import video.editor.slow.motion.video.fast.motion.video.EditActivites.VideoFastMotionActivity;
import video.editor.slow.motion.video.fast.motion.video.EditActivites.VideoRotateActivity;
import video.editor.slow.motion.video.fast.motion.video.EditActivites.VideoSlowmotionActivity;
import video.editor.slow.motion.video.fast.motion.video.EditActivites.VideotoAudioActivity;
import video.editor.slow.motion.video.fast.motion.video.EditActivites.VideotoImageActivity;
import video.editor.slow.motion.video.fast.motion.video.EditActivites.VideotoImageseriesActivity;
import video.editor.slow.motion.video.fast.motion.video.EditActivites.VideomuteActivity;
import video.editor.slow.motion.video.fast.motion.video.EditActivites.VideotrimActivity;
import video.editor.slow.motion.video.fast.motion.video.Model.VideoViewInfo;
import video.editor.slow.motion.video.fast.motion.video.R;
import video.editor.slow.motion.video.fast.motion.video.Utilites.Utils;

/**
 * Lists the videos on the external storage; the one picked goes to the editor of the "selectId"
 * that MainActivity's tile passed (1 to 10).
 */
public class SelectvideoActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

    private static final Class<?>[] EDITORS = {null, AudioVideoMixerActivity.class,
            VideotoAudioActivity.class, VideotrimActivity.class, VideomuteActivity.class,
            VideoSlowmotionActivity.class, VideoFastMotionActivity.class,
            VideotoImageseriesActivity.class, VideotoImageActivity.class, VideoRotateActivity.class,
            VideoCompressorActivity.class};
    private static final String[] VIDEO_EXTENSIONS = {".mp4", ".3gp", ".mkv", ".webm", ".avi", ".mov"};

    private final ArrayList<VideoViewInfo> videos = new ArrayList<>();
    private int selectId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selectvideo);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        selectId = getIntent().getIntExtra("selectId", 0);
        // The editors hand ffmpeg an output path inside these folders, so they must exist first.
        for (String folder : new String[]{Utils.AppFolderAudioVideoMixer, Utils.AppFolderExtractAudio,
                Utils.AppFolderCutter, Utils.AppFolderVideoMute, Utils.AppFolderSlowMotion,
                Utils.AppFolderFastMotion, Utils.AppFolder + "/" + Utils.ImageFolderImage_Service,
                Utils.AppFolder + "/" + Utils.ImageFolderImage, Utils.AppFolderVideoRotate,
                Utils.AppFolderVideoResize}) {
            Utils.createDirIfNotExists(folder);
        }
        findVideos(new File(Utils.RootPath));
        ListView listView = (ListView) findViewById(R.id.listVideo);
        listView.setAdapter(new VideoGalleryAdapter(this, videos));
        listView.setOnItemClickListener(this);
    }

    private void findVideos(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                findVideos(file);
                continue;
            }
            for (String extension : VIDEO_EXTENSIONS) {
                if (file.getName().toLowerCase().endsWith(extension)) {
                    VideoViewInfo video = new VideoViewInfo();
                    video.filePath = file.getPath();
                    video.title = file.getName();
                    video.duration = duration(file.getPath());
                    videos.add(video);
                }
            }
        }
    }

    /** The duration in milliseconds as text, or null where it can't be read. */
    private static String duration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            retriever.release();
            return duration;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Utils.video_path1 = videos.get(position).filePath;
        Utils.video_name = videos.get(position).title;
        startActivity(new Intent(this, EDITORS[selectId]));
    }
}
