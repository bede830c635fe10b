/*
 * Lets the user pick a time range of the video at Utils.video_path1 and extracts that range's
 * audio track with FFmpeg, copying the audio stream without re-encoding into a timestamped file.
 * onCreate binds the views, prepares the VideoView, loads the FFmpeg binary and sets up
 * interstitial and banner ads. Once the player is prepared, PreparedListener sets up the trim bar,
 * whose thumbs write mm:ss text into textViewLeft and textViewRight; saving parses that text back
 * into seconds and runs the command. A successful run, or the closing of an interstitial shown for
 * it, opens the share screen. ad_code is the shared state that tells the ad close listener whether
 * to open that screen or finish.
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
import video.editor.slow.motion.video.fast.motion.video.CreationActivity;
import video.editor.slow.motion.video.fast.motion.video.Model.Command;
import video.editor.slow.motion.video.fast.motion.video.R;
import video.editor.slow.motion.video.fast.motion.video.TheCardShop_Const;
import video.editor.slow.motion.video.fast.motion.video.Utilites.Utils;

public class VideotoAudioActivity extends AppCompatActivity implements android.view.View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    private static final String TAG = "cut";
    FFmpeg ffmpeg;
    RelativeLayout layout;
    private String OutputAudio;
    Toolbar toolbar;
    Context context;
    private VideoView vvVideoView;

    private TextView videoname;
    private ImageView btnvideoPlay;
    private TextView txtDuration;
    private SeekBar seekVideo;
    private TextView textViewLeft, textViewRight, setduration;
    LinearLayout layreplaceVideo;
    private TrimVideoSeek seek_bar_trim;
    /**
     * Seconds parsed from the trim labels when saving; total_time is end minus start and is passed
     * to FFmpeg as the cut length.
     */
    private long start, end, total_time;
    SharedPreferences spref ;
    public LinearLayout liseek;
    private String start1, end1;
    private int selectedId;
    public static boolean isvisible;
    /**
     * ads_const comes from the "pref_ads" preferences: 0 gives plain ad requests, any other value
     * adds the non-personalized extras. ad_code is set just before an interstitial is shown so
     * that onAdClosed knows which action to finish.
     */
    int ads_const, ad_code;
    InterstitialAd mInterstitialAd;

    /**
     * Called once during setup and again from onAdClosed, so that a fresh interstitial is loading
     * after each one is shown.
     */
    private void requestNewInterstitial() {
        if (ads_const == 0) {
            AdRequest adRequest =
                    new AdRequest.Builder()
                            .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                            .build();
            mInterstitialAd.loadAd(adRequest);
        }
        else{
            AdRequest adRequest =
                    new AdRequest.Builder()
                            .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                            .addNetworkExtrasBundle(AdMobAdapter.class, getNonPersonalizedAdsBundle())
                            .build();
            mInterstitialAd.loadAd(adRequest);
        }
    }

    /**
     * Passed as network extras for the AdMob adapter; "npa" set to "1" asks for non-personalized
     * ads.
     */
    public Bundle getNonPersonalizedAdsBundle() {
        Bundle extras = new Bundle();
        extras.putString("npa", "1");
        return extras;
    }

    /**
     * Gets the FFmpeg instance for context, so context must be assigned before this runs. The
     * binary loads asynchronously, and if the device is not supported the exception is swallowed
     * with nothing shown to the user.
     */
    private void loadFFmpeg() {
        ffmpeg = FFmpeg.getInstance(context);
        try {
            ffmpeg.loadBinary(new BinaryLoadHandler());
        } catch (FFmpegNotSupportedException e) {
            // ignored: device not supported
        }
    }

    /**
     * Runs the command asynchronously and reports back through the handler. If another command is
     * still running, the exception is swallowed, so this save produces no file, no toast and no
     * navigation.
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
                    // Tells onAdClosed to open ShareActivity rather than finish once the ad is
                    // dismissed.
                    ad_code = 1;
                    // Scanned once ffmpeg has written it, so the media library indexes the audio.
                    MediaScannerConnection.scanFile(VideotoAudioActivity.this, new String[]{OutputAudio}, new String[]{"audio/*"}, null);
                    // When an ad is loaded, the share screen opens only after the ad closes,
                    // through onAdClosed; otherwise it opens right away.
                    if (mInterstitialAd == null)
                    {
                        startActivity(new Intent(VideotoAudioActivity.this, ShareActivity.class));

                    }
                    else {
                        if (mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                        } else {
                            startActivity(new Intent(VideotoAudioActivity.this, ShareActivity.class));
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
            // ignored: a command is already running
        }
    }

    /**
     * Every callback is empty, so the outcome of loading the binary is never acted on.
     */
    class BinaryLoadHandler extends LoadBinaryResponseHandler {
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videoto_audio_new);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Handles the toolbar up button the same way as onBackPressed does for ads, but leaves
        // Utils.video_path1 set. It shows a loaded interstitial, whose close listener finishes the
        // screen, or else finishes at once.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ad_code = 2;
                if (mInterstitialAd == null) {
                    finish();
                }
                else {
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
        // Assigned here because loadFFmpeg reads context.
        context = this;
        loadFFmpeg();
        spref = getSharedPreferences("pref_ads", Context.MODE_PRIVATE);
        // Defaults to 0, meaning personalized requests, when the key has never been stored.
        ads_const = spref.getInt("ads_const", 0);
        layout = (RelativeLayout)findViewById(R.id.adView);
        // Prepare an Interstitial Ad Listener
        mInterstitialAd = new InterstitialAd(this);
        // When this flag is off, no unit id or listener is set and no ad is requested. isLoaded()
        // then stays false, so save and back go straight to the share screen or finish.
        if (TheCardShop_Const.isActive_adMob) {
            mInterstitialAd.setAdUnitId(TheCardShop_Const.INTRESTITIAL_AD_PUB_ID);

            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    //ad_code: 1 - interstitial ad shown after the audio was extracted
                    //ad_code: 2 - interstitial ad shown on (back)-btn click
                    requestNewInterstitial();
                    if (ad_code == 1) {
                        startActivity(new Intent(VideotoAudioActivity.this, ShareActivity.class));
                    }
                    if (ad_code == 2) {
                        finish();
                    }
                }
            });

            requestNewInterstitial();

            // Builds the banner the same two ways as the interstitial request, split on ads_const,
            // but without the test device entry.
            if (ads_const == 0) {
                AdView adView = new AdView(this);
                adView.setAdSize(AdSize.SMART_BANNER);
                adView.setAdUnitId(TheCardShop_Const.BANNER_AD_PUB_ID);
                layout.addView(adView);
                AdRequest addRequest = new AdRequest.Builder().build();
                adView.loadAd(addRequest);
            } else {
                AdView adView = new AdView(this);
                adView.setAdSize(AdSize.SMART_BANNER);
                adView.setAdUnitId(TheCardShop_Const.BANNER_AD_PUB_ID);
                layout.addView(adView);
                AdRequest addRequest = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, getNonPersonalizedAdsBundle())
                        .build();
                adView.loadAd(addRequest);
            }
        }
    }

    private void setVideoView() {
        // With no selected path nothing is loaded, and the trim bar is never set up because
        // PreparedListener is attached only in setSeek.
        if (Utils.video_path1 != null) {
            videoname.setText(Utils.video_name);
            vvVideoView.setVideoURI(Uri.parse(Utils.video_path1));
            setSeek();
        }
        else {
            Log.i(TAG, "video does not selected...");
        }
    }

    /**
     * The listener is attached before the path is set so that onPrepared fires for this source and
     * can size the trim bar.
     */
    private void setSeek() {
        vvVideoView.setOnPreparedListener(new PreparedListener());
        vvVideoView.setVideoPath(Utils.video_path1);
    }

    /**
     * Drives updateTimeTask every 100 ms; its callbacks are removed in onDestroy and while the
     * user drags seekVideo.
     */
    private final Handler mHandler = new Handler();

    /**
     * Turns milliseconds into m:ss, dropping the leftover milliseconds. For example, 125000 ms
     * gives minutes 2 and seconds 5, which is "02:05" with padding. Minutes are not capped at 59,
     * so 3725000 ms gives "62:05". Its output is the text that the save handler parses with the
     * "mm:ss" pattern.
     */
    public static String getTimeForTrackFormat(int timeInMills, boolean padMinutes) {
        int minutes = timeInMills / (1000 * 60);
        int seconds = (timeInMills - minutes * 60 * 1000) / 1000;

        String text = "";
        if (padMinutes && minutes < 10) {
            text = "0";
        }

        text += minutes + ":";

        if (seconds < 10) {
            text += "0";
        }
        text += seconds;

        return text;

    }

    /**
     * The activity itself listens to seekVideo, the play button and the replace layout, so onClick
     * and the SeekBar callbacks below handle them.
     */
    private void bindView() {
        layreplaceVideo = (LinearLayout) findViewById(R.id.layreplaceVideo);
        vvVideoView = (VideoView) findViewById(R.id.vvVideoView1);
        btnvideoPlay = (ImageView) findViewById(R.id.btnvideoPlay1);
        txtDuration = (TextView) findViewById(R.id.txtDuration1);
        seekVideo = (SeekBar) findViewById(R.id.seekVideo1);
        seek_bar_trim = (TrimVideoSeek) findViewById(R.id.seek_bar_trim1);
        textViewLeft = (TextView) findViewById(R.id.tvminduration1);
        textViewRight = (TextView) findViewById(R.id.tvmaxduration1);
        setduration = (TextView) findViewById(R.id.setduration);
        videoname = (TextView) findViewById(R.id.videoname);

        seekVideo.setOnSeekBarChangeListener(this);
        btnvideoPlay.setOnClickListener(this);
        layreplaceVideo.setOnClickListener(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacks(updateTimeTask);
        seek_bar_trim.removeCallbacks(onEverySecond);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Utils.video_path1 = null;
        ad_code = 2;
        if (mInterstitialAd == null) {
            finish();
        }
        else {
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            } else {
                finish();
            }
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {


    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (seekBar.getId() != R.id.seekVideo1) {
            return;
        }
        mHandler.removeCallbacks(updateTimeTask);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (seekBar.getId() != R.id.seekVideo1) {
            return;
        }
        mHandler.removeCallbacks(updateTimeTask);
        vvVideoView.seekTo(seekVideo.getProgress());
        updateProgressBar();
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onClick(View v) {
        // ic_back does nothing here, and the replace area just closes this screen.
        switch (v.getId()) {
            case R.id.ic_back:
                break;
            case R.id.layreplaceVideo:
                finish();
                break;
            case R.id.btnvideoPlay1:
                playpause();
                break;
            default:
                break;
        }
    }


    /**
     * Removes any pending onEverySecond first so that each branch posts exactly one. Pausing shows
     * the raw millisecond position and drops the trim bar's playing-status thumb. Playing starts
     * the progress polling and jumps to the left trim thumb, so playback begins at the start of
     * the selection.
     */
    public void playpause() {

        if (vvVideoView == null) {
            return;
        }
        seek_bar_trim.removeCallbacks(onEverySecond);
        if (vvVideoView.isPlaying()) {
            vvVideoView.pause();
            txtDuration.setText("" + vvVideoView.getCurrentPosition());
            btnvideoPlay.setImageResource(R.drawable.play_icon);
            seek_bar_trim.postDelayed(onEverySecond, 1000);
            seek_bar_trim.setSliceBlocked(false);
            seek_bar_trim.removeVideoStatusThumb();
        } else {
            btnvideoPlay.setImageResource(R.drawable.pause_icon);
            vvVideoView.start();
            updateProgressBar();
            vvVideoView.seekTo(seek_bar_trim.getLeftProgress());
            seek_bar_trim.postDelayed(onEverySecond, 1000);
            seek_bar_trim.setSliceBlocked(false);
            seek_bar_trim.videoPlayingProgress(seek_bar_trim.getLeftProgress());
        }

    }


    private Runnable onEverySecond = new EverySecondRunnable();

    /**
     * Reposts itself every second until the screen is destroyed. While paused, it seeks to the current position
     * again.
     */
    class EverySecondRunnable implements Runnable {
        @Override
        public void run() {
            if (vvVideoView.isPlaying()) {
                seek_bar_trim.postDelayed(onEverySecond, 1000);
            } else {
                vvVideoView.seekTo(vvVideoView.getCurrentPosition());
                seek_bar_trim.postDelayed(onEverySecond, 1000);
            }
        }
    }

    /**
     * Removing the callback before posting keeps at most one updateTimeTask queued; it then
     * repeats every 100 ms on its own.
     */
    private void updateProgressBar() {
        mHandler.removeCallbacks(updateTimeTask);
        mHandler.postDelayed(updateTimeTask, 100);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_save, menu);
        return true;
    }

    @SuppressLint("WrongConstant")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();


        // Only the save menu item triggers extraction; every other item goes to the superclass.
        if (id == R.id.save) {
            start1 = textViewLeft.getText().toString();
            end1 = textViewRight.getText().toString();

            if (Utils.video_path1 != null) {
                // These locals share their names with the fields set just above and hide them for
                // the rest of this block.
                String start1 = textViewLeft.getText().toString();
                String end1 = textViewRight.getText().toString();
                // UTC keeps the parsed time free of any zone offset, so that getTime() divided by
                // 1000 is the plain second count. For example, "00:05" to "01:30" gives start 5,
                // end 90 and total_time 85, so FFmpeg gets "-ss 5 -t 85".
                SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
                formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
                Date startDate = null;
                Date endDate = null;
                // Both ParseException types are caught, the Android runtime one and the java.text
                // one; on either, the failing date stays null.
                try {
                    startDate = formatter.parse(start1);
                    endDate = formatter.parse(end1);
                } catch (ParseException e) {
                    e.printStackTrace();
                } catch (java.text.ParseException e) {
                    e.printStackTrace();
                }
                start = (startDate.getTime()) / 1000;
                end = (endDate.getTime()) / 1000;
                Log.i(TAG, start + "");
                Log.i(TAG, end + "");
                total_time = (end - start);
                // The name is stamped to the second, so two saves in the same second share one
                // path, and "-y" makes FFmpeg overwrite it.
                OutputAudio = Utils.RootPath + "/" + Utils.AppFolderExtractAudio + "/vdtoaudio_" + DateFormat.format("kk_mm_ss_dd_MM_yyyy", new Date()).toString() + ".mp4";
                // The share screen finds the output through Utils.outputpath.
                Utils.outputpath = OutputAudio;

                // "-t" takes the length of the cut, not its end position
                execFFmpegBinary(new String[]{"-y", "-ss", ""+start, "-t", ""+total_time, "-i", Utils.video_path1, "-vn", "-acodec", "copy", OutputAudio});
                System.out.println("input = " + Utils.temp_video_path1);
                System.out.println("output = " + OutputAudio);
                // Runs right after the command is queued, because execFFmpegBinary returns before
                // FFmpeg finishes.
                Utils.deleteFiles(Utils.RootPath + "/" + Utils.AppFolderExtractAudio + "/" + Utils.TempFolder);
                Utils.createDirIfNotExists(Utils.AppFolderExtractAudio + "/" + Utils.TempFolder);

            }

        }
        return super.onOptionsItemSelected(item);
    }

    private Runnable updateTimeTask = new UpdateTimeRunnable();

    /**
     * Reposts itself every 100 ms, keeps seekVideo's max equal to the duration and shows the
     * position. It pauses playback when the formatted position text equals the right trim label,
     * which can match only when Utils.milliSecondsToTimer formats time the same way as
     * getTimeForTrackFormat. The loop keeps running after that pause.
     */
    class UpdateTimeRunnable implements Runnable {
        @Override
        public void run() {
            seekVideo.setProgress(vvVideoView.getCurrentPosition());
            seekVideo.setMax(vvVideoView.getDuration());
            mHandler.postDelayed(this, 100);
            txtDuration.setText("" + Utils.milliSecondsToTimer(vvVideoView.getCurrentPosition()));
            String end = textViewRight.getText().toString();
            Log.e("Log same trim_end", end);
            String current_pos = "" + Utils.milliSecondsToTimer(vvVideoView.getCurrentPosition());
            Log.e("Log same current_pos", current_pos);
            if (current_pos.equalsIgnoreCase(end)) {
                vvVideoView.pause();
                btnvideoPlay.setImageResource(R.drawable.play_icon);
                Log.e("Log same value", current_pos + end);
            } else {
                Log.e("Log same else value", current_pos + end);
            }
        }
    }

    /**
     * Sizes the trim bar in milliseconds: the thumbs span the whole clip and the minimum gap is a
     * fifth of it, so a 60000 ms video cannot be cut below 12000 ms. It also starts the
     * onEverySecond loop.
     */
    class PreparedListener implements MediaPlayer.OnPreparedListener {
        @Override
        public void onPrepared(MediaPlayer mp) {
            seek_bar_trim.postDelayed(onEverySecond, 1000);
            seek_bar_trim.setSeekBarChangeListener(new TrimChangeListener());
            seek_bar_trim.setMaxValue(mp.getDuration());
            seek_bar_trim.setLeftProgress(0);
            seek_bar_trim.setRightProgress(mp.getDuration());
            seek_bar_trim.setProgressMinDiff(mp.getDuration() / 5);
        }

        /**
         * These labels are the only input the save handler reads. For example, thumbs at 5000 and
         * 90000 show "00:05", "01:30" and a length of "01:25".
         */
        class TrimChangeListener implements TrimVideoSeek.SeekBarChangeListener {
            @Override
            public void SeekBarValueChanged(int leftThumb, int rightThumb) {

                textViewLeft.setText(getTimeForTrackFormat(leftThumb, true));
                textViewRight.setText(getTimeForTrackFormat(rightThumb, true));
                setduration.setText("" + getTimeForTrackFormat(rightThumb - leftThumb, true));

            }
        }
    }

    /**
     * A separate extraction path: it shows a blocking indeterminate dialog, calls
     * Command.GetVideotoAudio with the current start and total_time, clears the temp folder, then
     * opens CreationActivity and finishes. Its own OutputAudio hides the activity's field of the
     * same name.
     */
    private class Videotoaudio extends AsyncTask<Void, Integer, Void> {
        ProgressDialog dDialog;
        private String OutputAudio;

        @Override
        protected void onPreExecute() {
            dDialog = new ProgressDialog(VideotoAudioActivity.this);
            dDialog.setIndeterminate(true);
            dDialog.setCancelable(false);
            dDialog.setMessage("Processing Video...");
            dDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            OutputAudio = Utils.RootPath + "/" + Utils.AppFolderExtractAudio + "/vdtoaudio_" + DateFormat.format("kk_mm_ss_dd_MM_yyyy", new Date()).toString() + ".mp4";
            // The assignment inside the array also stores the new path in Utils.outputpath.
            MediaScannerConnection.scanFile(VideotoAudioActivity.this, new String[]{Utils.outputpath = OutputAudio}, new String[]{"audio/*"}, null);
            Command.GetVideotoAudio(Utils.video_path1, OutputAudio, start + "", total_time + "");
            System.out.println("input = " + Utils.temp_video_path1);
            System.out.println("output = " + OutputAudio);
            Utils.deleteFiles(Utils.RootPath + "/" + Utils.AppFolderExtractAudio + "/" + Utils.TempFolder);
            Utils.createDirIfNotExists(Utils.AppFolderExtractAudio + "/" + Utils.TempFolder);
            return null;
        }

        @SuppressLint("WrongConstant")
        @Override
        protected void onPostExecute(Void result) {
            dDialog.dismiss();
            startActivity(new Intent(VideotoAudioActivity.this, CreationActivity.class));
            finish();
        }
    }
}
