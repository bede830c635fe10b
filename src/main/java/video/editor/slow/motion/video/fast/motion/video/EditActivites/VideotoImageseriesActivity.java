/*
 * Shows the video whose path is in Utils.video_path1, lets the user play it and seek in it, and on
 * the save menu item runs ffmpeg to write one JPEG frame every N seconds, with N typed into
 * edtSecond. A Handler reposts ProgressUpdater every 100 ms to keep the seek bar and time label in
 * step with playback. The ad_code field links the navigation points to the interstitial's close
 * listener: 1 means open CreationActivity after the ad, 2 means finish. When no ad is loaded, each
 * of those points navigates directly instead of showing one.
 */
package video.editor.slow.motion.video.fast.motion.video.EditActivites;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.google.android.gms.ads.InterstitialAd;

import java.util.Date;

import video.editor.slow.motion.video.fast.motion.video.CreationActivity;
import video.editor.slow.motion.video.fast.motion.video.Model.Command;
import video.editor.slow.motion.video.fast.motion.video.R;
import video.editor.slow.motion.video.fast.motion.video.TheCardShop_Const;
import video.editor.slow.motion.video.fast.motion.video.Utilites.Utils;

public class VideotoImageseriesActivity extends AppCompatActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener
{
    private static final String TAG = "cut";
    /**
     * Static, so the last output pattern stays readable after this activity is gone; both the save
     * action and the VideotoImageseries task write it.
     */
    public static String outputpath;
    private VideoView vvVideoView;
    private ImageView btnvideoPlay;
    private SeekBar seekVideo;
    private TextView txtDuration, videoname;
    /**
     * Created during construction on the main thread, so ProgressUpdater runs there and may touch
     * the views.
     */
    private final Handler mHandler = new Handler();
    private Runnable updateTimeTask = new ProgressUpdater();
    /**
     * Raw text from edtSecond; it becomes the denominator of the ffmpeg frame rate "1/" + sec.
     */
    private String sec;
    private EditText edtSecond;
    private String OutputAudio;
    LinearLayout layreplaceVideo;

    SharedPreferences spref;
    /**
     * Read in onCreate from "pref_ads"; 0 (also the default) requests normal ads, and any other
     * value adds the non-personalized extras.
     */
    int ads_const;
    RelativeLayout layout;


    InterstitialAd mInterstitialAd;
    /**
     * Set just before an ad may be shown, so onAdClosed knows where to go: 1 after a successful
     * extraction, 2 when leaving the screen.
     */
    int ad_code;



    Context context;
    FFmpeg ffmpeg;
    ProgressDialog dDialog;
    Toolbar toolbar;


    /**
     * Both branches build the request the same way; the only difference is the npa bundle attached
     * through AdMobAdapter when ads_const is non-zero.
     */
    private void requestNewInterstitial() {
        if(ads_const==0) {
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                    .build();
            mInterstitialAd.loadAd(adRequest);
        }
        else
        {
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                    .addNetworkExtrasBundle(AdMobAdapter.class,getNonPersonalizedAdsBundle())
                    .build();
            mInterstitialAd.loadAd(adRequest);
        }
    }

    public Bundle getNonPersonalizedAdsBundle() {
        Bundle extras = new Bundle();
        // The AdMob extra "npa" set to "1" asks for non-personalized ads.
        extras.putString("npa", "1");
        return extras;
    }



    /**
     * Must run after context is assigned in onCreate, because getInstance receives it. If the
     * device does not support the binary, the exception is caught and nothing else happens.
     */
    private void loadFFmpeg() {
        ffmpeg = FFmpeg.getInstance(context);
        try {
            ffmpeg.loadBinary(new FFmpegLoadCallback());
        } catch (FFmpegNotSupportedException e) {
        }
    }

    /**
     * Hands the argument array to ffmpeg and returns at once. The handler below opens the progress
     * dialog in onStart and closes it in onSuccess or onFailure.
     */
    private void execFFmpegBinary(final String[] command) {
        try {
            ffmpeg.execute(command, new ExecuteBinaryResponseHandler() {
                @Override
                public void onFailure(String s) {
                    Log.d("AAA", "FAILED with output : " + s);
                    dDialog.dismiss();
                    Toast.makeText(getApplicationContext(), "Failed", Toast.LENGTH_SHORT).show();

                }

                @SuppressLint("WrongConstant")
                @Override
                public void onSuccess(String s) {
                    dDialog.dismiss();


                    // Records that the ad's close listener should open CreationActivity, the same
                    // target used when no ad is shown.
                    ad_code=1;
                    if (mInterstitialAd == null) {
                        startActivity(new Intent(VideotoImageseriesActivity.this, CreationActivity.class));
                    } else {
                        if (mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                        } else {
                            startActivity(new Intent(VideotoImageseriesActivity.this, CreationActivity.class));

                        }
                    }



                }

                @Override
                public void onProgress(String s) {
                }

                @Override
                public void onStart() {

                    // The dialog is created when the command starts, and onSuccess or onFailure
                    // dismisses it.
                    dDialog = new ProgressDialog(VideotoImageseriesActivity.this);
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

            // Reached when a previous ffmpeg command is still running, so the new one is not
            // started.
            Toast toast = Toast.makeText(getApplicationContext(), "Failed Loaded Scott_Play Activity", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videoto_imageseries_new);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The toolbar's up arrow follows the same ad-then-finish path as the back key,
                // using ad_code 2.
                ad_code=2;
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
        // initContent must come before setVideoView, because setVideoView writes to videoname and
        // vvVideoView, which initContent looks up.
        initContent();
        setVideoView();
        context = this;
        loadFFmpeg();

        spref=getSharedPreferences("pref_ads", Context.MODE_PRIVATE);
        ads_const=spref.getInt("ads_const",0);


        layout=(RelativeLayout)findViewById(R.id.adView);


        // The interstitial object always exists, but it only gets an ad unit, a listener and a
        // request when isActive_adMob is set. Otherwise it never loads, so every isLoaded check
        // falls through to direct navigation.
        mInterstitialAd = new InterstitialAd(this);
        if (TheCardShop_Const.isActive_adMob)
        {

            mInterstitialAd.setAdUnitId(TheCardShop_Const.INTRESTITIAL_AD_PUB_ID);
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    // Requests the next ad as soon as this one closes, so a later show has one
                    // ready.
                    requestNewInterstitial();

                    // The two checks run independently; ad_code holds a single value at a time, so
                    // at most one of them acts.
                    if(ad_code == 1)
                    {
                        startActivity(new Intent(VideotoImageseriesActivity.this,CreationActivity.class));
                    }

                    if(ad_code == 2)
                    {
                        finish();
                    }
                }
            });

            requestNewInterstitial();
        }

    }


    private void setVideoView()
    {
        // With no path selected, the video view and name label stay empty and only a log line is
        // written.
        if(Utils.video_path1 != null)
        {
            videoname.setText(Utils.video_name);
            Uri vidUri = Uri.parse(Utils.video_path1);
            vvVideoView.setVideoURI(vidUri);
        }
        else
        {
            Log.i(TAG, "video does not selected...");
        }

    }


    @SuppressLint("WrongConstant")
    public void initContent()
    {
        vvVideoView = (VideoView) findViewById(R.id.vvVideoView);
        btnvideoPlay = (ImageView) findViewById(R.id.btnvideoPlay);
        seekVideo = (SeekBar) findViewById(R.id.seekVideo);
        txtDuration = (TextView) findViewById(R.id.txtDuration);
        edtSecond = (EditText) findViewById(R.id.edtSecond);
        videoname = (TextView) findViewById(R.id.videoname);
        layreplaceVideo = (LinearLayout) findViewById(R.id.layreplaceVideo);
        seekVideo.setOnSeekBarChangeListener(this);
        btnvideoPlay.setOnClickListener(this);
        layreplaceVideo.setOnClickListener(this);
        edtSecond.setVisibility(View.VISIBLE);
    }


    /**
     * The icon shows the action the next tap will take: pause_icon while playing, play_icon while
     * paused.
     */
    public void playpause()
    {

        if (vvVideoView.isPlaying())
        {
            vvVideoView.pause();
            btnvideoPlay.setImageResource(R.drawable.play_icon);
        }
        else
        {
            btnvideoPlay.setImageResource(R.drawable.pause_icon);
            playVideo();
        }
    }
    private void playVideo()
    {
        vvVideoView.start();
        updateProgressBar();
    }
    /**
     * Removing the callback first keeps only one update loop alive; otherwise each play would add
     * another runnable reposting itself every 100 ms.
     */
    private void updateProgressBar()
    {
        mHandler.removeCallbacks(updateTimeTask);
        mHandler.postDelayed(updateTimeTask, 100);
    }



    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Stops the self-reposting updater so it does not keep running against this activity's
        // views after destroy.
        mHandler.removeCallbacks(updateTimeTask);
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        // Clears the shared selection so the next screen does not reuse this video.
        Utils.video_path1 = null;

        ad_code=2;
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
    public void onStartTrackingTouch(SeekBar seekBar)
    {
        // Stops updates while the user drags, so the timer does not move the thumb away from the
        // finger.
        mHandler.removeCallbacks(updateTimeTask);
    }
    @Override
    public void onStopTrackingTouch(SeekBar seekBar)
    {
        mHandler.removeCallbacks(updateTimeTask);
        // The progress value is in milliseconds, because ProgressUpdater sets the max to
        // getDuration(); for example, dropping the thumb at 4500 seeks to 4.5 s.
        vvVideoView.seekTo(seekVideo.getProgress());
        updateProgressBar();
    }
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.ic_back:
                finish();
                break;

            // Choosing to replace the video just closes this screen and returns to the previous
            // one.
            case R.id.layreplaceVideo:
                finish();
                break;

            case R.id.btnvideoPlay:
                playpause();
                break;
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_save, menu);
        return true;
    }
    @SuppressLint("WrongConstant")
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        if (id == R.id.save)
        {
            sec = edtSecond.getText().toString();
            // Only an empty field is rejected; any other text goes into the rate exactly as typed.
            if (edtSecond.getText().length() != 0)
            {


                    // ffmpeg fills "%d" with the frame number, so the files are named
                    // Imageseries_1<timestamp>.jpg, Imageseries_2<timestamp>.jpg and so on. "kk"
                    // is a 24-hour clock.
                    OutputAudio = Utils.RootPath + "/" + Utils.AppFolder + "/" + Utils.ImageFolderImage_Service + "/Imageseries_%d" + DateFormat.format("kk_mm_ss_dd_MM_yyyy", new Date()).toString() + ".jpg";
                    // Stores the pattern with its "%d" placeholder, not a single file name.
                    outputpath = OutputAudio;

                    // Extracts one frame every sec seconds ("-r 1/sec"), so a 10-second video at 2
                    // gives about 5 JPEGs. "-y" lets ffmpeg overwrite existing files without asking.
                    execFFmpegBinary(new String[]{"-y", "-i", Utils.video_path1, "-r", "1/" + sec, OutputAudio});
                    // These run as soon as the command is handed to ffmpeg, not after it
                    // completes.
                    Utils.deleteFiles(Utils.RootPath + "/" + Utils.AppFolder+ "/" + Utils.TempFolder);
                    Utils.createDirIfNotExists(Utils.AppFolder + "/" + Utils.TempFolder);
                    System.out.println("input = " + Utils.temp_video_path1);
                    System.out.println("output = " + OutputAudio);

            }
        }
        // Returning the superclass result lets other items, such as the home item, get their
        // default handling.
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
    }


    /**
     * Reposts itself every 100 ms until removeCallbacks is called. The max is refreshed on every
     * tick, because the duration may not be known when playback starts.
     */
    class ProgressUpdater implements Runnable
    {
        @Override
        public void run()
        {
            seekVideo.setProgress(vvVideoView.getCurrentPosition());
            seekVideo.setMax(vvVideoView.getDuration());
            mHandler.postDelayed(this, 100);
            // The label shows the current position formatted by Utils.milliSecondsToTimer, not the
            // total length.
            txtDuration.setText(""+ Utils.milliSecondsToTimer(vvVideoView.getCurrentPosition()));
        }
    }
    /**
     * Another route to the same result: it builds the same pattern, runs Command.GetVideotoImages
     * on the background thread, then shows "Done", sets VideotoImageActivity.isvisible, opens
     * CreationActivity and finishes. Its own OutputAudio and dDialog fields hide the activity's
     * fields of the same names.
     */
    private class VideotoImageseries extends AsyncTask<Void, Integer, Void>
    {
        private String OutputAudio;
        ProgressDialog dDialog;
        @Override
        protected void onPreExecute()
        {

            dDialog = new ProgressDialog(VideotoImageseriesActivity.this);
            dDialog.setIndeterminate(true);
            dDialog.setCancelable(false);
            dDialog.setMessage("Loading...");
            dDialog.show();
        }
        @Override
        protected Void doInBackground(Void... params)
        {
            OutputAudio = Utils.RootPath + "/" + Utils.AppFolder + "/" + Utils.ImageFolderImage_Service + "/Imageseries_%d" + DateFormat.format("kk_mm_ss_dd_MM_yyyy", new Date()).toString() + ".jpg";
            outputpath = OutputAudio;
            // Runs off the main thread, so the frame extraction does not block the UI while the
            // dialog is showing.
            Command.GetVideotoImages(Utils.video_path1, sec, OutputAudio);

            Utils.deleteFiles(Utils.RootPath + "/" + Utils.AppFolder+ "/" + Utils.TempFolder);
            Utils.createDirIfNotExists(Utils.AppFolder + "/" + Utils.TempFolder);

            System.out.println("input = " + Utils.temp_video_path1);
            System.out.println("output = " + OutputAudio);

            return null;
        }
        @SuppressLint("WrongConstant")
        @Override
        protected void onPostExecute(Void result)
        {
            // Dismisses the dialog that onPreExecute showed; the task's own dDialog field is used,
            // not the activity's.
            dDialog.dismiss();


            Toast toast = Toast.makeText(getApplicationContext(), "Done", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();

            // Sets a static flag on VideotoImageActivity before opening CreationActivity.
            VideotoImageActivity.isvisible = true;
            startActivity(new Intent(VideotoImageseriesActivity.this, CreationActivity.class));
            finish();
        }
    }
    /**
     * All three callbacks are empty, so loading the binary gives the user no feedback whether it
     * succeeds or fails.
     */
    class FFmpegLoadCallback extends LoadBinaryResponseHandler {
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

}
