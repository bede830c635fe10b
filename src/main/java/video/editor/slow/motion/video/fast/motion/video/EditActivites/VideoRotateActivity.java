/*
 * Lets the user choose one of four rotations for the video whose path is in Utils.video_path1,
 * previews it, and on Save runs an FFmpeg transpose filter that writes a new MP4 under the rotate
 * folder. The choice buttons only set Value; the save menu item turns Value into a -vf filter
 * string, records the output in Utils.outputpath and passes the command to the FFmpeg instance
 * loaded in onCreate. On success the file is scanned and ShareActivity opens, either at once or
 * after an interstitial closes, with ad_code telling the ad listener which step follows. A Handler
 * polls the VideoView every 100 ms to drive the seek bar and time label.
 */
package video.editor.slow.motion.video.fast.motion.video.EditActivites;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.MediaScannerConnection;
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

import java.util.Date;

import video.editor.slow.motion.video.fast.motion.video.Activity.ShareActivity;
import video.editor.slow.motion.video.fast.motion.video.Model.Command;
import video.editor.slow.motion.video.fast.motion.video.R;
import video.editor.slow.motion.video.fast.motion.video.TheCardShop_Const;
import video.editor.slow.motion.video.fast.motion.video.Utilites.Utils;

public class VideoRotateActivity extends AppCompatActivity implements View.OnClickListener,SeekBar.OnSeekBarChangeListener {

    private static final String TAG = "cut";


    /**
     * Selected rotation choice, one of 2 to 5, matching rb2x to rb5x. The buttons set only these
     * four values and it starts at 2, so Rotate is always assigned on save; saving without
     * touching a button gives transpose=1.
     */
    int Value = 2;
    private SeekBar seekVideo;
    private TextView txtDuration;
    private VideoView vvVideoView;
    private ImageView btnvideoPlay;
    LinearLayout layreplaceVideo;
    private LinearLayout rb2x,rb3x,rb4x,rb5x;
    private TextView videoname;
    /**
     * OutputAudio holds the path of the rotated MP4 written on save, not an audio file.
     */
    private String OutputAudio,Outputvideo;
    /**
     * Filter chain passed to ffmpeg after -vf, chosen from Value when Save is pressed.
     */
    private String Rotate;
    private String start,end;
    private String VideoPath;
    private LinearLayout radioGroup;
    TextView txt_b2,txt_b3,txt_b4,txt_b5;
    Toolbar toolbar;
    Context context;
    FFmpeg ffmpeg;
    ProgressDialog dDialog;
    /**
     * Tells the interstitial's onAdClosed what to do next: 1 opens ShareActivity after a
     * successful save, 2 finishes the activity after back or up navigation.
     */
    int ad_code;
    SharedPreferences spref;
    /**
     * Read from the pref_ads preferences in onCreate; 0 sends plain ad requests, any other value
     * adds the non-personalized extras bundle.
     */
    int ads_const;
    RelativeLayout layout;
    InterstitialAd mInterstitialAd;

    /**
     * Loads the next interstitial, choosing the request form from ads_const, so a later isLoaded
     * check can find a ready ad.
     */
    private void requestNewInterstitial() {
        if(ads_const==0) {


            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                    .build();

            mInterstitialAd.loadAd(adRequest);
        }
        else{
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                    .addNetworkExtrasBundle(AdMobAdapter.class, getNonPersonalizedAdsBundle())
                    .build();
            mInterstitialAd.loadAd(adRequest);
        }
    }

    /**
     * The npa key set to "1" is the AdMob network extra that asks for non-personalized ads.
     */
    public Bundle getNonPersonalizedAdsBundle() {
        Bundle extras = new Bundle();
        extras.putString("npa", "1");
        return extras;
    }


    /**
     * Uses the context field, so onCreate must assign context before calling this. A device
     * without FFmpeg support ends in the empty catch, with nothing shown to the user.
     */
    private void loadFFmpeg() {
        ffmpeg = FFmpeg.getInstance(context);
        try {
            ffmpeg.loadBinary(new LoadBinaryCallback());
        } catch (FFmpegNotSupportedException e) {
        }
    }

    /**
     * Every callback is empty, so a load failure is not reported here; a later execute call is the
     * first place a problem can surface.
     */
    class LoadBinaryCallback extends LoadBinaryResponseHandler {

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
     * The command array keeps each argument as its own element, so a path containing spaces stays
     * one argument. The progress dialog exists only once onStart has run, and both outcome
     * callbacks dismiss it.
     */
    private void execFFmpegBinary(final String[] command) {
        try {
            ffmpeg.execute(command, new ExecuteBinaryResponseHandler() {
                @Override
                public void onFailure(String s) {
                    // The ffmpeg output text goes to the log under the tag AAA.
                    Log.d("AAA", "FAILED with output : " + s);
                    dDialog.dismiss();
                    Toast.makeText(getApplicationContext(), "Failed", Toast.LENGTH_SHORT).show();
                }

                @SuppressLint("WrongConstant")
                @Override
                public void onSuccess(String s) {
                    dDialog.dismiss();
                    // The scan waits for the written file, so the gallery finds the new video.
                    MediaScannerConnection.scanFile(VideoRotateActivity.this,
                            new String[]{Utils.outputpath}, new String[]{"video/mp4"},
                            null);
                    // Set before showing the ad so onAdClosed opens ShareActivity; when no ad is
                    // ready the else branches go there directly.
                    ad_code = 1;
                    if (mInterstitialAd == null) {
                        startActivity(new Intent(VideoRotateActivity.this,ShareActivity.class));
                    } else if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    } else {
                        startActivity(new Intent(VideoRotateActivity.this,ShareActivity.class));
                    }
                }

                @Override
                public void onProgress(String s) {

                }

                @Override
                public void onStart() {
                    // A new non-cancelable dialog for each run, keeping the user from leaving or
                    // saving again while ffmpeg is working.
                    dDialog = new ProgressDialog(VideoRotateActivity.this);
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
            // Reached when another ffmpeg command is still running; onStart never ran, so no
            // dialog is left open.
            Toast toast = Toast.makeText(getApplicationContext(), "Failed Loaded Scott_Play Activity",
                    Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    /**
     * Created on the main thread, so the posted progress task runs where it may update views.
     */
    private final Handler mHandler = new Handler();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
                setContentView(R.layout.activity_video_rotate_new);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks that closing the ad should finish the activity; when no ad is loaded it
                // finishes at once.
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
        // Views must be bound before setVideoView fills them, and context must be set before
        // loadFFmpeg reads it.
        initContent();
        setVideoView();
        context = VideoRotateActivity.this;
        loadFFmpeg();

        spref = getSharedPreferences("pref_ads", Context.MODE_PRIVATE);
        ads_const = spref.getInt("ads_const", 0);
        layout = findViewById(R.id.adView);

        // Created even when AdMob is off; with no unit id or request it never loads, so isLoaded
        // stays false and every show check falls through to the direct path.
        mInterstitialAd = new InterstitialAd(this);

        if(TheCardShop_Const.isActive_adMob) {
            mInterstitialAd.setAdUnitId(TheCardShop_Const.INTRESTITIAL_AD_PUB_ID);
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    // Asks for a fresh ad as soon as one closes, so a later show has one ready.
                    requestNewInterstitial();
                    if (ad_code == 1) {
                        startActivity(new Intent(VideoRotateActivity.this, ShareActivity.class));
                    }

                    if (ad_code == 2) {
                        finish();
                    }
                }
            });

            requestNewInterstitial();

            // Both branches build the same smart banner inside the adView layout; they differ only
            // in whether the request carries the non-personalized extras.
            if(ads_const==0) {
                AdView mAdView = new AdView(this);
                mAdView.setAdSize(AdSize.SMART_BANNER);
                mAdView.setAdUnitId(TheCardShop_Const.BANNER_AD_PUB_ID);
                layout.addView(mAdView);
                AdRequest adRequest1 = new AdRequest.Builder()
                        .build();
                mAdView.loadAd(adRequest1);
            }
            else{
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
     * With no selected video the player gets no URI and only a log line is written; the name label
     * is left unchanged.
     */
    private void setVideoView() {

        if (Utils.video_path1 != null) {
            videoname.setText(Utils.video_name);
            vvVideoView.setVideoURI(Uri.parse(Utils.video_path1));
        } else {
            Log.i(TAG, "video does not selected...");
        }
    }

    public void initContent() {
        radioGroup = findViewById(R.id.myRadioGroup);
        vvVideoView = (VideoView) findViewById(R.id.vvVideoView);
        btnvideoPlay = (ImageView) findViewById(R.id.btnvideoPlay);
        seekVideo = (SeekBar) findViewById(R.id.seekVideo);
        txtDuration = (TextView) findViewById(R.id.txtDuration);
        layreplaceVideo = (LinearLayout) findViewById(R.id.layreplaceVideo);
        seekVideo.setOnSeekBarChangeListener(this);
        rb2x = findViewById(R.id.rb2x);
        rb3x = findViewById(R.id.rb3x);
        rb4x = findViewById(R.id.rb4x);
        rb5x = findViewById(R.id.rb5x);


        txt_b2=(TextView)findViewById(R.id.txt_b2);
        txt_b3=(TextView)findViewById(R.id.txt_b3);
        txt_b4=(TextView)findViewById(R.id.txt_b4);
        txt_b5=(TextView)findViewById(R.id.txt_b5);

        layreplaceVideo.setOnClickListener(this);
        btnvideoPlay.setOnClickListener(this);


        videoname = (TextView) findViewById(R.id.videoname);


        // Each of the four handlers sets Value and gives the pressed button white text and the
        // selected background, resetting the other three, so exactly one looks chosen.
        rb2x.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v1) {

                Value=2;

                txt_b2.setTextColor(Color.parseColor("#ffffff"));
                txt_b3.setTextColor(Color.parseColor("#00bcd4"));
                txt_b4.setTextColor(Color.parseColor("#00bcd4"));
                txt_b5.setTextColor(Color.parseColor("#00bcd4"));

                rb2x.setBackgroundResource(R.drawable.radio_button_selected);
                rb3x.setBackgroundResource(R.drawable.radio_button_unselected);
                rb4x.setBackgroundResource(R.drawable.radio_button_unselected);
                rb5x.setBackgroundResource(R.drawable.radio_button_unselected);
            }
        });
        rb3x.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v1) {

                Value=3;

                txt_b2.setTextColor(Color.parseColor("#00bcd4"));
                txt_b3.setTextColor(Color.parseColor("#ffffff"));
                txt_b4.setTextColor(Color.parseColor("#00bcd4"));
                txt_b5.setTextColor(Color.parseColor("#00bcd4"));

                rb2x.setBackgroundResource(R.drawable.radio_button_unselected);
                rb3x.setBackgroundResource(R.drawable.radio_button_selected);
                rb4x.setBackgroundResource(R.drawable.radio_button_unselected);
                rb5x.setBackgroundResource(R.drawable.radio_button_unselected);
            }
        });
        rb4x.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v1) {

                Value=4;
                txt_b2.setTextColor(Color.parseColor("#00bcd4"));
                txt_b3.setTextColor(Color.parseColor("#00bcd4"));
                txt_b4.setTextColor(Color.parseColor("#ffffff"));
                txt_b5.setTextColor(Color.parseColor("#00bcd4"));
                rb2x.setBackgroundResource(R.drawable.radio_button_unselected);
                rb3x.setBackgroundResource(R.drawable.radio_button_unselected);
                rb4x.setBackgroundResource(R.drawable.radio_button_selected);
                rb5x.setBackgroundResource(R.drawable.radio_button_unselected);
            }
        });
        rb5x.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v1) {

                Value=5;

                txt_b2.setTextColor(Color.parseColor("#00bcd4"));
                txt_b3.setTextColor(Color.parseColor("#00bcd4"));
                txt_b4.setTextColor(Color.parseColor("#00bcd4"));
                txt_b5.setTextColor(Color.parseColor("#ffffff"));

                rb2x.setBackgroundResource(R.drawable.radio_button_unselected);
                rb3x.setBackgroundResource(R.drawable.radio_button_unselected);
                rb4x.setBackgroundResource(R.drawable.radio_button_unselected);
                rb5x.setBackgroundResource(R.drawable.radio_button_selected);
            }
        });


    }


    /**
     * The icon shows the action the next tap will do: pause_icon while playing, play_icon while
     * paused.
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

    private void updateProgressBar() {
        // Removing first keeps a single polling chain, even when play is pressed several times.
        mHandler.removeCallbacks(updateTimeTask);
        mHandler.postDelayed(updateTimeTask, 100);
    }


    private Runnable updateTimeTask = new UpdateTimeTask();

    /**
     * Reschedules itself every 100 ms and stops only when removeCallbacks is called. The maximum
     * is refreshed on every tick along with the progress, so progress and seekTo both use
     * milliseconds.
     */
    class UpdateTimeTask implements Runnable {
        @Override
        public void run() {
            seekVideo.setProgress(vvVideoView.getCurrentPosition());
            seekVideo.setMax(vvVideoView.getDuration());
            mHandler.postDelayed(this, 100);
            txtDuration.setText("" + Utils.milliSecondsToTimer(vvVideoView.getCurrentPosition()));
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the self-posting task so it no longer touches the views of a destroyed activity.
        mHandler.removeCallbacks(updateTimeTask);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Clears the shared selection so a later screen does not reuse this video.
        Utils.video_path1 = null;
        ad_code=2;
        if (mInterstitialAd == null) {
            finish();
        } else if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            finish();
        }

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Pauses polling while the user drags, so the timer does not pull the thumb back to the
        // playing position.
        mHandler.removeCallbacks(updateTimeTask);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        mHandler.removeCallbacks(updateTimeTask);
        // Seeks to the released position first, then restarts polling so the label follows from
        // there.
        vvVideoView.seekTo(seekVideo.getProgress());

        updateProgressBar();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btnvideoPlay:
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
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_save, menu);
        return true;
    }


    @SuppressLint("WrongConstant")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        // The output file is built from the current time, so each save in a new second gets its
        // own name.
        if (item.getItemId() == R.id.save) {
            // kk is a 24-hour field, so a save at 15:04:05 is named Rotate_15_04_05_ followed by
            // the date. Two saves within the same second share a name, and -y overwrites the
            // first.
            OutputAudio = Utils.RootPath + "/" + Utils.AppFolderVideoRotate + "/" + "Rotate_" + DateFormat.format("kk_mm_ss_dd_MM_yyyy", new Date()).toString() + ".mp4";
            Utils.outputpath = OutputAudio;

            // Value 2 uses transpose=1, a 90° clockwise turn; 4 uses transpose=2, 90°
            // counterclockwise; 3 chains transpose=2 twice, a 180° turn; 5 chains transpose=3
            // twice.
            if (Value == 2)
            {
                Rotate = "transpose=1";

            }else if (Value == 3)
            {
                Rotate = "transpose=2,transpose=2";
            }
            else if (Value == 4)
            {
                Rotate = "transpose=2";

            }else if (Value == 5)
            {
                Rotate = "transpose=3,transpose=3";
            }

            // -y overwrites an existing file, -vf applies the chosen chain, and -c:a copy passes
            // the audio stream through unchanged, so only the video is re-encoded.
            String[] complexCommand = {"-y", "-i", Utils.video_path1, "-vf", Rotate, "-c:a", "copy",OutputAudio};
            execFFmpegBinary(complexCommand);


            System.out.println("input = " + Utils.temp_video_path1);
            System.out.println("output = " + OutputAudio);

            // The temp folder is emptied and then made again, so it exists and starts empty for
            // the next save.
            Utils.deleteFiles(Utils.RootPath + "/" + Utils.AppFolderVideoRotate + "/" + Utils.TempFolder);
            Utils.createDirIfNotExists(Utils.AppFolderVideoRotate + "/" + Utils.TempFolder);

        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Another save path: builds the same output name and filter as the menu handler, but calls
     * Command.GetVideoRotate inside doInBackground instead of the FFmpeg wrapper. Its own
     * OutputAudio and dDialog fields hide the activity's fields of the same names.
     */
    private class VideoConverter extends AsyncTask<Void, Integer, Void> {
        private String OutputAudio;
        ProgressDialog dDialog;

        @Override
        protected void onPreExecute() {
            dDialog = new ProgressDialog(VideoRotateActivity.this);
            dDialog.setIndeterminate(true);
            dDialog.setCancelable(false);
            dDialog.setMessage("Processing Video...");
            dDialog.show();

        }

        @Override
        protected Void doInBackground(Void... params) {
            OutputAudio = Utils.RootPath + "/" + Utils.AppFolderVideoRotate + "/" + "Rotate_" + DateFormat.format("kk_mm_ss_dd_MM_yyyy", new Date()).toString() + ".mp4";
            Utils.outputpath = OutputAudio;

            // This scan is asked for before the rotate call below writes the file.
            MediaScannerConnection.scanFile(VideoRotateActivity.this,
                    new String[]{Utils.outputpath}, new String[]{"video/mp4"},
                    null);

            if (Value == 2)
            {
                Rotate = "transpose=1";
            }else if (Value == 3)
            {
                Rotate = "transpose=2,transpose=2";
            }
            else if (Value == 4)
            {
                Rotate = "transpose=2";
            }else if (Value == 5)
            {
                Rotate = "transpose=3,transpose=3";
            }

            // Runs on the background thread, so the UI stays responsive while the dialog from
            // onPreExecute is shown.
            Command.GetVideoRotate(Utils.video_path1, Rotate, OutputAudio);

            System.out.println("input = " + Utils.temp_video_path1);
            System.out.println("output = " + OutputAudio);

            Utils.deleteFiles(Utils.RootPath + "/" + Utils.AppFolderVideoRotate + "/" + Utils.TempFolder);
            Utils.createDirIfNotExists(Utils.AppFolderVideoRotate + "/" + Utils.TempFolder);

            return null;
        }

        @SuppressLint("WrongConstant")
        @Override
        protected void onPostExecute(Void result) {
            // Runs on the main thread after doInBackground returns, shows Done, opens
            // ShareActivity and finishes, so back from sharing does not return here.
            dDialog.dismiss();
            Toast toast = Toast.makeText(getApplicationContext(), "Done", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();

            startActivity(new Intent(VideoRotateActivity.this, ShareActivity.class));

            finish();
        }
    }

}
