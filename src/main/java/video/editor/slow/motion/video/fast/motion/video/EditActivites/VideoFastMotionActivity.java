/*
 * Lets the user pick a trim range and a speed factor for the video whose path is in
 * Utils.video_path1, previews it, and on Save runs an FFmpeg command that cuts that range, drops
 * the audio and speeds the picture up into a new mp4. onCreate binds the views, starts loading the
 * video and the FFmpeg binary, and sets up banner and interstitial ads. Once the player is
 * prepared, the trim bar's time labels become the source of the cut times. The Save menu item
 * parses those labels, builds the command and passes it to execFFmpegBinary, whose success path
 * shows an interstitial or opens ShareActivity directly. ad_code tells a closing ad whether to
 * open ShareActivity (1) or finish the screen (2), and two repeating main-thread tasks track
 * playback and refresh the paused frame.
 */
package video.editor.slow.motion.video.fast.motion.video.EditActivites;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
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

public class VideoFastMotionActivity extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {

    private static final String TAG = "cut";
    public static String outputpath;
    Toolbar toolbar;
    private ImageView btnvideoPlay;
    private VideoView vvVideoView;
    private SeekBar seekVideo;
    private TextView txtDuration, videoname, setduration;

    private TrimVideoSeek seek_bar_trim;
    private TextView textViewLeft;
    private TextView textViewRight;
    private LinearLayout radioGroup;
    /**
     * Trim end in whole seconds, parsed from the right label on Save; start below is the trim
     * start in the same unit, and start1/end1 keep the raw label text.
     */
    private long end;
    private String end1;
    private long start;
    private String start1;
    private int selectedId;

    /**
     * FFmpeg video filter picked from Value on Save, for example setpts=0.25*PTS when Value is 4.
     */
    String Speed;
    FFmpeg ffmpeg;
    LinearLayout layreplaceVideo;
    Context context;
    /**
     * Path of the mp4 being written. It is set on Save before execFFmpegBinary and read later by
     * the success callback, so it must be assigned before the command starts.
     */
    private String OutputAudio;
    /**
     * Length of the cut in seconds (end - start), passed to FFmpeg as -t.
     */
    private long total_time;
    RelativeLayout layout;
    /**
     * Read from the "pref_ads" preferences; 0 selects plain ad requests, and any other value adds
     * the non-personalized extras bundle.
     */
    int ads_const;
    private LinearLayout rb2x, rb3x, rb4x, rb5x, rb6x;
    /**
     * Speed factor from 2 to 6, set by the speed buttons; it stays 2 until one of them is tapped.
     */
    int Value = 2;
    TextView txt_b2, txt_b3, txt_b4, txt_b5, txt_b6;

    SharedPreferences spref;

    /**
     * Loads the next interstitial. It runs once in onCreate and again from onAdClosed, so a later
     * save or exit has a loaded ad to show.
     */
    private void requestNewInterstitial() {
        if (ads_const == 0) {
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID").build();

            mInterstitialAd.loadAd(adRequest);
        } else {
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID").addNetworkExtrasBundle(AdMobAdapter.class, getNonPersonalizedAdsBundle())
                    .build();
            // Load ads into Interstitial Ads
            mInterstitialAd.loadAd(adRequest);
        }
    }

    /**
     * Extras bundle that is attached through addNetworkExtrasBundle when ads_const is not 0.
     */
    public Bundle getNonPersonalizedAdsBundle() {
        Bundle extras = new Bundle();
        extras.putString("npa", "1");
        return extras;
    }

    InterstitialAd mInterstitialAd;
    /**
     * Set to 1 on FFmpeg success and to 2 on exit; onAdClosed reads it to decide between opening
     * ShareActivity and finishing. Its default 0 makes a closed ad do neither.
     */
    int ad_code;

    /**
     * Hosts updateTimeTask. The handler is created with the activity, so it posts to the main
     * thread and the task can touch views.
     */
    private final Handler mHandler = new Handler();

    /**
     * Posted on seek_bar_trim's own queue, not on mHandler, so it must be removed through
     * seek_bar_trim.removeCallbacks, as onDestroy and playpause do.
     */
    private Runnable onEverySecond = new EverySecondTask();

    private Runnable updateTimeTask = new UpdateTimeTask();

    /**
     * Needs context to be set already; onCreate assigns it just before calling this. If the device
     * is unsupported, the exception is swallowed and the user is not told.
     */
    private void loadFFmpeg() {
        ffmpeg = FFmpeg.getInstance(context);
        try {
            ffmpeg.loadBinary(new LoadCallback());
        } catch (FFmpegNotSupportedException e) {
            // FFmpeg is not supported by this device
        }
    }


    /**
     * Starts the command without blocking the caller; the handler's callbacks run when FFmpeg
     * ends.
     */
    private void execFFmpegBinary(final String[] command) {
        try {
            ffmpeg.execute(command, new ExecuteBinaryResponseHandler() {
                @Override
                public void onFailure(String s) {
                    Log.d("AAA", "FAILED with output : " + s);
                    // The full FFmpeg output is logged under "AAA", while the user only sees a
                    // short toast.
                    Toast.makeText(getApplicationContext(), "Failed", Toast.LENGTH_SHORT).show();
                }

                @SuppressLint("WrongConstant")
                @Override
                public void onSuccess(String s) {
                    // Set before the ad is shown, so onAdClosed knows to go on to ShareActivity.
                    ad_code = 1;
                    // Scanned once ffmpeg has written it, so the gallery indexes the new video.
                    MediaScannerConnection.scanFile(VideoFastMotionActivity.this, new String[]{OutputAudio}, new String[]{"video/mp4"}, null);
                    // With no loaded ad, ShareActivity opens at once; otherwise it opens from
                    // onAdClosed after the ad is dismissed. This activity is not finished on
                    // either path.
                    if (mInterstitialAd == null) {
                        Intent intent = new Intent(VideoFastMotionActivity.this, ShareActivity.class);
                        startActivity(intent);
                    } else {
                        if (mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                        } else {
                            Intent intent = new Intent(VideoFastMotionActivity.this, ShareActivity.class);
                            startActivity(intent);

                        }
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
            // Reached when another FFmpeg command is still running; this command is then not run
            // at all.
            Toast toast = Toast.makeText(getApplicationContext(), "Failed Loaded Scott_Play Activity", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_fast_motion_new);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Not null here, because setSupportActionBar ran just above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // The toolbar's up arrow follows the same ad-then-finish path as the back key, with
        // ad_code 2.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad_code = 2;
                if (mInterstitialAd == null) {
                    finish();
                } else {
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    } else {
                        finish();

                    }
                }
            }
        });

        // bindView must run first, because setVideoView writes to videoname and vvVideoView.
        bindView();
        setVideoView();
        context = this;
        loadFFmpeg();
        // Holds a single int that picks between personalized and non-personalized ad requests.
        spref = getSharedPreferences("pref_ads", Context.MODE_PRIVATE);
        ads_const = spref.getInt("ads_const", 0);
        layout = this.findViewById(R.id.adView);
        // Created whether or not ads are active. When they are not, no load is requested, so
        // isLoaded stays false and every caller takes its direct path.
        mInterstitialAd = new InterstitialAd(this);

        if (TheCardShop_Const.isActive_adMob) {
            mInterstitialAd.setAdUnitId(TheCardShop_Const.INTRESTITIAL_AD_PUB_ID);
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    // The next ad is requested before navigating, so a later trigger can show one.
                    requestNewInterstitial();
                    if (ad_code == 1) {
                        Intent intent = new Intent(VideoFastMotionActivity.this, ShareActivity.class);
                        VideoFastMotionActivity.this.startActivity(intent);
                    }
                    if (ad_code == 2) {
                        finish();
                    }
                }
            });

            requestNewInterstitial();
            // Both branches add a smart banner to the adView layout; they differ only in the
            // non-personalized extras on the request.
            if (ads_const == 0) {
                final AdView adView = new AdView(this);
                adView.setAdSize(AdSize.SMART_BANNER);
                adView.setAdUnitId(TheCardShop_Const.BANNER_AD_PUB_ID);
                layout.addView(adView);
                adView.loadAd(new AdRequest.Builder().build());

            } else {
                final AdView adView = new AdView(this);
                adView.setAdSize(AdSize.SMART_BANNER);
                adView.setAdUnitId(TheCardShop_Const.BANNER_AD_PUB_ID);
                layout.addView(adView);
                adView.loadAd(new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, getNonPersonalizedAdsBundle()).build());
            }
        }
    }


    /**
     * When no path is set, nothing is loaded and onPrepared never runs, so the trim bar and its
     * labels stay unset.
     */
    private void setVideoView() {
        // video selected...
        if (Utils.video_path1 != null) {
            videoname.setText(Utils.video_name);
            vvVideoView.setVideoURI(Uri.parse(Utils.video_path1));
            setSeek();
        } else {
            // video does not selected...
            Log.i(TAG, "video does not selected...");
        }
    }

    // ...this method to show the video view and seekbar...
    private void setSeek() {
        // The listener is registered before setVideoPath starts loading, so onPrepared fires for
        // this load.
        vvVideoView.setOnPreparedListener(new PreparedListener());
        vvVideoView.setVideoPath(Utils.video_path1);

    }

    /**
     * method to return time into "MM:SS" format...
     */
    public static String getTimeForTrackFormat(int timeInMilliSeconds, boolean padMinutes) {
        String finalTimerString = "";
        String secondsString = "";
        String minString = "";
        // Convert total duration into time
        // Whole minutes (ms / 60000), then the remainder in whole seconds. For example, 125000 ms
        // gives 2 minutes and (125000 - 120000) / 1000 = 5 seconds, so "02:05". Any sub-second
        // part is dropped.
        int minutes = timeInMilliSeconds / 60000;
        int seconds = (timeInMilliSeconds - (minutes * 60 * 1000)) / 1000;

        // Prepending 0 to minutes if it is one digit
        if ((minutes < 10) && padMinutes) {
            minString = "0" + minutes;
        } else {
            minString = "" + minutes;
        }

        // Prepending 0 to seconds if it is one digit
        if (seconds < 10) {
            secondsString = "0" + seconds;
        } else {
            secondsString = "" + seconds;
        }

        finalTimerString = finalTimerString + minString + ":" + secondsString;

        // return timer string
        return finalTimerString;
    }

    /**
     * Looks up every view and wires the listeners; the seek bar, play button and replace-video
     * layout report to this activity's own callbacks.
     */
    private void bindView() {
        radioGroup = findViewById(R.id.myRadioGroup);
        layreplaceVideo = findViewById(R.id.layreplaceVideo);
        vvVideoView = findViewById(R.id.vvVideoView);
        btnvideoPlay = findViewById(R.id.btnvideoPlay1);
        txtDuration = findViewById(R.id.txtDuration1);
        seekVideo = findViewById(R.id.seekVideo1);
        seek_bar_trim = findViewById(R.id.seek_bar_trim1);
        textViewLeft = findViewById(R.id.tvminduration1);
        textViewRight = findViewById(R.id.tvmaxduration1);
        setduration = findViewById(R.id.setduration);
        videoname = findViewById(R.id.videoname);

        rb2x = findViewById(R.id.rb2x);
        rb3x = findViewById(R.id.rb3x);
        rb4x = findViewById(R.id.rb4x);
        rb5x = findViewById(R.id.rb5x);
        rb6x = findViewById(R.id.rb6x);
        txt_b2 = findViewById(R.id.txt_b2);
        txt_b3 = findViewById(R.id.txt_b3);
        txt_b4 = findViewById(R.id.txt_b4);
        txt_b5 = findViewById(R.id.txt_b5);
        txt_b6 = findViewById(R.id.txt_b6);


        seekVideo.setOnSeekBarChangeListener(this);
        btnvideoPlay.setOnClickListener(this);
        layreplaceVideo.setOnClickListener(this);
        // Each of the five speed listeners sets Value to its factor and repaints all five buttons,
        // so exactly one shows the selected drawable and white text while the others get the
        // unselected drawable and the other colour.
        rb2x.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Value = 2;
                txt_b2.setTextColor(Color.parseColor("#ffffff"));
                txt_b3.setTextColor(Color.parseColor("#00bcd4"));
                txt_b4.setTextColor(Color.parseColor("#00bcd4"));
                txt_b5.setTextColor(Color.parseColor("#00bcd4"));
                txt_b6.setTextColor(Color.parseColor("#00bcd4"));
                rb2x.setBackgroundResource(R.drawable.radio_button_selected);
                rb3x.setBackgroundResource(R.drawable.radio_button_unselected);
                rb4x.setBackgroundResource(R.drawable.radio_button_unselected);
                rb5x.setBackgroundResource(R.drawable.radio_button_unselected);
                rb6x.setBackgroundResource(R.drawable.radio_button_unselected);
            }
        });
        rb3x.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Value = 3;
                txt_b2.setTextColor(Color.parseColor("#00bcd4"));
                txt_b3.setTextColor(Color.parseColor("#ffffff"));
                txt_b4.setTextColor(Color.parseColor("#00bcd4"));
                txt_b5.setTextColor(Color.parseColor("#00bcd4"));
                txt_b6.setTextColor(Color.parseColor("#00bcd4"));
                rb2x.setBackgroundResource(R.drawable.radio_button_unselected);
                rb3x.setBackgroundResource(R.drawable.radio_button_selected);
                rb4x.setBackgroundResource(R.drawable.radio_button_unselected);
                rb5x.setBackgroundResource(R.drawable.radio_button_unselected);
                rb6x.setBackgroundResource(R.drawable.radio_button_unselected);
            }
        });
        rb4x.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Value = 4;
                txt_b2.setTextColor(Color.parseColor("#00bcd4"));
                txt_b3.setTextColor(Color.parseColor("#00bcd4"));
                txt_b4.setTextColor(Color.parseColor("#ffffff"));
                txt_b5.setTextColor(Color.parseColor("#00bcd4"));
                txt_b6.setTextColor(Color.parseColor("#00bcd4"));
                rb2x.setBackgroundResource(R.drawable.radio_button_unselected);
                rb3x.setBackgroundResource(R.drawable.radio_button_unselected);
                rb4x.setBackgroundResource(R.drawable.radio_button_selected);
                rb5x.setBackgroundResource(R.drawable.radio_button_unselected);
                rb6x.setBackgroundResource(R.drawable.radio_button_unselected);
            }
        });
        rb5x.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Value = 5;
                txt_b2.setTextColor(Color.parseColor("#00bcd4"));
                txt_b3.setTextColor(Color.parseColor("#00bcd4"));
                txt_b4.setTextColor(Color.parseColor("#00bcd4"));
                txt_b5.setTextColor(Color.parseColor("#ffffff"));
                txt_b6.setTextColor(Color.parseColor("#00bcd4"));
                rb2x.setBackgroundResource(R.drawable.radio_button_unselected);
                rb3x.setBackgroundResource(R.drawable.radio_button_unselected);
                rb4x.setBackgroundResource(R.drawable.radio_button_unselected);
                rb5x.setBackgroundResource(R.drawable.radio_button_selected);
                rb6x.setBackgroundResource(R.drawable.radio_button_unselected);
            }
        });
        rb6x.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Value = 6;
                txt_b2.setTextColor(Color.parseColor("#00bcd4"));
                txt_b3.setTextColor(Color.parseColor("#00bcd4"));
                txt_b4.setTextColor(Color.parseColor("#00bcd4"));
                txt_b5.setTextColor(Color.parseColor("#00bcd4"));
                txt_b6.setTextColor(Color.parseColor("#ffffff"));
                rb2x.setBackgroundResource(R.drawable.radio_button_unselected);
                rb3x.setBackgroundResource(R.drawable.radio_button_unselected);
                rb4x.setBackgroundResource(R.drawable.radio_button_unselected);
                rb5x.setBackgroundResource(R.drawable.radio_button_unselected);
                rb6x.setBackgroundResource(R.drawable.radio_button_selected);
            }
        });
    }

    /* Sets up the trim bar once the video is prepared */
    private class PreparedListener implements MediaPlayer.OnPreparedListener {

        @Override
        public void onPrepared(MediaPlayer mp) {
            // Starts the one-second refresh loop, then sets the trim range from 0 to the full
            // duration. The minimum gap is a fifth of the duration: a 30000 ms video keeps the
            // thumbs at least 6000 ms apart.
            seek_bar_trim.postDelayed(onEverySecond, 1000);
            seek_bar_trim.setSeekBarChangeListener(new TrimChangeListener());
            seek_bar_trim.setMaxValue(mp.getDuration());
            seek_bar_trim.setLeftProgress(0);
            seek_bar_trim.setRightProgress(mp.getDuration());
            seek_bar_trim.setProgressMinDiff(mp.getDuration() / 5);


        }

        // trim seek bar change listener
        class TrimChangeListener implements TrimVideoSeek.SeekBarChangeListener {
            /**
             * Updates both thumb labels and the selected length. For thumbs at 5000 and 65000 ms
             * the labels read "00:05", "01:05" and "01:00"; Save later parses the first two.
             */
            @Override
            public void SeekBarValueChanged(int leftThumb, int rightThumb) {

                textViewLeft.setText(getTimeForTrackFormat(leftThumb, true));
                textViewRight.setText(getTimeForTrackFormat(rightThumb, true));
                int total = rightThumb - leftThumb;
                setduration.setText(getTimeForTrackFormat(total, true));
            }
        }
    }

    /**
     * Every callback is empty, so the load result is not checked here.
     */
    private class LoadCallback extends LoadBinaryResponseHandler {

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


    @Override
    protected void onDestroy() {
        // Stops both repeating tasks, so they no longer run against this activity's views once it
        // is destroyed.
        super.onDestroy();
        mHandler.removeCallbacks(updateTimeTask);
        seek_bar_trim.removeCallbacks(onEverySecond);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Clears the shared input path that setVideoView and Save read.
        Utils.video_path1 = null;

        ad_code = 2;
        if (mInterstitialAd == null) {
            finish();
        } else {
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            } else {
                finish();

            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Stops the 100 ms updater while the user drags, so it does not pull the thumb back to the
        // playing position.
        switch (seekBar.getId()) {
            case R.id.seekVideo1:
                mHandler.removeCallbacks(updateTimeTask);
                break;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        switch (seekBar.getId()) {
            case R.id.seekVideo1:
                // Seeks to where the drag ended, then restarts the updater from that point.
                mHandler.removeCallbacks(updateTimeTask);
                vvVideoView.seekTo(seekVideo.getProgress());
                updateProgressBar();
                break;
        }
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onClick(View v) {
        // Play toggles playback; both the replace-video layout and ic_back simply finish this
        // screen.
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

    /**
     * method to play and pause the video on the click of a button...
     */
    public void playpause() {
        if (vvVideoView == null) {
            return;
        }
        // Cleared first, so each branch reposts exactly one chain of the one-second task.
        seek_bar_trim.removeCallbacks(onEverySecond);
        if (vvVideoView.isPlaying()) {
            vvVideoView.pause();
            // This shows the raw millisecond position. updateTimeTask is not removed here, so it
            // keeps refreshing the seek bar and label while the video is paused.
            txtDuration.setText("" + vvVideoView.getCurrentPosition());
            btnvideoPlay.setImageResource(R.drawable.play_icon);
            seek_bar_trim.postDelayed(onEverySecond, 1000);
            seek_bar_trim.setSliceBlocked(false);
            seek_bar_trim.removeVideoStatusThumb();

        } else {
            btnvideoPlay.setImageResource(R.drawable.pause_icon);
            // Playback starts and then jumps to the left thumb, so every play begins at the trim
            // start; updateProgressBar restarts the 100 ms updater.
            vvVideoView.start();
            updateProgressBar();
            vvVideoView.seekTo(seek_bar_trim.getLeftProgress());
            seek_bar_trim.postDelayed(onEverySecond, 1000);
            seek_bar_trim.setSliceBlocked(false);
            seek_bar_trim.videoPlayingProgress(seek_bar_trim.getLeftProgress());


        }
    }

    /**
     * Removing before posting keeps a single chain, whose first run comes 100 ms later.
     */
    private void updateProgressBar() {
        mHandler.removeCallbacks(updateTimeTask);
        mHandler.postDelayed(updateTimeTask, 100);
    }

    /**
     * Updates the seek bar and time label, pausing at the trim end
     */
    class UpdateTimeTask implements Runnable {
        /**
         * Reposts itself every 100 ms until removed. It pauses only when
         * Utils.milliSecondsToTimer's text equals the right label exactly, so both must use the
         * same format. With the label at "01:05", the first tick whose position formats to "01:05"
         * pauses the video, at most about 100 ms after reaching 65 s.
         */
        public void run() {
            seekVideo.setProgress(vvVideoView.getCurrentPosition());
            seekVideo.setMax(vvVideoView.getDuration());
            mHandler.postDelayed(this, 100);
            txtDuration.setText("" + Utils.milliSecondsToTimer(vvVideoView.getCurrentPosition()));
            String trim_end = textViewRight.getText().toString();
            Log.e("Log same trim_end", trim_end);
            String current_pos = "" + Utils.milliSecondsToTimer(vvVideoView.getCurrentPosition());
            Log.e("Log same current_pos", current_pos);
            if (current_pos.equalsIgnoreCase(trim_end)) {
                vvVideoView.pause();
                btnvideoPlay.setImageResource(R.drawable.play_icon);
                Log.e("Log same value", current_pos + trim_end);
            } else {
                Log.e("Log same else value", current_pos + trim_end);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflates the menu that holds the save item handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.menu_save, menu);
        return true;
    }


    /**
     * Re-seeks the paused video every second
     */
    class EverySecondTask implements Runnable {
        /**
         * While paused, seeks to the current position again every second. It reposts itself on the
         * trim bar, so it runs until removeCallbacks stops it.
         */
        public void run() {
            if (!vvVideoView.isPlaying()) {

                vvVideoView.seekTo(vvVideoView.getCurrentPosition());

            }
            seek_bar_trim.postDelayed(onEverySecond, 1000);
        }
    }

    @SuppressLint("WrongConstant")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.save:
                // The trim labels, not the thumb positions, are the source of the cut times, so
                // any sub-second part is already lost.
                start1 = textViewLeft.getText().toString();
                end1 = textViewRight.getText().toString();
                if (Utils.video_path1 != null) {

                    String time1 = textViewLeft.getText().toString();
                    String time2 = textViewRight.getText().toString();

                    Date date1 = null;
                    Date date2 = null;

                    // In UTC, "01:05" parses to 65000 ms after the epoch, which is 65 s below. The
                    // parser is lenient by default, so "60:00" becomes 3600 s.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("mm:ss");
                    simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                    try {


                        date1 = simpleDateFormat.parse(time1);
                        date2 = simpleDateFormat.parse(time2);

                    } catch (ParseException e) {
                        e.printStackTrace();
                    } catch (java.text.ParseException e) {
                        e.printStackTrace();
                    }

                    // For labels "00:05" and "01:05": start is 5, end is 65, and total_time is 60.
                    start = date1.getTime() / 1000;
                    end = date2.getTime() / 1000;
                    Log.i(TAG, "" + start);
                    Log.i(TAG, "" + end);
                    total_time = end - start;

                    selectedId = radioGroup.getId();
                    // The file name is unique only to the second ("kk" is the 24-hour clock). A
                    // name that already exists is overwritten because of "-y".
                    OutputAudio = Utils.RootPath + "/" + Utils.AppFolderFastMotion + "/Fast_" + DateFormat.format("kk_mm_ss_dd_MM_yyyy", new Date()).toString() + ".mp4";

                    // The PTS multiplier is roughly 1/Value, but 0.33 and 0.16 are rounded, so 3x
                    // plays at about 3.03x (1/0.33) and 6x at 6.25x (1/0.16).
                    if (Value == 2) {
                        Speed = "setpts=0.50*PTS";
                    } else if (Value == 3) {
                        Speed = "setpts=0.33*PTS";
                    } else if (Value == 4) {
                        Speed = "setpts=0.25*PTS";
                    } else if (Value == 5) {
                        Speed = "setpts=0.20*PTS";
                    } else if (Value == 6) {
                        Speed = "setpts=0.16*PTS";
                    }
                    // -ss and -t cut the input before the speed filter, so a 60 s cut at 4x gives
                    // about 15 s of output. -an drops the audio, -y overwrites an existing file,
                    // and the output uses 2097k bitrate, 60 fps and the mpeg4 codec.
                    String[] strcmd = {"-y", "-ss", "" + start, "-t", "" + total_time, "-i", Utils.video_path1, "-an", "-filter:v", Speed, "-b", "2097k", "-r", "60", "-vcodec", "mpeg4", OutputAudio};
                    // Returns at once; the lines below run before FFmpeg has written the file.
                    execFFmpegBinary(strcmd);

                    // The output path is stored in the shared Utils.outputpath while the command
                    // is still running.
                    Utils.outputpath = OutputAudio;
                    System.out.println("input = " + Utils.temp_video_path1);
                    System.out.println("output = " + OutputAudio);
                    // The temp folder under the fast-motion folder is emptied and recreated. The
                    // command reads Utils.video_path1 directly, so it does not depend on that
                    // folder.
                    Utils.deleteFiles(Utils.RootPath + "/" + Utils.AppFolderFastMotion + "/" + Utils.TempFolder);
                    Utils.createDirIfNotExists(Utils.AppFolderFastMotion + "/" + Utils.TempFolder);

                }
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Background variant of the Save steps: it builds the same filter and runs it through
     * Command.GetVideotofastMotion behind a non-cancelable progress dialog. Its own OutputAudio
     * field shadows the activity's, so running it leaves the activity field unchanged.
     */
    private class FastVideo extends AsyncTask<Void, Integer, Void> {
        ProgressDialog dDialog;
        private String OutputAudio;

        @Override
        protected void onPreExecute() {
            // Indeterminate and not cancelable, so the user waits until onPostExecute dismisses
            // it.
            dDialog = new ProgressDialog(VideoFastMotionActivity.this);
            dDialog.setIndeterminate(true);
            dDialog.setCancelable(false);
            dDialog.setMessage("Processing Video...");
            dDialog.show();
        }

        /**
         * Builds the fast motion video in a background thread
         */
        @Override
        protected Void doInBackground(Void... params) {
            // Runs off the main thread, and the name is unique only to the second, like the Save
            // path's.
            OutputAudio = Utils.RootPath + "/" + Utils.AppFolderFastMotion + "/Fast_" + DateFormat.format("kk_mm_ss_dd_MM_yyyy", new Date()).toString() + ".mp4";
            MediaScannerConnection.scanFile(VideoFastMotionActivity.this, new String[]{OutputAudio}, new String[]{"video/mp4"}, null);
            if (Value == 2) {
                Speed = "setpts=0.50*PTS";
            } else if (Value == 3) {
                Speed = "setpts=0.33*PTS";
            } else if (Value == 4) {
                Speed = "setpts=0.25*PTS";
            } else if (Value == 5) {
                Speed = "setpts=0.20*PTS";
            } else if (Value == 6) {
                Speed = "setpts=0.16*PTS";
            }
            // Reads the start and total_time fields, so a Save must have filled them first;
            // otherwise both are 0.
            Command.GetVideotofastMotion(Utils.video_path1, Speed, OutputAudio, "" + start, "" + total_time);

            Utils.outputpath = OutputAudio;
            System.out.println("input = " + Utils.temp_video_path1);
            System.out.println("output = " + OutputAudio);

            Utils.deleteFiles(Utils.RootPath + "/" + Utils.AppFolderFastMotion + "/" + Utils.TempFolder);
            Utils.createDirIfNotExists(Utils.AppFolderFastMotion + "/" + Utils.TempFolder);

            return null;
        }

        @SuppressLint("WrongConstant")
        @Override
        protected void onPostExecute(Void result) {
            // Runs on the main thread once doInBackground returns; it dismisses the dialog, opens
            // ShareActivity and finishes this screen, with no interstitial step.
            dDialog.dismiss();
            Toast toast = Toast.makeText(getApplicationContext(), "Done", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            startActivity(new Intent(VideoFastMotionActivity.this, ShareActivity.class));
            finish();
        }

    }

}
