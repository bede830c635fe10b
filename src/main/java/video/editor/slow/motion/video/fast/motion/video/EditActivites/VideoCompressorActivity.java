/*
 * Previews a video whose path comes from the shared Utils state, with play/pause and a seek bar
 * kept in step by a 100 ms handler loop, and lets the user pick one of four output frame sizes.
 * Saving builds a timestamped mp4 path, turns the chosen size into an FFmpeg argument list and
 * runs it through the library loaded in onCreate. The FFmpeg callbacks own the progress dialog,
 * and on success the file is registered with the media scanner before the share screen opens. The
 * ad_code field links each exit path (share after success, finish on back) to the interstitial's
 * close listener, so the same action happens whether or not an ad is shown first.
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

import java.util.Date;

import video.editor.slow.motion.video.fast.motion.video.Activity.ShareActivity;
import video.editor.slow.motion.video.fast.motion.video.Model.Command;
import video.editor.slow.motion.video.fast.motion.video.R;
import video.editor.slow.motion.video.fast.motion.video.TheCardShop_Const;
import video.editor.slow.motion.video.fast.motion.video.Utilites.Utils;

public class VideoCompressorActivity extends AppCompatActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    private static final String TAG = "cut";
    Toolbar toolbar;
    private VideoView vvVideoView;
    private ImageView btnvideoPlay;
    private SeekBar seekVideo;
    private LinearLayout layreplaceVideo;
    private TextView txtDuration;
    private TextView videoname;
    private LinearLayout rb2x, rb3x, rb4x, rb5x;
    TextView txt_b2, txt_b3, txt_b4, txt_b5;
    private LinearLayout radioGroup;
    private String start, end;
    private String OutputAudio;
    private String VideoPath;
    /**
     * Size choice set by the four option listeners in initContent, which only assign 2 to 5. The
     * default of 2 matches the option shown as selected first and maps to 120x90 on save.
     */
    int Value = 2;
    FFmpeg ffmpeg;
    ProgressDialog dDialog;
    Context context;
    //ad work
    InterstitialAd mInterstitialAd;
    /**
     * Action that onAdClosed should take once the interstitial is dismissed: 1 opens ShareActivity
     * after a finished encode, and 2 finishes the activity after a back or up action.
     */
    int ad_code;
    /**
     * Read from the "pref_ads" preferences in onCreate. A value of 0 sends plain ad requests, and
     * any other value attaches the non-personalized extras bundle.
     */
    int ads_const;
    SharedPreferences spref;
    RelativeLayout layout;
    /**
     * Frame size passed to FFmpeg's -s option. It is written on each save from Value and keeps its
     * previous contents if Value matches none of the branches.
     */
    String ratio;

    /**
     * Both branches load the same interstitial and differ only in the extras bundle, so the
     * ads_const preference decides whether the request is non-personalized.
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
     * Builds the AdMob network extras in which "npa" set to "1" asks for non-personalized ads. It
     * is shared by the interstitial and banner requests.
     */
    public Bundle getNonPersonalizedAdsBundle() {
        Bundle extras = new Bundle();
        extras.putString("npa", "1");

        return extras;
    }

    /**
     * Must run before any save, since execFFmpegBinary uses the ffmpeg field set here. If the
     * device is not supported, the exception is swallowed and no message is shown.
     */
    private void loadFFmpeg() {
        ffmpeg = FFmpeg.getInstance(context);
        try {
            ffmpeg.loadBinary(new FFmpegLoadHandler());
        } catch (FFmpegNotSupportedException e) {

        }
    }

    /**
     * Runs one FFmpeg command asynchronously and reports its outcome only through the handler
     * below. If a command is already running, the exception is caught and this call does nothing,
     * with no dialog and no message.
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
                    // The file exists only now, so this is when the gallery can index it.
                    MediaScannerConnection.scanFile(VideoCompressorActivity.this, new String[]{Utils.outputpath}, new String[]{"video/mp4"},
                            null);
                    // Marks that closing the interstitial should lead to the share screen rather
                    // than to finish().
                    ad_code = 1;

                    // When AdMob is inactive the interstitial never gets an ad unit or a request,
                    // so isLoaded stays false and this falls through to opening ShareActivity
                    // directly.
                    if (mInterstitialAd == null) {
                        startActivity(new Intent(VideoCompressorActivity.this, ShareActivity.class));
                    } else if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    } else {
                        startActivity(new Intent(VideoCompressorActivity.this, ShareActivity.class));
                    }

                }

                @Override
                public void onStart() {

                    // onSuccess and onFailure dismiss this dialog, so they rely on onStart having
                    // run first for the same command.
                    dDialog = new ProgressDialog(VideoCompressorActivity.this);
                    dDialog.setIndeterminate(true);
                    dDialog.setCancelable(false);
                    dDialog.setMessage("Processing Video...");
                    dDialog.show();
                }

                @Override
                public void onFinish() {

                }

                @Override
                public void onProgress(String s) {

                }
            });
        } catch (FFmpegCommandAlreadyRunningException e) {

        }
    }

    /**
     * Drives the seek bar loop on the main thread. The same Runnable instance is reused so that
     * removeCallbacks can cancel it.
     */
    private final Handler mHandler = new Handler();
    private Runnable updateTimeTask = new UpdateTimeTask();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_compressor_new);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Tells onAdClosed to finish the activity if the ad below is shown.
                ad_code = 2;
                if (mInterstitialAd == null) {
                    finish();
                } else if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    finish();
                }
            }
        });

        initContent();
        setVideoView();
        // context must be set before loadFFmpeg, which passes it to FFmpeg.getInstance.
        context = this;

        loadFFmpeg();

        //ad work
        spref = getSharedPreferences("pref_ads", MODE_PRIVATE);
        ads_const = spref.getInt("ads_const", 0);
        layout = (RelativeLayout) findViewById(R.id.adView);
        // The interstitial object is always created here, even when AdMob is inactive. The
        // isLoaded checks in the exit paths therefore decide whether an ad is shown.
        mInterstitialAd = new InterstitialAd(VideoCompressorActivity.this);
        if (TheCardShop_Const.isActive_adMob) {
            mInterstitialAd.setAdUnitId(TheCardShop_Const.INTRESTITIAL_AD_PUB_ID);
            mInterstitialAd.setAdListener(new AdListener() {
                // Starts loading the next ad before acting on ad_code, so a later exit path can
                // show a fresh interstitial.
                public void onAdClosed() {
                    // Load next interstitial.
                    requestNewInterstitial();

                    if (ad_code == 1) {
                        startActivity(new Intent(VideoCompressorActivity.this, ShareActivity.class));
                    }
                    if (ad_code == 2) {
                        finish();
                    }

                }

            });
            requestNewInterstitial();
            // The banner is built the same way in both branches, and only its request differs:
            // plain, or carrying the non-personalized extras.
            if (ads_const == 0) {
                AdView ad1 = new AdView(VideoCompressorActivity.this);
                ad1.setAdSize(AdSize.SMART_BANNER);
                ad1.setAdUnitId(TheCardShop_Const.BANNER_AD_PUB_ID);
                layout.addView(ad1);
                ad1.loadAd(new AdRequest.Builder().build());
            } else {

                AdView ad1 = new AdView(VideoCompressorActivity.this);
                ad1.setAdSize(AdSize.SMART_BANNER);
                ad1.setAdUnitId(TheCardShop_Const.BANNER_AD_PUB_ID);
                layout.addView(ad1);
                ad1.loadAd(new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, getNonPersonalizedAdsBundle())
                        .build());
            }
        }
    }

    /**
     * If no video path was stored, the player is left empty and only a log line records it.
     * Pressing play or save then has no source to work with.
     */
    private void setVideoView() {

        if (Utils.video_path1 != null) {

            videoname.setText(Utils.video_name);
            vvVideoView.setVideoURI(Uri.parse(Utils.video_path1));

        } else {
            Log.i("cut", "video does not selected...");
        }

    }

    /**
     * Wires the views and the four size options. Each option sets Value and restyles all four
     * buttons, so exactly one shows the selected background and white text.
     */
    public void initContent() {
        radioGroup = (LinearLayout) findViewById(R.id.myRadioGroup);
        vvVideoView = (VideoView) findViewById(R.id.vvVideoView);
        btnvideoPlay = (ImageView) findViewById(R.id.btnvideoPlay);
        seekVideo = (SeekBar) findViewById(R.id.seekVideo);
        txtDuration = (TextView) findViewById(R.id.txtDuration);
        layreplaceVideo = (LinearLayout) findViewById(R.id.layreplaceVideo);
        seekVideo.setOnSeekBarChangeListener(this);
        rb2x = (LinearLayout) findViewById(R.id.rb2x);
        rb3x = (LinearLayout) findViewById(R.id.rb3x);
        rb4x = (LinearLayout) findViewById(R.id.rb4x);
        rb5x = (LinearLayout) findViewById(R.id.rb5x);
        txt_b2 = findViewById(R.id.txt_b2);
        txt_b3 = findViewById(R.id.txt_b3);
        txt_b4 = findViewById(R.id.txt_b4);
        txt_b5 = findViewById(R.id.txt_b5);

        btnvideoPlay.setOnClickListener(this);
        layreplaceVideo.setOnClickListener(this);

        videoname = (TextView) findViewById(R.id.videoname);

        rb2x.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Value = 2;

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
            @Override
            public void onClick(View v) {
                Value = 3;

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
            @Override
            public void onClick(View v) {
                Value = 4;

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
            @Override
            public void onClick(View v) {
                Value = 5;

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
     * Toggles playback and the icon together. Starting again also restarts the seek bar loop
     * through playVideo.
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
     * Removing callbacks first keeps only one UpdateTimeTask chain pending. Repeated play taps
     * would otherwise stack loops that each repost themselves.
     */
    private void updateProgressBar() {

        mHandler.removeCallbacks(updateTimeTask);
        mHandler.postDelayed(updateTimeTask, 100);

    }

    /**
     * Stops the self-reposting loop, which would otherwise keep touching this activity's views
     * after it is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacks(updateTimeTask);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Clears the shared selection, so setVideoView on a later visit logs that no video was
        // selected.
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

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    /**
     * Pauses the loop while the user drags, so the timer does not pull the thumb back to the
     * playing position.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        mHandler.removeCallbacks(updateTimeTask);

    }

    /**
     * Seek bar progress is in milliseconds, because UpdateTimeTask sets max to the video duration.
     * For example, with a 60000 ms video and the thumb at the midpoint, this seeks to 30000 ms
     * before restarting the loop.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        mHandler.removeCallbacks(updateTimeTask);
        vvVideoView.seekTo(seekVideo.getProgress());
        updateProgressBar();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Handles the replace and play controls registered in initContent. Replacing the video simply
     * finishes, which returns to the previous screen.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.layreplaceVideo:
                finish();
                break;

            case R.id.ic_back:
                finish();
                break;

            case R.id.btnvideoPlay:
                playpause();
                break;

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_save, menu);
        return true;
    }

    @SuppressLint("WrongConstant")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The save menu item builds the output path, stores it in Utils.outputpath for the scanner
        // and share screen, and starts the encode.
        if (item.getItemId() == R.id.save) {
            // DateFormat "kk" is the 24-hour clock, so 14:05:09 and 02:05:09 on one day get
            // different names.
            OutputAudio = Utils.RootPath + "/" + Utils.AppFolderVideoResize + "/" + "Compressor_" + DateFormat.format("kk_mm_ss_dd_MM_yyyy", new Date()).toString() + ".mp4";
            Utils.outputpath = OutputAudio;
            // Maps the option index to an output frame size. For example, the third option sets
            // Value to 4, which gives "-s 640x480".
            if (Value == 2) {
                ratio = "120x90";
            } else if (Value == 3) {
                ratio = "320x240";
            } else if (Value == 4) {
                ratio = "640x480";
            } else if (Value == 5) {
                ratio = "720x480";
            }

            // Overwrites any existing file (-y), scales to the chosen size, and re-encodes video
            // as mpeg4 at 20 fps. Audio becomes AAC, mono, 16000 Hz at 32000 bit/s, and "-strict
            // -2" lets older FFmpeg builds use their experimental AAC encoder.
            execFFmpegBinary(new String[]{"-y", "-i", Utils.video_path1, "-s", ratio, "-vcodec", "mpeg4", "-acodec", "aac", "-strict", "-2", "-ac", "1", "-ar", "16000", "-r", "20", "-ab", "32000", OutputAudio});
            System.out.println("input = " + Utils.temp_video_path1);
            System.out.println("output = " + OutputAudio);
            // These run as soon as execFFmpegBinary returns. The encode's outcome arrives later
            // through the handler callbacks.
            Utils.deleteFiles(Utils.RootPath + "/" + Utils.AppFolderVideoResize + "/" + Utils.TempFolder);
            Utils.createDirIfNotExists(Utils.AppFolderVideoResize + "/" + Utils.TempFolder);


        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Background variant of the save flow. It holds its own dialog and output path, which hide the
     * activity fields of the same names, and it hands the work to Command.GetVideoCompressor
     * instead of execFFmpegBinary.
     */
    private class VideoCompressor extends AsyncTask<Void, Integer, Void> {
        ProgressDialog dDialog;
        private String OutputAudio;

        @Override
        protected void onPreExecute() {
            dDialog = new ProgressDialog(VideoCompressorActivity.this);
            dDialog.setIndeterminate(true);
            dDialog.setCancelable(false);
            dDialog.setMessage("Processing Video...");
            dDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Uses the same naming pattern as the menu save path, so both flows write into the
            // same folder.
            OutputAudio = Utils.RootPath + "/" + Utils.AppFolderVideoResize + "/" + "Compressor_" + DateFormat.format("kk_mm_ss_dd_MM_yyyy", new Date()).toString() + ".mp4";
            Utils.outputpath = OutputAudio;
            MediaScannerConnection.scanFile(VideoCompressorActivity.this, new String[]{Utils.outputpath}, new String[]{"video/mp4"},
                    null);

            // Reads Value and writes the activity's ratio field from the background thread, using
            // the same mapping as the menu save.
            if (Value == 2) {
                ratio = "120x90";
            } else if (Value == 3) {
                ratio = "320x240";
            } else if (Value == 4) {
                ratio = "640x480";
            } else if (Value == 5) {
                ratio = "720x480";
            }


            Command.GetVideoCompressor(Utils.video_path1, ratio, OutputAudio);


            System.out.println("input = " + Utils.temp_video_path1);
            System.out.println("output = " + OutputAudio);
            Utils.deleteFiles(Utils.RootPath + "/" + Utils.AppFolderVideoResize + "/" + Utils.TempFolder);
            Utils.createDirIfNotExists(Utils.AppFolderVideoResize + "/" + Utils.TempFolder);
            return null;
        }

        /**
         * Runs on the main thread after doInBackground returns. It dismisses the dialog, shows a
         * centred toast, opens ShareActivity and finishes this activity, with no interstitial
         * step.
         */
        @SuppressLint("WrongConstant")
        @Override
        protected void onPostExecute(Void aVoid) {
            dDialog.dismiss();
            Toast toast = Toast.makeText(getApplicationContext(), "Done", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            Intent intent = new Intent(VideoCompressorActivity.this, ShareActivity.class);
            startActivity(intent);
            finish();

        }
    }

    /**
     * Copies the player position into the seek bar and the time label every 100 ms until the
     * handler callbacks are removed. Max is refreshed on each tick because getDuration is only
     * meaningful once the video is prepared.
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

    /**
     * All binary-load callbacks are empty, so a failed load gives no feedback until a later
     * execute call.
     */
    class FFmpegLoadHandler extends LoadBinaryResponseHandler {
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
