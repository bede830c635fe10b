/*
 * Lets the user trim one video, whose path and name come from Utils, and saves the cut with
 * FFmpeg. onCreate loads the FFmpeg binary, binds the views and points the VideoView at the clip.
 * When the player is prepared, the TrimVideoSeek range is set from the clip duration, and its two
 * thumbs fill the start, end and length labels. Two posted runnables run alongside playback: one
 * refreshes the plain seek bar every 100 ms and pauses playback at the trim end, and the other
 * re-posts itself every second. Saving turns the two labels back into seconds for a stream-copy
 * FFmpeg command, and interstitial ads may sit between a finished save or an exit and the next
 * step.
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
 * The activity is both the seek bar listener and the click listener for the views wired up in
 * bindView, so those callbacks land in the switch statements below.
 */
@SuppressLint("WrongConstant")
public class VideotrimActivity extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener,View.OnClickListener {


    /**
     * The range slider holds the trim window in milliseconds, and its view queue also carries the
     * onEverySecond posts.
     */
    private TrimVideoSeek seek_bar_trim;

    LinearLayout layreplaceVideo;
    private VideoView vvVideoView;
    private ImageView btnvideoPlay;
    private TextView txtDuration,setduration,videoname,textViewRight,textViewLeft;
    /**
     * calculation of the current timing
     */
    private final Handler mHandler = new Handler();
    private SeekBar seekVideo;
    private static final String TAG ="cut";
    Context context;
    FFmpeg ffmpeg;
    String Speed;
    /**
     * Holds the path of the latest save; onSuccess reads it for the media scan.
     */
    private String OutputAudio;

    /**
     * These hold whole seconds, not milliseconds, once they are parsed from the labels in
     * onOptionsItemSelected.
     */
    private long start,end,total_time;

    private String start1,end1;
    Toolbar toolbar;
    private int selectedId;
    SharedPreferences spref;
    /**
     * 0 sends normal ad requests; any other stored value adds the non-personalized extras.
     */
    int ads_const;

    RelativeLayout layout;
    int Value = 2;
    /**
     * Set to 1 after a successful save and to 2 when leaving, so onAdClosed knows whether to open
     * ShareActivity or finish.
     */
    int ad_code;

    InterstitialAd mInterstitialAd;
    /**
     * Both branches load the same interstitial; only the extras bundle differs, chosen by the
     * stored ads_const.
     */
    private void requestNewInterstitial() {

        if (ads_const==0){
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                    .build();
            mInterstitialAd.loadAd(adRequest);
        }
        else {
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                    .addNetworkExtrasBundle(AdMobAdapter.class, getNonPersonalizedAdsBundle())
                    .build();
            mInterstitialAd.loadAd(adRequest);
        }
    }

    /**
     * The "npa" extra set to "1" asks AdMob for non-personalized ads; requestNewInterstitial and
     * the banner code in onCreate both use this bundle.
     */
    public Bundle getNonPersonalizedAdsBundle() {
        Bundle extras = new Bundle();
        extras.putString("npa", "1");

        return extras;
    }

    /**
     * Uses the context field, so it has to run after onCreate has assigned it.
     */
    private void loadFFmpeg() {
        ffmpeg = FFmpeg.getInstance(context);
        try {
            ffmpeg.loadBinary(new LoadHandler());
        }
        catch (FFmpegNotSupportedException e) {
        }
    }

    class LoadHandler extends LoadBinaryResponseHandler {
        @Override
        public void onStart() {}
        @Override
        public void onFailure() {}
        @Override
        public void onFinish() {}
    }

    /**
     * ffmpeg.execute returns at once and the handler callbacks arrive later, so code after this
     * call runs before the output file is done.
     */
    private void execFFmpegBinary(final String[] command) {
        try {
            ffmpeg.execute(command, new ExecuteBinaryResponseHandler() {
                @Override
                public void onFailure(String s) {
                    Log.d("AAA","FAILED with output : "+s);
                    Toast.makeText(getApplicationContext(), "Failed", Toast.LENGTH_SHORT).show();
                }
                @Override
                public void onSuccess(String s) {
                    // Marks the save path so that, if the ad is shown, onAdClosed opens
                    // ShareActivity once it is dismissed.
                    ad_code=1;
                    // Scanned once ffmpeg has written it, so the gallery indexes the new video.
                    MediaScannerConnection.scanFile(VideotrimActivity.this,
                            new String[]{OutputAudio}, new String[]{"video/mp4"},
                            null);
                    // With no interstitial, or none loaded yet, the share screen opens directly;
                    // otherwise it waits for the ad to close.
                    if (mInterstitialAd == null){
                        startActivity(new Intent(VideotrimActivity.this, ShareActivity.class));
                    }
                    else {
                        if (mInterstitialAd.isLoaded()){
                            mInterstitialAd.show();

                        }
                        else{
                            startActivity(new Intent(VideotrimActivity.this, ShareActivity.class));
                        }
                    }
                }
                @Override
                public void onProgress(String s) {}
                @Override
                public void onStart() {}
                @Override
                public void onFinish() {}
            });
        } catch (FFmpegCommandAlreadyRunningException e) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videotrim_new);
        toolbar =  findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // These getSupportActionBar calls only work after setSupportActionBar has installed the
        // toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The up arrow follows the same ad-then-finish path as onBackPressed, with ad_code
                // 2 telling onAdClosed to finish.
                ad_code=2;
                if (mInterstitialAd == null){
                    finish();
                }
                else {
                    if (mInterstitialAd.isLoaded()){
                        mInterstitialAd.show();
                    }
                    else{
                        finish();
                    }
                }
            }
        });
        // Has to be set before loadFFmpeg, which passes this context to FFmpeg.getInstance.
        context = VideotrimActivity.this;

        loadFFmpeg();
        // Views must be bound before setVideoView writes the name label and sets the video.
        bindView();
        setVideoView();

        spref = getSharedPreferences("pref_ads", Context.MODE_PRIVATE);
        ads_const = spref.getInt("ads_const",0);
        layout = findViewById(R.id.adView);
        // The interstitial object always exists after this line, but an ad unit and listener are
        // set only when AdMob is active.
        mInterstitialAd = new InterstitialAd(this);
        if (TheCardShop_Const.isActive_adMob) {
            mInterstitialAd.setAdUnitId(TheCardShop_Const.INTRESTITIAL_AD_PUB_ID);
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    // Requests the next ad first, then acts on ad_code; any other value leaves the
                    // activity where it is.
                    requestNewInterstitial();
                    if (ad_code==1){
                        startActivity(new Intent(VideotrimActivity.this, ShareActivity.class));
                    }
                    if (ad_code==2){
                        finish();
                    }
                }
            });
            // Starts loading at once so an ad may be ready by the time a save finishes or the user
            // leaves.
            requestNewInterstitial();
            if (ads_const==0){

                AdView lAdView = new AdView(this);
                lAdView.setAdSize(AdSize.SMART_BANNER);
                lAdView.setAdUnitId(TheCardShop_Const.BANNER_AD_PUB_ID);

                layout.addView(lAdView);
                // Smart banner with a plain request when ads_const is 0; the else branch adds the
                // non-personalized bundle.
                lAdView.loadAd(new AdRequest.Builder().build());

            }else {
                AdView lAdView = new AdView(this);
                lAdView.setAdSize(AdSize.SMART_BANNER);
                lAdView.setAdUnitId(TheCardShop_Const.BANNER_AD_PUB_ID);

                layout.addView(lAdView);
                lAdView.loadAd(new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, getNonPersonalizedAdsBundle())
                        .build());
            }
        }
    }

    private void setVideoView() {

        // With no selected path the screen stays empty and only a log line is written.
        if (Utils.video_path1!=null){
            videoname.setText((Utils.video_name));
            vvVideoView.setVideoURI(Uri.parse(Utils.video_path1));
            setSeek();
        }
        else {

            Log.i(TAG, "video does not selected..." );
        }

    }

    private void setSeek() {
        // The prepared listener is registered before the path is set, so it is in place when the
        // player reports ready.
        vvVideoView.setOnPreparedListener(new PreparedListener());
        vvVideoView.setVideoPath(Utils.video_path1);
    }

    class PreparedListener implements MediaPlayer.OnPreparedListener {

        @Override
        public void onPrepared(MediaPlayer mp) {

            // Starts the once-a-second loop that keeps the paused frame refreshed.
            seek_bar_trim.postDelayed(onEverySecond, 1000);
            seek_bar_trim.setSeekBarChangeListener(new TrimSeekChangeListener());
            // The full clip length in milliseconds becomes the slider maximum, and both thumbs
            // start at the two ends.
            seek_bar_trim.setMaxValue(mp.getDuration());
            seek_bar_trim.setLeftProgress(0);
            seek_bar_trim.setRightProgress(mp.getDuration());
            // The thumbs must stay at least a fifth of the clip apart; a 60,000 ms video gives a
            // 12,000 ms minimum window.
            seek_bar_trim.setProgressMinDiff(mp.getDuration() / 5);

        }

        class TrimSeekChangeListener implements TrimVideoSeek.SeekBarChangeListener {
            @Override
            public void SeekBarValueChanged(int leftThumb, int rightThumb) {
                // Called with millisecond thumb values; the right label is also what
                // updateTimeTask compares against and what the save parses.
                textViewLeft.setText(getTimeForTrackFormat(leftThumb, true));
                textViewRight.setText(getTimeForTrackFormat(rightThumb, true));
                // The middle label shows the window length, e.g. thumbs at 30,000 and 95,000 give
                // 65,000 ms, shown as "01:05".
                setduration.setText(getTimeForTrackFormat(rightThumb-leftThumb, true));

            }
        }
    }

    /**
     * Formats milliseconds as minutes:seconds, optionally zero-padding the minutes.
     */
    public static String getTimeForTrackFormat(int timeInMills, boolean padMinutes) {
        // Whole minutes come from integer division, and the remainder gives seconds, with
        // sub-second milliseconds dropped. For 125,000 ms: min is 2, sec is (125,000 - 120,000) /
        // 1000 = 5, and the result is "02:05". Minutes never roll into hours, so 3,700,000 ms
        // gives "61:40".
        int min = timeInMills / (60 * 1000);
        int sec = (timeInMills - (min * 60 * 1000)) / 1000;
        // Padding adds a zero only below ten minutes; 600,000 ms gives "10:00".
        String result = (padMinutes && min < 10 ? "0" : "") + min + ":";
        if (sec < 10) {
            return result + "0" + sec;
        }
        return result + sec;
    }

    class OnEverySecondTask implements Runnable {
        @Override
        public void run() {
            // While paused it seeks to the current position so the VideoView redraws the frame;
            // both branches re-post, so the loop runs until it is removed.
            if (!vvVideoView.isPlaying()) {

                vvVideoView.seekTo(vvVideoView.getCurrentPosition());
                seek_bar_trim.postDelayed(onEverySecond, 1000);
            } else {
                seek_bar_trim.postDelayed(onEverySecond, 1000);
            }
        }
    }
    /**
     * A single shared instance, so removeCallbacks in playpause and onDestroy can cancel exactly
     * what was posted.
     */
    private OnEverySecondTask onEverySecond = new OnEverySecondTask();

    private void bindView() {
        layreplaceVideo = findViewById(R.id.layreplaceVideo);
        vvVideoView =  findViewById( R.id.vvVideoView1 );
        btnvideoPlay =  findViewById( R.id.btnvideoPlay1 );
        txtDuration =  findViewById( R.id.txtDuration1 );
        seekVideo =  findViewById( R.id.seekVideo1 );

        seek_bar_trim =  findViewById( R.id.seek_bar_trim1 );
        textViewLeft =  findViewById( R.id.tvminduration1 );
        textViewRight = findViewById( R.id.tvmaxduration1 );
        setduration=findViewById(R.id.setduration);
        videoname=findViewById(R.id.videoname);
        seekVideo.setOnSeekBarChangeListener(this);
        btnvideoPlay.setOnClickListener(this);
        layreplaceVideo.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both repeating runnables are removed here; otherwise they would keep firing on views of
        // a destroyed activity.
        mHandler.removeCallbacks(updateTimeTask);
        seek_bar_trim.removeCallbacks(onEverySecond);
    }

    @Override
    public void onBackPressed() {


        super.onBackPressed();
        // Clears the shared source path when leaving, so another screen does not find this clip
        // still selected.
        Utils.video_path1 = null;
        // Uses the same ad flow as the toolbar arrow, with ad_code 2 meaning finish when the ad
        // closes.
        ad_code=2;

        if (mInterstitialAd == null){
            finish();
        }
        else {
            if (mInterstitialAd.isLoaded()){
                mInterstitialAd.show();
            }
            else{
                finish();
            }
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        switch (seekBar.getId()) {
            case R.id.seekVideo1:
                // Stops the 100 ms updates while the user drags, so they don't pull the thumb back
                // to the playback position.
                mHandler.removeCallbacks(updateTimeTask);
                break;
        }

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        switch (seekBar.getId()) {
            case R.id.seekVideo1:
                // Updates are stopped, the player seeks to the dropped progress in milliseconds,
                // and then updateProgressBar restarts the loop.
                mHandler.removeCallbacks(updateTimeTask);
                int currentPosition = seekBar.getProgress();
                // forward or backward to certain seconds
                vvVideoView.seekTo(currentPosition);
                // update timer progress again
                updateProgressBar();
                break;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.btnvideoPlay1:
                playpause();
                break;

            case R.id.ic_back:
                finish();
                break;

            case R.id.layreplaceVideo:
                finish();
                break;
        }
    }

    /**
     * play or pause video
     */
    public void playpause() {
        if (vvVideoView==null){
            return;
        }
        // Removes any pending tick before posting a new one in either branch, so only one
        // once-a-second chain runs.
        seek_bar_trim.removeCallbacks(onEverySecond);
        if (vvVideoView.isPlaying()) {
            vvVideoView.pause();
            txtDuration.setText(""+vvVideoView.getCurrentPosition());
            btnvideoPlay.setImageResource(R.drawable.play_icon);
            seek_bar_trim.postDelayed(onEverySecond, 1000);
            seek_bar_trim.setSliceBlocked(false);
            seek_bar_trim.removeVideoStatusThumb();
        } else {
            btnvideoPlay.setImageResource(R.drawable.pause_icon);
            vvVideoView.start();
            updateProgressBar();
            // Playback starts and then jumps to the left thumb, so play always begins at the trim
            // start, not where it was paused.
            int startpos = seek_bar_trim.getLeftProgress();
            vvVideoView.seekTo(startpos);
            seek_bar_trim.postDelayed(onEverySecond, 1000);
            seek_bar_trim.setSliceBlocked(false);
            seek_bar_trim.videoPlayingProgress(seek_bar_trim.getLeftProgress());

        }
    }

    /**
     * Updates the seek bar and pauses playback at the trim end
     */
    private Runnable updateTimeTask = new Runnable() {
        public void run() {
            // The max is set from the duration on every tick, and the task re-posts itself, so it
            // repeats every 100 ms until removed.
            seekVideo.setProgress(vvVideoView.getCurrentPosition());
            seekVideo.setMax(vvVideoView.getDuration());
            mHandler.postDelayed(this, 100);
            txtDuration.setText("" + Utils.milliSecondsToTimer(vvVideoView.getCurrentPosition()));

            String trim_end = textViewRight.getText().toString();
            Log.e("Log same trim_end", trim_end);

            String current_pos = "" + Utils.milliSecondsToTimer(vvVideoView.getCurrentPosition());
            Log.e("Log same current_pos", current_pos);

            // Playback pauses only when the timer text for the current position equals the right
            // label, ignoring case; the two texts must match at some tick for the pause to happen.
            if (current_pos.equalsIgnoreCase(trim_end)) {
                vvVideoView.pause();
                btnvideoPlay.setImageResource(R.drawable.play_icon);
                Log.e("Log same value", current_pos+trim_end);

            }else {
                Log.e("Log same else value", current_pos+trim_end);
            }
        }
    };

    /**
     * Update timer on seekbar
     */
    private void updateProgressBar() {
        // Removing before posting keeps a single updateTimeTask chain even when this is called
        // repeatedly.
        mHandler.removeCallbacks(updateTimeTask);
        mHandler.postDelayed(updateTimeTask, 100);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_save, menu);
        return true;
    }

    @Override
    @SuppressLint("WrongConstant")
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == R.id.save) {

            start1 = textViewLeft.getText().toString();
            end1 = textViewRight.getText().toString();


            // Nothing is saved without a selected source path.
            if (Utils.video_path1 != null) {
                String st = textViewLeft.getText().toString();
                String et = textViewRight.getText().toString();

                // Parsing "mm:ss" in UTC turns a label into milliseconds from the epoch with no
                // offset; "01:30" becomes 90,000 ms, which is 90 seconds after the division below.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("mm:ss");
                simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                Date startDate = null, endDate = null;
                try {
                    startDate = simpleDateFormat.parse(st);
                    endDate = simpleDateFormat.parse(et);
                } catch (ParseException e) {
                    e.printStackTrace();
                } catch (java.text.ParseException e) {
                    e.printStackTrace();
                }
                start = startDate.getTime() / 1000;
                end = endDate.getTime() / 1000;
                Log.i("cut", start +"");
                Log.i("cut", end +"");



                // With start "01:30" (90) and end "02:05" (125), the FFmpeg duration is 35
                // seconds.
                total_time=end-start;


                // The name has second resolution and uses the 24-hour kk field. Two saves in the
                // same second format to the same name and write the same path.
                OutputAudio =  Utils.RootPath + "/" + Utils.AppFolderCutter +"/Trim_" + DateFormat.format("kk_mm_ss_dd_MM_yyyy", new Date()).toString() + ".mp4";


                // -y overwrites an existing output, and both codecs use copy, so streams are not
                // re-encoded; -ss and -t take the whole-second start and length.
                execFFmpegBinary(new String[]{"-y","-i",Utils.video_path1,"-vcodec", "copy", "-acodec", "copy",
                        "-ss", start+"", "-t", total_time+"", OutputAudio});

                // Runs right after the command is queued, before FFmpeg finishes: it records the
                // output path, empties the temp folder, and makes sure that folder exists.
                Utils.outputpath = OutputAudio;
                Utils.deleteFiles(Utils.RootPath + "/" + Utils.AppFolderCutter + "/" + Utils.TempFolder);
                Utils.createDirIfNotExists(Utils.AppFolderCutter + "/" + Utils.TempFolder);
                System.out.println("input = " + Utils.video_path1);
                System.out.println("output = " + OutputAudio);



            }


        }
        return super.onOptionsItemSelected(item);
    }

    private class TrimVideo extends AsyncTask<Void, Integer, Void> {
        ProgressDialog dDialog;
        private int id;
        private String OutputAudio;
        @Override
        protected void onPreExecute() {
            dDialog = new ProgressDialog(VideotrimActivity.this);
            dDialog.setIndeterminate(true);
            dDialog.setCancelable(false);
            dDialog.setMessage("Loading Video...");
            dDialog.show();
        }

        @Override
        protected Void doInBackground(Void... arg0) {

            OutputAudio =  Utils.RootPath + "/" + Utils.AppFolderCutter +"/Trim_" + DateFormat.format("kk_mm_ss_dd_MM_yyyy", new Date()).toString() + ".mp4";

            MediaScannerConnection.scanFile(VideotrimActivity.this,
                    new String[]{OutputAudio}, new String[]{"video/mp4"},
                    null);



            Command.GetVideotoTrim(Utils.video_path1, start+"", end+"", OutputAudio);

                Utils.outputpath = OutputAudio;
                Utils.deleteFiles(Utils.RootPath + "/" + Utils.AppFolderCutter + "/" + Utils.TempFolder);
                Utils.createDirIfNotExists(Utils.AppFolderCutter + "/" + Utils.TempFolder);
                System.out.println("input = " + Utils.video_path1);
                System.out.println("output = " + OutputAudio);


            return null;
        }
        @SuppressLint("WrongConstant")
        @Override
        protected void onPostExecute(Void result) {
            dDialog.dismiss();
            Toast toast=Toast.makeText(getApplicationContext(),"Done",Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();


            startActivity(new Intent(VideotrimActivity.this, ShareActivity.class));
            finish();
        }
    }
}
