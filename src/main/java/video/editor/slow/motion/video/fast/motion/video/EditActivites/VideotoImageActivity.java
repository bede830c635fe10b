/*
 * Plays the video whose path is in Utils.video_path1, lets the user scrub it, and on save turns it
 * into still images. The save action starts an FFmpeg job that writes one JPEG every two seconds
 * and also grabs the frame at the playhead into a briefly shown dialog. Playback progress comes
 * from UpdateTimeTask, which reposts itself on mHandler every 100 ms; seeking pauses that loop.
 * AdMob interstitials are shown before leaving, and ad_code tells onAdClosed whether to open
 * CreationActivity (1) or finish (2). ads_const, read from the "pref_ads" preferences, decides
 * whether ad requests carry the non-personalized flag.
 */
package video.editor.slow.motion.video.fast.motion.video.EditActivites;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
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

import java.util.Date;

import video.editor.slow.motion.video.fast.motion.video.CreationActivity;
import video.editor.slow.motion.video.fast.motion.video.Model.Command;
import video.editor.slow.motion.video.fast.motion.video.R;
import video.editor.slow.motion.video.fast.motion.video.TheCardShop_Const;
import video.editor.slow.motion.video.fast.motion.video.Utilites.Utils;

public class VideotoImageActivity extends AppCompatActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener{

    private TextView videoname;
    private TextView txtDuration;
    private EditText edtSecond;
    private ImageView btnvideoPlay;
    private SeekBar seekVideo;
    private VideoView vvVideoView;
    /**
     * Reposts itself through mHandler, so every start must first remove any pending copy.
     */
    private Runnable updateTimeTask = new UpdateTimeTask();
    private final Handler mHandler = new Handler();
    private static final String TAG = "cut";
    /**
     * OutputAudio holds the FFmpeg output pattern for the current save, despite the name; sec is
     * only read by the VideotoImage task.
     */
    private String sec,OutputAudio, VideoPath;
    public static boolean isvisible;
    Context context;
    /**
     * Static, so the last output pattern set by a save outlives this activity instance.
     */
    public static String outputpath;
    /**
     * Playhead in milliseconds, captured just before snapShot reads it.
     */
    private int currentPosition;
    FFmpeg ffmpeg;
    ProgressDialog dDialog;
    LinearLayout layreplaceVideo;

    RelativeLayout layout;
    Toolbar toolbar;
    SharedPreferences spref;
    /**
     * ads_const 0 means personalized ads, any other value adds the "npa" extra; ad_code 1 opens
     * CreationActivity after the interstitial closes, 2 finishes the activity.
     */
    int ads_const, ad_code;
    InterstitialAd mInterstitialAd;

    /**
     * Loads the next interstitial so a later isLoaded() check can succeed; called at start and
     * again each time an ad closes.
     */
    private void requestNewInterstitial() {

        if(ads_const==0){

            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")

                    .build();
            mInterstitialAd.loadAd(adRequest);

        }else {

            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                    .addNetworkExtrasBundle(AdMobAdapter.class, getNonPersonalizedAdsBundle())


                    .build();
            mInterstitialAd.loadAd(adRequest);
        }
    }

    /**
     * "npa" set to "1" is the AdMob network extra that asks for non-personalized ads.
     */
    public Bundle getNonPersonalizedAdsBundle() {
        Bundle extras = new Bundle();
        extras.putString("npa", "1");
        return extras;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videotoimag_new);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Set before show() so onAdClosed finishes the activity after the ad.
                ad_code=2;
                // Without a loaded ad the activity closes at once, so back never waits on the ad
                // network.
                if(mInterstitialAd==null){
                    finish();
                }else {
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    } else {
                        finish();
                    }
                }
            }
        });



        // initContent must run first because setVideoView writes into the views it looks up.
        initContent();
        setVideoView();
        // Must be assigned before loadFFmpeg, which passes this field to FFmpeg.getInstance.
        this.context=this;
        loadFFmpeg();

        spref = getSharedPreferences("pref_ads",MODE_PRIVATE);
        ads_const = spref.getInt("ads_const",0);

        layout = findViewById(R.id.adView);

        // Created even when ads are off; with no ad unit it never loads, so isLoaded() stays false
        // and exit paths fall through to finish or startActivity.
        mInterstitialAd = new InterstitialAd(this);

        if(TheCardShop_Const.isActive_adMob){

            mInterstitialAd.setAdUnitId(TheCardShop_Const.INTRESTITIAL_AD_PUB_ID);

            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    // Reloads first so an ad is ready for the next exit, then acts on ad_code.
                    requestNewInterstitial();
                    if(ad_code==1){
                        startActivity(new Intent(VideotoImageActivity.this, CreationActivity.class));
                    }

                    if(ad_code==2){
                        finish();
                    }
                }
            });

            requestNewInterstitial();

            if(ads_const==0){

                AdView adView = new AdView(this);
                adView.setAdSize(AdSize.SMART_BANNER);
                adView.setAdUnitId(TheCardShop_Const.BANNER_AD_PUB_ID);
                layout.addView(adView);


                AdRequest adRequest = new AdRequest.Builder()
                        .build();
                adView.loadAd(adRequest);
            }else {

                AdView adView = new AdView(this);
                adView.setAdSize(AdSize.SMART_BANNER);
                adView.setAdUnitId(TheCardShop_Const.BANNER_AD_PUB_ID);
                layout.addView(adView);


                AdRequest adRequest = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, getNonPersonalizedAdsBundle())
                        .build();
                adView.loadAd(adRequest);
            }
        }
    }

    private void setVideoView() {

        // With no selection the player stays empty and only a log line is written.
        if (Utils.video_path1 != null) {

            videoname.setText(Utils.video_name);
            vvVideoView.setVideoURI(Uri.parse(Utils.video_path1));

        } else {
            Log.i(TAG, "video does not selected...");
        }
    }

    public void initContent() {
        vvVideoView = findViewById(R.id.vvVideoView);
        btnvideoPlay = findViewById(R.id.btnvideoPlay);
        seekVideo = findViewById(R.id.seekVideo);
        txtDuration = findViewById(R.id.txtDuration);
        edtSecond = findViewById(R.id.edtSecond);
        videoname = findViewById(R.id.videoname);
        layreplaceVideo = findViewById(R.id.layreplaceVideo);

        seekVideo.setOnSeekBarChangeListener(this);
        btnvideoPlay.setOnClickListener(this);
        layreplaceVideo.setOnClickListener(this);
    }

    /**
     * The icon shows the next action: play while paused, pause while playing.
     */
    public void playpause() {
        if (vvVideoView.isPlaying()) {

            vvVideoView.pause();
            btnvideoPlay.setImageResource(R.drawable.play_icon);

        } else {
            btnvideoPlay.setImageResource(R.drawable.pause_icon);
            playVideo();
        }
    }

    private void playVideo() {
        vvVideoView.start();
        updateProgressBar();
    }

    /**
     * Removing before posting keeps exactly one polling chain, so repeated play taps do not
     * multiply the 100 ms updates.
     */
    private void updateProgressBar() {
        mHandler.removeCallbacks(updateTimeTask);
        mHandler.postDelayed(updateTimeTask, 100);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Stops polling so the task does not pull the thumb back while the user drags.
        mHandler.removeCallbacks(updateTimeTask);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        mHandler.removeCallbacks(updateTimeTask);

        // Progress and max are both in milliseconds, so the thumb value passes straight to seekTo;
        // e.g. 4200 seeks to 4.2 s.
        vvVideoView.seekTo(seekVideo.getProgress());
        updateProgressBar();
    }

    /**
     * Keeps the seek bar and time label in step with playback until its callbacks are removed.
     */
    class UpdateTimeTask implements Runnable {
        public void run() {
            seekVideo.setProgress(vvVideoView.getCurrentPosition());
            // Max is refreshed on each tick so the bar picks up the duration once the player
            // reports it.
            seekVideo.setMax(vvVideoView.getDuration());
            // Running this thread after 100 milliseconds
            mHandler.postDelayed(this, 100);
            // Updated after the repost, so the label trails the bar by the time of one formatting
            // call.
            txtDuration.setText(""
                    + Utils.milliSecondsToTimer(vvVideoView
                    .getCurrentPosition()));

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Both the back icon and the replace-video area just close the screen, returning to
            // the previous one to pick again.
            case R.id.ic_back:
                finish();
                break;

            case R.id.layreplaceVideo:
                finish();
                break;
            case R.id.btnvideoPlay:
                playpause();
                break;
        }

    }

    /**
     * Shows the frame at currentPosition full screen for one second and saves it through
     * Utils.saveImageBitmap.
     */
    @SuppressLint("WrongConstant")
    public void snapShot() {
        Bitmap bitmap=null;
        if (isOnline()) {

            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            mediaMetadataRetriever.setDataSource(getApplicationContext(),
                    Uri.parse(Utils.video_path1));
            // getFrameAtTime takes microseconds, so milliseconds are multiplied by 1000; 2500 ms
            // becomes 2,500,000 µs, and the single-argument call returns a nearby sync frame
            // rather than the exact one.
            bitmap = mediaMetadataRetriever.getFrameAtTime(currentPosition*1000L);

        } else {

            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            mediaMetadataRetriever.setDataSource(getApplicationContext(),
                    Uri.parse(Utils.video_path1));

            bitmap = mediaMetadataRetriever.getFrameAtTime(currentPosition*1000L);

        }

        // A null frame means nothing is shown and nothing is saved.
        if(bitmap==null)
        {

        }
        else
        {

            Display display = getWindowManager().getDefaultDisplay();
            int deviceHeight = display.getHeight();
            int deviceWidth = display.getWidth();

            final Dialog SnapDialog = new Dialog(VideotoImageActivity.this);
            SnapDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            SnapDialog.setContentView(R.layout.dialog_snapshot);
            SnapDialog.setCancelable(false);
            Window win = SnapDialog.getWindow();

            // Full-size window without the dim layer, so the snapshot covers the screen as a
            // flash.
            win.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT);
            win.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

            ImageView imageView = (ImageView) SnapDialog.findViewById(R.id.imgSnapshot);
            imageView.setImageBitmap(bitmap);

            SnapDialog.show();


            // Saved right after show(), so the file is written whether or not the dialog is seen
            // for its full second.
            Utils.saveImageBitmap(bitmap);

            // Non-cancelable dialog, so this timed dismiss is the only way it closes.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    SnapDialog.dismiss();
                }
            }, 1000);


        }

    }



    /** Checking Internet Connection */
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when the device has no active network, which yields false.
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    /**
     * Loads the FFmpeg binary for this device; on an unsupported device the exception is swallowed
     * and later execute calls rely on FFmpeg's own failure path.
     */
    private void loadFFmpeg() {
        ffmpeg = FFmpeg.getInstance(context);
        try {
            ffmpeg.loadBinary(new LoadBinaryHandler());
        } catch (FFmpegNotSupportedException e) {
        }
    }


    class LoadBinaryHandler extends LoadBinaryResponseHandler {

        @Override
        public void onStart() {
        }

        @Override
        public void onFailure() {
        }

        @Override
        public void onFinish() {
        }
    }

    /**
     * Runs one FFmpeg command asynchronously: onStart opens dDialog, and onSuccess or onFailure
     * dismiss it, so those rely on onStart having run first.
     */
    private void execFFmpegBinary(final String[] command) {
        try {
            ffmpeg.execute(command, new ExecuteBinaryResponseHandler() {
                @Override
                public void onFailure(String s) {
                    Log.d("AAA", "FAILED with output : " + s);
                    // Failure only closes the dialog and toasts; the output pattern stays in
                    // outputpath.
                    dDialog.dismiss();
                    Toast.makeText(getApplicationContext(), "Failed", Toast.LENGTH_SHORT).show();
                }

                @SuppressLint("WrongConstant")
                @Override
                public void onSuccess(String s) {

                    dDialog.dismiss();
                    // Same ad flow as exit, but ad_code 1 makes onAdClosed open CreationActivity
                    // instead of finishing.
                    ad_code=1;
                    if(mInterstitialAd==null){
                       startActivity(new Intent(VideotoImageActivity.this, CreationActivity.class));
                    }else {
                        if (mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                        } else {
                            startActivity(new Intent(VideotoImageActivity.this, CreationActivity.class));
                        }
                    }
                }

                @Override
                public void onProgress(String s) {
                }

                @Override
                public void onStart() {
                    dDialog = new ProgressDialog(VideotoImageActivity.this);
                    dDialog.setIndeterminate(true);
                    dDialog.setCancelable(false);
                    dDialog.setMessage("Processing Video...");
                    dDialog.show();
                }

                @Override
                public void onFinish() {

                }
            });
        } catch (FFmpegCommandAlreadyRunningException e) {

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_save, menu);
        return true;
    }

    @Override
    @SuppressLint("WrongConstant")
    public boolean onOptionsItemSelected(MenuItem item) {

        // With no video chosen, as after the app was restored without its selection, there is
        // nothing to extract or snap.
        if(item.getItemId()==R.id.save && Utils.video_path1!=null){
            // FFmpeg replaces %d with a running frame number from 1, and the timestamp follows it,
            // so a 10 s clip at the rate below gives about five files Image_1…jpg to Image_5…jpg
            // sharing one suffix.
            OutputAudio =Utils.RootPath + "/" + Utils.AppFolder + "/" + Utils.ImageFolderImage + "/" + "Image_%d"+ DateFormat.format("kk_mm_ss_dd_MM_yyyy",new Date()).toString()+".jpg";
            outputpath=OutputAudio;
            // -r 1/2: one image every 2 seconds
            execFFmpegBinary(new String[]{"-y","-i",Utils.video_path1,"-r","1/2",OutputAudio});

            // execute returns once the job is started, so the temp folder reset and snapshot run
            // while FFmpeg is still working.
            Utils.deleteFiles(Utils.RootPath + "/" + Utils.AppFolder + "/" + Utils.TempFolder);
            Utils.createDirIfNotExists(Utils.AppFolder + "/" + Utils.TempFolder);

            System.out.println("input = "+Utils.temp_video_path1);
            System.out.println("output = "+OutputAudio);

            // Read before snapShot because that method uses the field, not the live player
            // position.
            currentPosition = vvVideoView.getCurrentPosition();
            snapShot();
        }

        // Returns the superclass result, so the save item is not reported as consumed here.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Alternate background path: it builds the command through Command.GetVideotoImages, then
     * reports "Done", sets isvisible and replaces this screen with CreationActivity.
     */
    private class VideotoImage extends AsyncTask<Void, Integer, Void> {
        /**
         * These shadow the activity fields of the same names, so this task's dialog and output
         * never touch the FFmpeg path's ones.
         */
        ProgressDialog dDialog;
        private String OutputAudio;

        protected void onPreExecute() {




            dDialog = new ProgressDialog(VideotoImageActivity.this);
            dDialog.setIndeterminate(true);
            dDialog.setCancelable(false);
            dDialog.setMessage("Loading...");
            dDialog.show();
        }

        protected Void doInBackground(Void... al) {

            OutputAudio =Utils.RootPath + "/" + Utils.AppFolder + "/" + Utils.ImageFolderImage + "/" + "Image_%d"+ DateFormat.format("kk_mm_ss_dd_MM_yyyy",new Date()).toString()+".jpg";
            outputpath=OutputAudio;

            Command.GetVideotoImages(Utils.video_path1,sec,OutputAudio);
            Utils.deleteFiles(Utils.RootPath + "/" + Utils.AppFolder + "/" + Utils.TempFolder);
            Utils.createDirIfNotExists(Utils.AppFolder + "/" + Utils.TempFolder);

            System.out.println("input = "+Utils.temp_video_path1);
            System.out.println("output = "+OutputAudio);

            return null;
        }

        @SuppressLint("WrongConstant")
        protected void onPostExecute(Void arg) {
            dDialog.dismiss();

            Toast toast = Toast.makeText(getApplicationContext(), "Done", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();


            isvisible = true;
            startActivity(new Intent(VideotoImageActivity.this, CreationActivity.class));
            finish();


        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the self-reposting task so it no longer touches this activity's views after
        // destroy.
        mHandler.removeCallbacks(updateTimeTask);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Clears the shared selection so a restart of this screen shows no video and save does
        // nothing.
        Utils.video_path1 = null;

        ad_code=2;
        if(mInterstitialAd==null){
            finish();
        }else {
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            } else {
                finish();
            }
        }

    }

    @Override
    public void onProgressChanged(SeekBar arg0, int arg1, boolean arg2) {

    }


}
