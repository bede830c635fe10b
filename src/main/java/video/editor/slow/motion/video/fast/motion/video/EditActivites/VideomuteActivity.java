/*
 * Previews a chosen video, lets the user pick a range on a trim seek bar, and on Save cuts that
 * range without its audio into a new MP4 with an FFmpeg binary. The input path comes from the
 * static Utils.video_path1. Once the VideoView is prepared, PreparedListener sizes the trim bar,
 * and its listener writes the range as mm:ss into two text views; onOptionsItemSelected later
 * parses those back into seconds for the command. Playback progress comes from two self-reposting
 * runnables: one on a Handler every 100 ms, one on the trim bar every second. The shared ad_code
 * field tells the interstitial's close listener whether to open ShareActivity or finish.
 */
package video.editor.slow.motion.video.fast.motion.video.EditActivites;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.ParseException;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import video.editor.slow.motion.video.fast.motion.video.Activity.ShareActivity;
import video.editor.slow.motion.video.fast.motion.video.Activity.TrimVideoSeek;
import video.editor.slow.motion.video.fast.motion.video.Model.Command;
import video.editor.slow.motion.video.fast.motion.video.R;
import video.editor.slow.motion.video.fast.motion.video.TheCardShop_Const;
import video.editor.slow.motion.video.fast.motion.video.Utilites.Utils;

public class VideomuteActivity extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {
    Toolbar toolbar;
    // This handler is to update the UI with current progress of the video being played.
    private final Handler mHandler = new Handler();
    /**
     * Length of the cut in whole seconds, end minus start, passed to FFmpeg as the -t value.
     */
    private long total_time;
    /**
     * Start and end of the cut in whole seconds, parsed from the mm:ss text of the two trim
     * labels.
     */
    private long start;
    private long end;
    private String start1;
    private String end1;
    /**
     * Full path of the MP4 that the FFmpeg command writes; the success callback scans it for the
     * media store.
     */
    private String OutputAudio;
    private TextView textViewLeft, textViewRight,setduration;
    private TrimVideoSeek seek_bar_trim;
    LinearLayout layreplaceVideo;
    private VideoView vvVideoView;
    private ImageView btnvideoPlay;
    private TextView txtDuration, videoname;
    private SeekBar seekVideo;
    private static final String TAG = "cut";
    /**
     * Each runnable is a single instance, so removeCallbacks with the same reference can cancel
     * any pending post before a new one is queued.
     */
    private Runnable onEverySecond = new EverySecondRunnable();
    private Runnable updateTimeTask = new UpdateTimeRunnable();
    /**
     * ads_const is read from preferences in onCreate: 0 requests normal ads, any other value adds
     * the non-personalized extras. ad_code is 1 after a successful export and 2 when leaving, and
     * onAdClosed acts on it.
     */
    int ads_const, ad_code;
    RelativeLayout layout;
    InterstitialAd mInterstitialAd;
    SharedPreferences spref;

    /**
     * Loads the next interstitial. The same request is built in both branches, except that a
     * nonzero ads_const attaches the bundle from getNonPersonalizedAdsBundle.
     */
    private void requestNewInterstitial() {

        if (ads_const == 0) {
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                    .build();

            mInterstitialAd.loadAd(adRequest);
        } else {
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                    .addNetworkExtrasBundle(AdMobAdapter.class, getNonPersonalizedAdsBundle())
                    .build();

            mInterstitialAd.loadAd(adRequest);

        }

    }

    /**
     * Builds the AdMob network extras with "npa" set to "1", the key AdMob reads to serve
     * non-personalized ads.
     */
    public Bundle getNonPersonalizedAdsBundle() {
        Bundle extras = new Bundle();
        extras.putString("npa", "1");
        return extras;
    }

    Context context;
    FFmpeg ffmpeg;

    /**
     * Gets the library's FFmpeg instance and loads its binary. This needs context to be set first,
     * which onCreate does just before calling it. Failure on an unsupported device is caught and
     * ignored, and LoadBinaryHandler reacts to no load events.
     */
    private void loadFFmpeg() {
        ffmpeg = FFmpeg.getInstance(context);
        try {
            ffmpeg.loadBinary(new LoadBinaryHandler());
        } catch (FFmpegNotSupportedException e) {
            // Handle if FFmpeg is not supported by device
        }
    }

    /**
     * Runs the command asynchronously through the loaded FFmpeg instance; results arrive only
     * through the handler callbacks below.
     */
    private void execFFmpegBinary(final String[] command) {
        try {
            ffmpeg.execute(command, new ExecuteBinaryResponseHandler() {
                @Override
                public void onFailure(String s) {
                    Log.d("AAA", "FAILED with output : " + s);
                    Toast.makeText(getApplicationContext(), "Failed", Toast.LENGTH_SHORT).show();
                }

                @SuppressLint("WrongConstant")
                @Override
                public void onSuccess(String s) {
                    // Scanned once ffmpeg has written it, so the gallery indexes the new video.
                    MediaScannerConnection.scanFile(VideomuteActivity.this, new String[]{OutputAudio}, new String[]{"video/mp4"}, null);

                    // Marks the pending action as "open share screen". If an interstitial is
                    // loaded, it is shown first and onAdClosed starts ShareActivity when it is
                    // dismissed; otherwise ShareActivity starts at once.
                    ad_code = 1;
                    if (mInterstitialAd == null) {
                        startActivity(new Intent(VideomuteActivity.this, ShareActivity.class));

                    } else if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    } else {
                        startActivity(new Intent(VideomuteActivity.this, ShareActivity.class));

                    }

                }

                @Override
                public void onProgress(String s) {

                }

                @Override
                public void onStart() {

                }

                @Override
                public void onFinish() {
                }
            });
        } catch (FFmpegCommandAlreadyRunningException e) {
            // The library throws this when another FFmpeg command is still running, so a second
            // Save during an export only shows this toast.
            Toast toast = Toast.makeText(getApplicationContext(), "Failed Loaded Scott_Play Activity", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videomute_new);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // getSupportActionBar only returns the toolbar after setSupportActionBar on the line
        // above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code 2 means "finish": shown ads defer the finish to onAdClosed, otherwise the
                // activity closes directly.
                ad_code=2;
                if (mInterstitialAd == null) {
                    finish();

                } else if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    finish();
                }
            }
        });

        //binding the xml view with java file
        bindView();
        //set the fetched video path to the videoview
        setVideoView();
        // Assigned before loadFFmpeg, which passes context to FFmpeg.getInstance.
        context = this;

        loadFFmpeg();

        spref = getSharedPreferences("pref_ads", Context.MODE_PRIVATE);

        // Defaults to 0 when the key has never been written, giving the personalized request path.
        ads_const = spref.getInt("ads_const", 0);//0 or 1
        layout = findViewById(R.id.adView);

        //InterstitialAd
        mInterstitialAd = new InterstitialAd(this);
        // When ads are inactive, the interstitial gets no ad unit and is never loaded. isLoaded
        // then stays false, so every navigation path takes its direct branch.
        if (TheCardShop_Const.isActive_adMob) {

            mInterstitialAd.setAdUnitId(TheCardShop_Const.INTRESTITIAL_AD_PUB_ID);

            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    // Load the next interstitial ad in the background
                    requestNewInterstitial();
                    // The close listener is the only place the ad_code value is acted on after an
                    // ad was shown: 1 opens the share screen, 2 finishes.
                    if (ad_code == 1) {
                        startActivity(new Intent(VideomuteActivity.this, ShareActivity.class));
                    }
                    if (ad_code == 2) {
                        finish();
                    }
                }
            });

            requestNewInterstitial();

            //Banner Ad
            if (ads_const == 0) {
                AdView mAdView = new AdView(this);
                mAdView.setAdSize(AdSize.SMART_BANNER);
                mAdView.setAdUnitId(TheCardShop_Const.BANNER_AD_PUB_ID);
                layout.addView(mAdView);
                AdRequest adRequest = new AdRequest.Builder().build();
                mAdView.loadAd(adRequest);
            } else {
                AdView mAdView = new AdView(this);
                mAdView.setAdSize(AdSize.SMART_BANNER);
                mAdView.setAdUnitId(TheCardShop_Const.BANNER_AD_PUB_ID);
                layout.addView(mAdView);
                AdRequest adRequest = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, getNonPersonalizedAdsBundle())
                        .build();
                mAdView.loadAd(adRequest);
            }
        }
    }

    /**
     * Set the fetched video path to the video view
     * and set up the trim seek bar once the video is prepared
     */
    private void setVideoView() {
        // Uses the static path set elsewhere; when it is null, nothing is loaded and the trim bar
        // is never prepared.
        if (Utils.video_path1 != null) {

            videoname.setText(Utils.video_name);
            vvVideoView.setVideoURI(Uri.parse(Utils.video_path1));
            setSeek();
        } else {
            Log.i(TAG, "video does not selected...");
        }
    }

    /**
     * The listener is attached before the path is set, so onPrepared fires for this video and
     * configures the trim bar from its duration.
     */
    private void setSeek() {
        // To play the selected video we set it in the videoview
        vvVideoView.setOnPreparedListener(new PreparedListener());

        String fullPath = Utils.video_path1;
        vvVideoView.setVideoPath(fullPath);

    }

    /**
     * Display the time for which the video trim is being done
     *
     * @param timeInMillis      - time in milliseconds
     * @param padMinutes - whether minutes below 10 get a leading zero
     * @return trackTime - the time formatted as minutes:seconds
     */
    public static String getTimeForTrackFormat(int timeInMillis, boolean padMinutes) {

        // Integer division truncates, so partial seconds are dropped. For example, 75500 ms
        // becomes "01:15" with padMinutes set and "1:15" without it. 59999 ms becomes
        // "00:59".
        int minutes = timeInMillis / (1000 * 60);
        int seconds = (timeInMillis - minutes * 60 * 1000) / 1000;
        String minutesString = "";
        // Minutes are never wrapped into hours and only values below 10 get a zero. For example,
        // 3700000 ms gives "61:40".
        if (padMinutes && minutes < 10) {
            minutesString = "0";
        }
        minutesString += minutes + ":";

        String trackTime;
        if (seconds < 10) {
            trackTime = minutesString + "0" + seconds;
        } else {
            trackTime = minutesString + seconds;
        }
        return trackTime;
    }


    /**
     * Bind view to the respective variables
     */
    private void bindView() {

        // Looks up every view and registers this activity as the listener for the video seek bar,
        // the play button and the replace-video layout.
        layreplaceVideo = (LinearLayout) findViewById(R.id.layreplaceVideo);

        vvVideoView = (VideoView) findViewById(R.id.vvVideoView);

        btnvideoPlay = (ImageView) findViewById(R.id.btnvideoPlay1);

        txtDuration = (TextView) findViewById(R.id.txtDuration1);

        seekVideo = (SeekBar) findViewById(R.id.seekVideo1);
        seek_bar_trim = (TrimVideoSeek) findViewById(R.id.seek_bar_trim1);
        textViewLeft = findViewById(R.id.tvminduration1);
        textViewRight = findViewById(R.id.tvmaxduration1);
        setduration = findViewById(R.id.setduration);
        videoname = findViewById(R.id.videoname);
        seekVideo.setOnSeekBarChangeListener(this);
        btnvideoPlay.setOnClickListener(this);
        layreplaceVideo.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels both repeating runnables so they stop touching views once the activity is gone.
        mHandler.removeCallbacks(updateTimeTask);
        seek_bar_trim.removeCallbacks(onEverySecond);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Clears the shared path, so a later setVideoView or Save sees no selected video.
        Utils.video_path1 = null;
        ad_code = 2;
        if (mInterstitialAd == null) {
            finish();

        } else if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            finish();
        }

    }

    // Stop progress updates while the user drags the video seek bar
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        switch (seekBar.getId()) {

            case R.id.seekVideo1:
                // Stops the 100 ms updates while the user drags, so they don't move the thumb back
                // to the playing position.
                mHandler.removeCallbacks(updateTimeTask);
                break;
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        switch (seekBar.getId()) {
            case R.id.seekVideo1:
                mHandler.removeCallbacks(updateTimeTask);
                // The seek bar max is set to the video duration in ms, so its progress is used
                // directly as a seek position in ms.
                vvVideoView.seekTo(seekVideo.getProgress());
                updateProgressBar();
                break;
        }
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btnvideoPlay1:
                playpause();
                break;

            case R.id.layreplaceVideo:

                finish();
                break;
            case R.id.ic_back:
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void playpause() {
        if (vvVideoView == null) {
            return;
        }
        // Removing the pending tick first keeps a single chain of onEverySecond, since both
        // branches post it again.
        seek_bar_trim.removeCallbacks(onEverySecond);
        if (vvVideoView.isPlaying()) {
            vvVideoView.pause();
            // Shows the raw position in milliseconds, not a formatted time.
            txtDuration.setText(vvVideoView.getCurrentPosition() + "");
            btnvideoPlay.setImageResource(R.drawable.play_icon);
            seek_bar_trim.postDelayed(onEverySecond, 1000);
            seek_bar_trim.setSliceBlocked(false);
            seek_bar_trim.removeVideoStatusThumb();
        } else {
            btnvideoPlay.setImageResource(R.drawable.pause_icon);
            // Playback starts and then jumps to the trim bar's left thumb, so playing always
            // resumes from the start of the selected range.
            vvVideoView.start();
            //  method for video start time per secand
            updateProgressBar();

            //  method for set the setSeek Bar position
            vvVideoView.seekTo(seek_bar_trim.getLeftProgress());

            seek_bar_trim.postDelayed(onEverySecond, 1000);
            seek_bar_trim.setSliceBlocked(false);
            seek_bar_trim. videoPlayingProgress(seek_bar_trim.getLeftProgress());
        }
    }


    /**
     * Updating progress bar
     */
    private void updateProgressBar() {
        // Removing before posting keeps a single pending updateTimeTask, even when called
        // repeatedly.
        mHandler.removeCallbacks(updateTimeTask);
        mHandler.postDelayed(updateTimeTask, 100);
    }

    //Clicked the menu item to save the muted video
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu_save, menu);
        // Inflate the menu; this adds items to the action bar if it is present.

        return true;
    }

    @SuppressLint("WrongConstant")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.save) {
            // The labels hold the mm:ss text written by TrimChangeListener, padded with
            // getTimeForTrackFormat.
            start1 = textViewLeft.getText().toString();
            end1 = textViewRight.getText().toString();

            if (Utils.video_path1 != null) {

                //fetch the starting trim time and end trim time
                String start_ = textViewLeft.getText().toString();
                String end_ = textViewRight.getText().toString();

                // The "mm:ss" pattern matches the padded label text.
                SimpleDateFormat df = new SimpleDateFormat("mm:ss");
                // Parsing in UTC makes the Date's epoch value equal the picked time. For example,
                // "01:15" gives 75000 ms, so start becomes 75.
                df.setTimeZone(TimeZone.getTimeZone("UTC"));
                Date startdate = null, enddate = null;

                try {
                    // parse the start trim time
                    startdate = df.parse(start_);
                    // parse the end trim time
                    enddate = df.parse(end_);
                } catch (ParseException e) {
                    e.printStackTrace();
                } catch (java.text.ParseException e) {
                    e.printStackTrace();
                }
                // convert the trim times to seconds
                start = startdate.getTime() / 1000;
                end = enddate.getTime() / 1000;
                Log.i(TAG, "" + start);
                Log.i(TAG, "" + end);
                total_time = end - start;

                // The file name uses the current time with kk for hour 1 to 24, then day, month
                // and year, so two saves in the same second produce the same path.
                OutputAudio = Utils.RootPath + "/" + Utils.AppFolderVideoMute + "/Mute_" + DateFormat.format("kk_mm_ss_dd_MM_yyyy", new java.util.Date()).toString() + ".mp4";
                // Utils.outputpath is assigned here, so the share screen can find the new file.
                Utils.outputpath = OutputAudio;

                // cut the selected range and drop the audio track
                execFFmpegBinary(new String[]{"-y","-ss",""+start,"-t",""+total_time,"-i",Utils.video_path1, "-an", "-c", "copy", OutputAudio});
                System.out.println("input = " + Utils.temp_video_path1);
                System.out.println("output = " + OutputAudio);
                // Empties and recreates the temp folder under the mute folder right after the
                // export is queued, while FFmpeg is still running.
                Utils.deleteFiles(Utils.RootPath + "/" + Utils.AppFolderVideoMute + "/" + Utils.TempFolder);
                Utils.createDirIfNotExists(Utils.AppFolderVideoMute + "/" + Utils.TempFolder);
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }


    /**
     * <p>Cuts the selected range and mutes it in the background,
     * then opens the share screen</p>
     */
    private class MuteVideo extends AsyncTask<Void, Integer, Void> {

        ProgressDialog dDialog;
        /**
         * Shadows the activity's field of the same name; only this task's own output path is kept
         * here.
         */
        private String OutputAudio;

        @Override
        protected void onPreExecute() {
            dDialog = new ProgressDialog(VideomuteActivity.this);
            dDialog.setIndeterminate(true);
            dDialog.setCancelable(false);
            dDialog.setMessage("Processing Video...");
            dDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            OutputAudio = Utils.RootPath + "/" + Utils.AppFolderVideoMute + "/Mute_" + DateFormat.format("kk_mm_ss_dd_MM_yyyy", new java.util.Date()).toString() + ".mp4";
            // Utils.outputpath is assigned inside the array expression, so ShareActivity gets the
            // same path that is scanned.
            MediaScannerConnection.scanFile(VideomuteActivity.this, new String[]{Utils.outputpath = OutputAudio}, new String[]{"video/mp4"}, null);

            // Uses the start and total_time fields of the activity, so they must already be set by
            // onOptionsItemSelected.
            Command.Getcutmute(Utils.video_path1, OutputAudio, start + "", total_time + "");
            System.out.println("input = " + Utils.temp_video_path1);
            System.out.println("output = " + OutputAudio);
            Utils.deleteFiles(Utils.RootPath + "/" + Utils.AppFolderVideoMute + "/" + Utils.TempFolder);
            Utils.createDirIfNotExists(Utils.AppFolderVideoMute + "/" + Utils.TempFolder);


            return null;
        }

        @SuppressLint("WrongConstant")
        @Override
        protected void onPostExecute(Void aVoid) {
            dDialog.dismiss();
            Toast toast = Toast.makeText(getApplicationContext(), "Done", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            // Opens the share screen and then finishes, so back from sharing does not return here.
            startActivity(new Intent(VideomuteActivity.this, ShareActivity.class));
            finish();
        }
    }


    // use to seek the progress position of the video
    class PreparedListener implements MediaPlayer.OnPreparedListener {

        @Override
        public void onPrepared(MediaPlayer mediaPlayer) {
            // Starts the one-second tick as soon as the video is ready.
            seek_bar_trim.postDelayed(onEverySecond, 1000);
            seek_bar_trim.setSeekBarChangeListener(new TrimChangeListener());
            // All trim values are in milliseconds of the prepared video. The range starts as the
            // whole clip, and the minimum gap is one fifth of it, for example 12000 for a 60000 ms
            // video.
            seek_bar_trim.setMaxValue(mediaPlayer.getDuration());
            //will decide the selected value while trimming
            seek_bar_trim.setLeftProgress(0);
            seek_bar_trim.setRightProgress(mediaPlayer.getDuration());
            seek_bar_trim.setProgressMinDiff(mediaPlayer.getDuration() / 5);
        }


        // shows the selected trim range in the text views
        class TrimChangeListener implements TrimVideoSeek.SeekBarChangeListener {


            @Override
            public void SeekBarValueChanged(int leftThumb, int rightThumb) {

                // Both thumbs and their difference are shown with minute padding, giving the mm:ss
                // form that Save parses.
                textViewLeft.setText(getTimeForTrackFormat(leftThumb, true));
                textViewRight.setText(getTimeForTrackFormat(rightThumb, true));
                setduration.setText(getTimeForTrackFormat(rightThumb - leftThumb, true));
            }
        }


    }

    class EverySecondRunnable implements Runnable {
        @Override
        public void run() {
            TrimVideoSeek vs = seek_bar_trim;
            if (vvVideoView.isPlaying()) {
                seek_bar_trim.postDelayed(onEverySecond, 1000);
            } else {
                vvVideoView.seekTo(vvVideoView.getCurrentPosition());
                seek_bar_trim.postDelayed(onEverySecond, 1000);
            }
        }
    }

    /**
     * Updates the seek bar and elapsed time while the video plays,
     * pausing when the trim end is reached
     */
    class UpdateTimeRunnable implements Runnable {
        @Override
        public void run() {
            // Max follows the duration in ms, keeping the seek bar progress in the same unit as
            // seekTo.
            seekVideo.setProgress(vvVideoView.getCurrentPosition());
            seekVideo.setMax(vvVideoView.getDuration());

            // Reposted before the rest runs, so the 100 ms loop continues while playing and after
            // the pause below, until a removeCallbacks cancels it.
            mHandler.postDelayed(this, 100);
            txtDuration.setText(Utils.milliSecondsToTimer(vvVideoView.getCurrentPosition()) + "");

            String trim_end = textViewRight.getText().toString();
            Log.e("Log same trim_end", trim_end);
            String current_pos = Utils.milliSecondsToTimer(vvVideoView.getCurrentPosition()) + "";
            Log.e("Log same current_pos", current_pos);
            // The stop point is matched by text, so the video pauses only when the timer string
            // for the current position equals the end label exactly, ignoring case.
            if (current_pos.equalsIgnoreCase(trim_end)) {
                vvVideoView.pause();
                btnvideoPlay.setImageResource(R.drawable.play_icon);
                Log.e("Log same value",current_pos+trim_end);
            }else{
                Log.e("Log same else value",current_pos+trim_end);
            }
        }
    }

    /**
     * Empty callbacks: the outcome of loading the binary is not acted on, and FFmpeg commands run
     * only on Save.
     */
    class LoadBinaryHandler extends LoadBinaryResponseHandler {

        @Override
        public void onFailure() {
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onFinish() {
        }
    }
}
