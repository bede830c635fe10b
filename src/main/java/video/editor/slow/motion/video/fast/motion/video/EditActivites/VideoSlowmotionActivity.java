/*
 * Lets the user mark a time range of a video with a trim bar, choose a slow-down factor from 2 to
 * 6, and have FFmpeg write that range as a new silent mp4 with stretched timestamps. onCreate
 * binds the views, loads the video from the shared Utils.video_path1, loads the FFmpeg binary and
 * sets up ads. Once the player is prepared, PreparedListener sizes the trim bar and SeekListener
 * keeps the start, end and duration labels in step with its thumbs. Saving parses those labels
 * back into seconds, builds the command and hands it to execFFmpegBinary. On success the app goes
 * to ShareActivity, either directly or after an interstitial; ad_code tells onAdClosed which of
 * two actions to take.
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

/**
 * Acts as the listener for the playback SeekBar (seekVideo) and for clicks on the play and
 * replace-video views wired up in bindView.
 */
public class VideoSlowmotionActivity extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {
    private static final String TAG = "cut";
    /**
     * Full path of the mp4 written by the latest save; onSuccess passes it to the media scanner.
     */
    private String OutputAudio;
    private LinearLayout radioGroup, layreplaceVideo, rb2x, rb3x, rb4x, rb5x, rb6x;
    private int selectedId;
    /**
     * Runs updateTimeTask on the thread that created the activity; onDestroy and the seek-touch
     * callbacks remove its posts.
     */
    private final Handler mHandler = new Handler();
    private VideoView vvVideoView;
    private ImageView btnvideoPlay;
    private TextView txtDuration;
    private SeekBar seekVideo;
    private TrimVideoSeek seek_bar_trim;
    private TextView textViewLeft, textViewRight, setduration;
    private TextView videoname, txt_b2, txt_b3, txt_b4, txt_b5, txt_b6;
    /**
     * Trim start, end and length in whole seconds, filled in from the label text when the save
     * menu item is chosen.
     */
    private long start, end, total_time;
    String Speed;
    Context context;
    private String start1, end1;
    /**
     * ad_code picks what happens when the interstitial closes: 1 opens ShareActivity and 2
     * finishes the activity. ads_const comes from preferences; 0 requests ordinary ads, any other
     * value requests non-personalized ads.
     */
    int ad_code, ads_const;
    SharedPreferences spref;
    Toolbar toolbar;
    /**
     * Slow-down factor chosen with the rb2x–rb6x buttons; only those buttons set it, so it stays
     * within 2..6, and it starts at 2.
     */
    int Value = 2;
    InterstitialAd mInterstitialAd;
    FFmpeg ffmpeg;
    /**
     * Progress dialog for the running FFmpeg command; the handler's onStart creates it, and
     * onSuccess or onFailure dismisses it.
     */
    ProgressDialog dDialog;
    public static String outputpath;
    RelativeLayout layout;
    /**
     * Loads the next interstitial, adding the non-personalized extras unless ads_const is 0. It
     * runs once at setup and again after every close, so a later isLoaded check can find a ready
     * ad.
     */
    private void requestNewInterstitial() {

        if (ads_const == 0) {
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                    .build();

            // Load ads into Interstitial Ads
            this.mInterstitialAd.loadAd(adRequest);
        }else {
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                    .addNetworkExtrasBundle(AdMobAdapter.class, getNonPersonalizedAdsBundle())
                    .build();
            this.mInterstitialAd.loadAd(adRequest);
        }


    }
    /**
     * Builds the AdMob network extras with "npa" set to "1", which asks the AdMobAdapter for
     * non-personalized ads.
     */
    public Bundle getNonPersonalizedAdsBundle() {
        Bundle extras = new Bundle();
        extras.putString("npa", "1");

        return extras;
    }

    /**
     * Gets the FFmpeg singleton for context; onCreate assigns context just before this call, so
     * that order must be kept. If the device is not supported, the exception is caught and nothing
     * is shown to the user.
     */
    private void loadFFmpeg() {
        ffmpeg = FFmpeg.getInstance(context);
        try {
            ffmpeg.loadBinary(new BinaryLoadHandler());
        } catch (FFmpegNotSupportedException e) {
            // Handle if FFmpeg is not supported by device
        }
    }

    /**
     * Hands the argument array to FFmpeg and reacts through the handler: it shows a blocking
     * dialog on start, then on failure dismisses it and shows a toast, and on success scans the
     * file and moves on. If another command is already running, the exception is caught and this
     * command is dropped without feedback.
     */
    private void execFFmpegBinary(final String[] command) {

        try {

            ffmpeg.execute(command, new ExecuteBinaryResponseHandler() {
                @Override
                public void onFailure(String s) {
                    // The raw FFmpeg output goes to the log, which is the only place the cause of
                    // a failure is kept.
                    Log.d("AAA", "FAILED with output : " + s);
                    dDialog.dismiss();
                    Toast.makeText(getApplicationContext(), "Failed", Toast.LENGTH_SHORT).show();
                }

                @SuppressLint("WrongConstant")
                @Override
                public void onSuccess(String s) {
                    dDialog.dismiss();
                    // Scanned once ffmpeg has written it, so the gallery indexes the new video.
                    MediaScannerConnection.scanFile(VideoSlowmotionActivity.this, new String[]{OutputAudio}, new String[]{"video/mp4"}, null);
                    // Setting ad_code to 1 makes onAdClosed open ShareActivity, so the user
                    // reaches it after the ad as well as when no ad is ready.
                    ad_code = 1;
                    if (mInterstitialAd == null) {
                        startActivity(new Intent(VideoSlowmotionActivity.this, ShareActivity.class));
                    }else if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    } else {
                        startActivity(new Intent(VideoSlowmotionActivity.this, ShareActivity.class));
                    }
                }

                @Override
                public void onProgress(String s) {
                }

                @Override
                public void onStart() {

                    // A new dialog is made for every run and stored in the field that onSuccess
                    // and onFailure dismiss.
                    dDialog = new ProgressDialog(VideoSlowmotionActivity.this);
                    dDialog.setIndeterminate(true);
                    // The dialog is not cancelable so that the user cannot act on the screen while
                    // FFmpeg runs; it is dismissed in onSuccess or onFailure.
                    dDialog.setCancelable(false);
                    dDialog.setMessage("Processing Video...");
                    dDialog.show();

                }

                @Override
                public void onFinish() {
                }
            });
        } catch (FFmpegCommandAlreadyRunningException e) {
            // Handle if FFmpeg is already running
        }
    }
    /**
     * Sets up the toolbar, views, video, FFmpeg and ads. bindView must come before setVideoView,
     * because setVideoView writes to videoname and vvVideoView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_slowmotion_new);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // The toolbar's up arrow uses the same ad-then-leave logic as the back button: ad_code 2
        // makes onAdClosed call finish.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad_code = 2;
                if (mInterstitialAd == null) {
                    finish();
                }else if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    finish();
                }
            }
        });
        bindView();
        setVideoView();
        context = this;
        loadFFmpeg();
        spref = getSharedPreferences("pref_ads", Context.MODE_PRIVATE);
        ads_const = spref.getInt("ads_const", 0);
        layout = (RelativeLayout) findViewById(R.id.adView);
        // The interstitial object is created even when ads are off. In that case no unit id is set
        // and no ad is requested, so the isLoaded checks fall through to navigating directly.
        mInterstitialAd = new InterstitialAd(this);
        if (TheCardShop_Const.isActive_adMob) {
            mInterstitialAd.setAdUnitId(TheCardShop_Const.INTRESTITIAL_AD_PUB_ID);
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    // The next ad is requested before acting on ad_code, so a later show has an ad
                    // in flight.
                    requestNewInterstitial();
                    if (ad_code == 1) {
                        startActivity(new Intent(VideoSlowmotionActivity.this, ShareActivity.class));
                    }
                    if (ad_code == 2) {
                        finish();
                    }

                }
            });
            requestNewInterstitial();

            // The two banner branches differ only in whether the request carries the
            // non-personalized extras.
            if (ads_const == 0) {

                AdView mAdView = new AdView(this);
                mAdView.setAdSize(AdSize.SMART_BANNER);
                mAdView.setAdUnitId(TheCardShop_Const.BANNER_AD_PUB_ID);
                layout.addView(mAdView);
                AdRequest mAdRequest1 = new AdRequest.Builder().build();
                mAdView.loadAd(mAdRequest1);

            }else {

                AdView mAdView = new AdView(this);
                mAdView.setAdSize(AdSize.SMART_BANNER);
                mAdView.setAdUnitId(TheCardShop_Const.BANNER_AD_PUB_ID);
                layout.addView(mAdView);


                AdRequest mAdRequest1 = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, getNonPersonalizedAdsBundle())
                        .build();
                mAdView.loadAd(mAdRequest1);
            }
        }


    }

    /**
     * Reads the video chosen on an earlier screen from the static Utils fields. When the path is
     * null, the event is only logged, the player is never prepared, and the trim bar stays
     * unconfigured.
     */
    private void setVideoView() {
        if (Utils.video_path1 != null) {
            videoname.setText(Utils.video_name);
            vvVideoView.setVideoURI(Uri.parse(Utils.video_path1));
            setSeek();
        } else {
            Log.i(TAG, "video does not selected...");
        }
    }

    /**
     * The prepared listener is registered before the path is set, so onPrepared can configure the
     * trim bar once the duration is known.
     */
    private void setSeek() {
        vvVideoView.setOnPreparedListener(new PreparedListener());
        vvVideoView.setVideoPath(Utils.video_path1);
    }

    @SuppressLint("WrongViewCast")
    private void bindView() {
        radioGroup = (LinearLayout) findViewById(R.id.myRadioGroup);
        layreplaceVideo = (LinearLayout) findViewById(R.id.layreplaceVideo);
        vvVideoView = (VideoView) findViewById(R.id.vvVideoView);
        btnvideoPlay = (ImageView) findViewById(R.id.btnvideoPlay1);
        txtDuration = (TextView) findViewById(R.id.txtDuration1);
        seekVideo = (SeekBar) findViewById(R.id.seekVideo1);
        seek_bar_trim = (TrimVideoSeek) findViewById(R.id.seek_bar_trim1);
        textViewLeft = (TextView) findViewById(R.id.tvminduration1);
        textViewRight = (TextView) findViewById(R.id.tvmaxduration1);
        setduration = (TextView) findViewById(R.id.setduration);
        videoname = (TextView) findViewById(R.id.videoname);
        rb2x = (LinearLayout) findViewById(R.id.rb2x);
        rb3x = (LinearLayout) findViewById(R.id.rb3x);
        rb4x = (LinearLayout) findViewById(R.id.rb4x);
        rb5x = (LinearLayout) findViewById(R.id.rb5x);
        rb6x = (LinearLayout) findViewById(R.id.rb6x);
        txt_b2 = (TextView) findViewById(R.id.txt_b2);
        txt_b3 = (TextView) findViewById(R.id.txt_b3);
        txt_b4 = (TextView) findViewById(R.id.txt_b4);
        txt_b5 = (TextView) findViewById(R.id.txt_b5);
        txt_b6 = (TextView) findViewById(R.id.txt_b6);
        // The activity itself handles seekVideo drags and the play and replace clicks; the speed
        // buttons get their own listeners below.
        seekVideo.setOnSeekBarChangeListener(this);
        btnvideoPlay.setOnClickListener(this);
        layreplaceVideo.setOnClickListener(this);

        // Each speed button sets Value and redraws all five buttons: the chosen one gets white
        // text and the selected background, and the others get cyan text and the unselected
        // background. Value is only read at save time, so setting it before or after the styling
        // has the same effect.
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
                Value = 4;

            }
        });
        rb5x.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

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
                Value = 5;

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

    // Formats milliseconds as "m:ss", padding minutes to two digits when requested
    public static String getTimeForTrackFormat(int timeInMilliSec, boolean padMinutes) {
        // Example: 125000 ms gives minutes 2 and seconds (125000 − 120000) / 1000 = 5, which
        // becomes "02:05" when padded. Minutes are not wrapped at 60, and leftover milliseconds
        // are dropped.
        int minutes = timeInMilliSec / 60000;
        int seconds = (timeInMilliSec - minutes * 60 * 1000) / 1000;
        String timeBuffer = (padMinutes && minutes < 10 ? "0" : "") + minutes + ":";
        if (seconds < 10) {
            return timeBuffer + "0" + seconds;
        }
        return timeBuffer + seconds;
    }

    /**
     * Removes both self-reposting runnables; otherwise they keep re-posting against this
     * activity's views after it is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacks(updateTimeTask);
        seek_bar_trim.removeCallbacks(onEverySecond);
    }

    /**
     * Clears the shared input path before the ad logic, so a later screen does not see this video
     * as still selected.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Utils.video_path1 = null;
        ad_code = 2;
        if (mInterstitialAd == null) {
            finish();
        }else if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            finish();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    /**
     * Stops the 100 ms updater while the user drags, so the timer does not move the thumb out from
     * under the finger.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        switch (seekBar.getId()) {
            case R.id.seekVideo1:
                mHandler.removeCallbacks(updateTimeTask);
                break;
        }
    }

    /**
     * The SeekBar max is set to the video duration, so its progress is a position in milliseconds
     * and can be passed straight to seekTo before the updater restarts.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        switch (seekBar.getId()) {
            case R.id.seekVideo1:
                mHandler.removeCallbacks(updateTimeTask);
                vvVideoView.seekTo(seekVideo.getProgress());
                updateProgressBar();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnvideoPlay1:
                playpause();
                break;
            case R.id.layreplaceVideo:
                finish();
                break;

            case R.id.ic_back:
                finish();
                break;

            default:
                break;
        }

    }

    /**
     * Toggles playback. Pausing shows the position, restarts the once-a-second loop and removes
     * the playing thumb from the trim bar. Playing switches the icon, starts the 100 ms updater
     * and jumps to the left trim thumb, so playback begins at the trim start.
     */
    public void playpause() {
        if (vvVideoView == null)
            return;

        // onEverySecond re-posts itself, so it is removed first; this keeps a single chain running
        // after it is posted again in either branch.
        seek_bar_trim.removeCallbacks(onEverySecond);
        if (vvVideoView.isPlaying()) {
            vvVideoView.pause();
            // Shows the raw millisecond count here, not the m:ss format used elsewhere.
            txtDuration.setText("" + vvVideoView.getCurrentPosition());
            btnvideoPlay.setImageResource(R.drawable.play_icon);
            seek_bar_trim.postDelayed(onEverySecond, 1000);
            seek_bar_trim.setSliceBlocked(false);
            seek_bar_trim.removeVideoStatusThumb();

        } else {
            btnvideoPlay.setImageResource(R.drawable.pause_icon);

            vvVideoView.start();
            updateProgressBar();
            // Seeking after start() moves playback to the trim start even when the video was
            // stopped at some other point.
            vvVideoView.seekTo(seek_bar_trim.getLeftProgress());

            seek_bar_trim.postDelayed(onEverySecond, 1000);
            seek_bar_trim.setSliceBlocked(false);

            seek_bar_trim.videoPlayingProgress(seek_bar_trim.getLeftProgress());

        }
    }

    /**
     * Updates the seek bar and playback time every 100 ms and pauses at the trim end
     */
    class UpdateTimeRunnable implements Runnable {
        /**
         * Playback stops only when the formatted current position equals the right label's text,
         * ignoring case. That label comes from getTimeForTrackFormat, so the stop works only while
         * Utils.milliSecondsToTimer gives text in the same shape. The loop keeps re-posting after
         * the pause until removeCallbacks is called.
         */
        @Override
        public void run() {
            seekVideo.setProgress(vvVideoView.getCurrentPosition());
            // The max is set again on every tick from the player's duration, so the bar's scale
            // follows the loaded video.
            seekVideo.setMax(vvVideoView.getDuration());
            // It re-posts before the rest of the work, so the 100 ms loop carries on whatever the
            // stop check decides.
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

    /**
     * One shared instance, so removeCallbacks in updateProgressBar, the touch handlers and
     * onDestroy can find and cancel its posts.
     */
    private Runnable updateTimeTask = new UpdateTimeRunnable();

    /**
     * Re-posts itself every second; while paused, seeks to the current position
     */
    class EverySecondRunnable implements Runnable {
        /**
         * Both branches re-post after 1000 ms. While paused, it also seeks to the position it is
         * already at, every second.
         */
        @Override
        public void run() {

            TrimVideoSeek trimVideoView = seek_bar_trim;

            if (vvVideoView.isPlaying()) {

                seek_bar_trim.postDelayed(onEverySecond, 1000);
            } else {
                vvVideoView.seekTo(vvVideoView.getCurrentPosition());
                seek_bar_trim.postDelayed(onEverySecond, 1000);
            }


        }

    }

    /**
     * Kept as a single instance so playpause and onDestroy can remove exactly the posts that were
     * queued.
     */
    private Runnable onEverySecond = new EverySecondRunnable();

    /**
     * Update timer on seekbar
     */
    private void updateProgressBar() {
        // Removing before posting stops repeated calls from starting parallel 100 ms loops.
        mHandler.removeCallbacks(updateTimeTask);
        mHandler.postDelayed(updateTimeTask, 100);
    }

    // for MEDIA PLAYER PREPARATION
    class PreparedListener implements MediaPlayer.OnPreparedListener {

        /**
         * The trim bar works in milliseconds: its max is the duration, the thumbs start at both
         * ends, and they must stay at least a fifth of the duration apart. For example, a 30000 ms
         * clip gets a minimum gap of 6000 ms. This also starts the first once-a-second loop.
         */
        @Override
        public void onPrepared(MediaPlayer mp) {
            seek_bar_trim.postDelayed(onEverySecond, 1000);
            seek_bar_trim.setSeekBarChangeListener(new SeekListener());
            seek_bar_trim.setMaxValue(mp.getDuration());
            seek_bar_trim.setLeftProgress(0);
            seek_bar_trim.setRightProgress(mp.getDuration());
            seek_bar_trim.setProgressMinDiff(mp.getDuration() / 5);


        }

        /**
         * The labels written here are the only input to save, which parses them back, so trims are
         * cut at whole seconds. For example, thumbs at 65400 and 150900 ms show "01:05", "02:30"
         * and a duration of "01:25".
         */
        class SeekListener implements TrimVideoSeek.SeekBarChangeListener {

            @Override
            public void SeekBarValueChanged(int leftThumb, int rightThumb) {
                textViewLeft.setText(VideoSlowmotionActivity.getTimeForTrackFormat(leftThumb, true));
                textViewRight.setText(getTimeForTrackFormat(rightThumb, true));
                setduration.setText(getTimeForTrackFormat(rightThumb - leftThumb, true));
            }
        }
    }

    /**
     * Adds the save action that onOptionsItemSelected handles.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_save, menu);
        return true;
    }

    /**
     * Converts the labels into a cut and sends it to FFmpeg. The stretched clip lasts about Value
     * times its cut length; for example, a factor of 5 turns an 85 s cut into about 425 s.
     */
    @SuppressLint("WrongConstant")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.save) {
            start1 = textViewLeft.getText().toString();
            end1 = textViewRight.getText().toString();
            if (Utils.video_path1 != null) {
                String time = textViewLeft.getText().toString();
                String time1 = textViewRight.getText().toString();
                // Parsing "mm:ss" in UTC makes getTime the elapsed milliseconds from zero; in a
                // local zone the offset would be added to both values.
                SimpleDateFormat dateFormat = new SimpleDateFormat("mm:ss");
                dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                Date startDate = null;
                Date endDate = null;
                try {
                    startDate = dateFormat.parse(time);
                    endDate = dateFormat.parse(time1);
                } catch (ParseException e) {
                    e.printStackTrace();
                } catch (java.text.ParseException e) {
                    e.printStackTrace();
                }
                // For example, "01:05" parses to 65000 ms, so start is 65, and "02:30" gives end
                // 150.
                start = startDate.getTime() / 1000L;
                end = endDate.getTime() / 1000L;

                Log.i(TAG, "" + start);
                Log.i(TAG, "" + end);

                // Continuing the example, total_time is 150 − 65 = 85 seconds, passed to FFmpeg as
                // the -t length.
                total_time = end - start;

                selectedId = radioGroup.getId();

                // The name uses the time of day (kk is the 1–24 hour) and the date, so it is
                // unique to the second; -y lets a clash in the same second overwrite the older
                // file.
                OutputAudio = Utils.RootPath + "/" + Utils.AppFolderSlowMotion + "/" +
                        "Slow_" + DateFormat.format("kk_mm_ss_dd_MM_yyyy", new Date()).toString() + ".mp4";
                // Turns Value into an FFmpeg setpts filter that multiplies each frame's timestamp
                // by the factor, which slows the video by that factor.
                if (Value == 2) {
                    Speed = "setpts=2*PTS";
                } else if (Value == 3) {
                    Speed = "setpts=3*PTS";
                } else if (Value == 4) {
                    Speed = "setpts=4*PTS";
                } else if (Value == 5) {
                    Speed = "setpts=5*PTS";
                } else if (Value == 6) {
                    Speed = "setpts=6*PTS";
                }

                // -ss before -i seeks the input, -t limits the length, -an drops the audio, and
                // the output is mpeg4 at 60 fps and about 2 Mbit/s. The call returns once the
                // command is handed off, so the lines below run without waiting for onSuccess.
                execFFmpegBinary(new String[]{"-y", "-ss", start + "", "-t", total_time + "", "-i", Utils.video_path1
                        , "-an", "-filter:v", Speed, "-b", "2097k", "-r", "60", "-vcodec", "mpeg4", OutputAudio});

                // Publishes the output path through the static Utils field for other screens to
                // read.
                Utils.outputpath = OutputAudio;

                System.out.println("input = " + Utils.temp_video_path1);
                System.out.println("output = " + OutputAudio);

                // The temp folder is deleted and then created again, so it exists and is empty
                // after each save.
                Utils.deleteFiles(Utils.RootPath + "/" + Utils.AppFolderSlowMotion + "/" + Utils.TempFolder);//Delete temp FOLDER
                Utils.createDirIfNotExists(Utils.AppFolderSlowMotion + "/" + Utils.TempFolder);//Create temp FOLDER
            }
        }
            return super.onOptionsItemSelected(item);
    }

    /**
     * Background version of the save: it builds the same output name and speed, runs
     * Command.GetVideotoSlowMotion with start and total_time as strings, then shows "Done", opens
     * ShareActivity and finishes. Its own OutputAudio and dDialog fields hide the activity's
     * fields of the same names, so the two saves do not share a dialog or a path.
     */
    private class SlowVideo extends AsyncTask<Void, Integer, Void> {
        private String OutputAudio;
        ProgressDialog dDialog;

        @Override
        protected void onPreExecute() {

            dDialog = new ProgressDialog(VideoSlowmotionActivity.this);
            dDialog.setIndeterminate(true);
            dDialog.setCancelable(false);
            dDialog.setMessage("Processing Video...");
            dDialog.show();

        }

        @Override
        protected Void doInBackground(Void... arg0) {
            OutputAudio = Utils.RootPath + "/" + Utils.AppFolderSlowMotion + "/" +
                    "Slow_" + DateFormat.format("kk_mm_ss_dd_MM_yyyy", new Date()).toString() + ".mp4";
            // The scan is requested for the new path before the Command call below.
            MediaScannerConnection.scanFile(VideoSlowmotionActivity.this, new String[]{OutputAudio}, new String[]{"video/mp4"}, null);
            if (Value == 2) {
                Speed = "setpts=2*PTS";
            } else if (Value == 3) {
                Speed = "setpts=3*PTS";
            } else if (Value == 4) {
                Speed = "setpts=4*PTS";
            } else if (Value == 5) {
                Speed = "setpts=5*PTS";
            } else if (Value == 6) {
                Speed = "setpts=6*PTS";
            }

            // Uses the start and total_time fields as they were set by the last run of
            // onOptionsItemSelected.
            Command.GetVideotoSlowMotion(Utils.video_path1,
                    Speed, OutputAudio,
                    "" + start, "" + total_time);

            Utils.outputpath = OutputAudio;

            System.out.println("input = " + Utils.temp_video_path1);
            System.out.println("output = " + OutputAudio);

            Utils.deleteFiles(Utils.RootPath + "/" + Utils.AppFolderSlowMotion + "/" + Utils.TempFolder);//Delete temp FOLDER
            Utils.createDirIfNotExists(Utils.AppFolderSlowMotion + "/" + Utils.TempFolder);//Create temp FOLDER

            return null;
        }

        @SuppressLint("WrongConstant")
        @Override
        protected void onPostExecute(Void result) {
            // Closes its own dialog, not the one used by execFFmpegBinary.
            dDialog.dismiss();
            Toast toast = Toast.makeText(getApplicationContext(), "Done", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            startActivity(new Intent(VideoSlowmotionActivity.this, ShareActivity.class));
            finish();

        }
    }

    /**
     * Every callback is empty, so whether the binary loaded is never shown to the user.
     */
    class BinaryLoadHandler extends LoadBinaryResponseHandler {
        BinaryLoadHandler() {
        }

        @Override
        public void onFailure() {

        }

        @Override
        public void onFinish() {

        }

        @Override
        public void onStart() {

        }
    }
}
