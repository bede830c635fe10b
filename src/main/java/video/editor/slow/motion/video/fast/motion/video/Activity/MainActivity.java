/*
 * Serves as the home screen of a video editor. Each tool tile opens SelectvideoActivity with a
 * selectId from 1 to 10, and the creations tile opens CreationActivity. When AdMob is active,
 * onCreate loads an interstitial and a banner. A tile click that finds the interstitial loaded
 * records its destination in ad_code and shows the ad, leaving the ad listener to navigate once
 * the ad closes; otherwise the click navigates at once. onCreate also makes sure the bundled
 * ffmpeg binary sits in app data and is executable, then asks for storage permission, while the
 * options menu covers privacy, consent, rating, sharing and contact.
 */
package video.editor.slow.motion.video.fast.motion.video.Activity;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.IOException;

import video.editor.slow.motion.video.fast.motion.video.ChangeConsent_Activity;
import video.editor.slow.motion.video.fast.motion.video.CreationActivity;
import video.editor.slow.motion.video.fast.motion.video.Model.FileMover;
import video.editor.slow.motion.video.fast.motion.video.Privacy_Policy_activity;
import video.editor.slow.motion.video.fast.motion.video.R;
import video.editor.slow.motion.video.fast.motion.video.TheCardShop_Const;

/**
 * The activity is its own click listener for the tiles; ad state lives in mInterstitialAd and
 * ad_code, shared between onClick and the ad listener set up in onCreate.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Asset names to install; libraryAdd uses only index 0, and it writes that asset under the
     * same name in the app's data path.
     */
    String[] libraryAssets = {"ffmpeg"};
    LinearLayout slow, fast;
    private LinearLayout btnMycreation;
    LinearLayout vdcut, mute, vdad, vdrotate, vdtophoto, vdtoimageseries, vdtoaudio, compressor;
    ImageView rev;
    RelativeLayout layout;
    /**
     * One interstitial instance serves the whole screen; requestNewInterstitial reloads the same
     * object after each close.
     */
    InterstitialAd mInterstitialAd;
    /**
     * ad_code records the tile whose interstitial is showing, so the ad callbacks know where to go
     * once the ad is gone. Values run 1 to 11, and 0, the default and the value once served, opens
     * nothing.
     */
    int ads_const, ad_code, id;
    /**
     * Holds the pref_ads preferences, read once in onCreate to get ads_const.
     */
    SharedPreferences spref;
    /**
     * Both this and context are set to this activity in onCreate; they must be assigned before
     * checkPermission, requestPermission and the rate and share items dereference them.
     */
    private Activity activity;
    Context context;
    /**
     * Passed to requestPermissions and matched in onRequestPermissionsResult to recognise this
     * activity's own storage request.
     */
    private final static int PERMISSION_REQUEST_CODE = 1;
    Toolbar toolbar;
    private LinearLayout native_ad_container;

    /**
     * Loads the next interstitial into mInterstitialAd. When ads_const is 0 it sends a plain
     * request; any other value adds the npa extras so the ad is non-personalized. For example,
     * ads_const read as 1 from pref_ads takes the else branch.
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
     * Builds the AdMob network extras that mark a request non-personalized: the key npa set to the
     * string 1. A new Bundle is built on every call.
     */
    public Bundle getNonPersonalizedAdsBundle() {
        Bundle extras = new Bundle();
        extras.putString("npa", "1");

        return extras;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On API 21 and above, setStatusBarColor only shows when FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
        // is set and FLAG_TRANSLUCENT_STATUS is cleared, hence the two flag calls first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.status_color));
        }

        setContentView(R.layout.activity_main_new);
        // Runs synchronously on the main thread, so on a first launch the asset copy and chmod
        // finish before the tiles are wired.
        libraryAdd();
        // Must follow setContentView, because bind looks the tiles up with findViewById in that
        // layout.
        bind();
        context = MainActivity.this;
        activity = MainActivity.this;
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The up arrow is shown on the toolbar; both its navigation listener and the home case in
        // onOptionsItemSelected close this screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Toolbar navigation closes the screen directly, without going through
        // onOptionsItemSelected.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        spref = getSharedPreferences("pref_ads", Context.MODE_PRIVATE);
        // A missing key reads as 0, which selects personalized requests for both the interstitial
        // and the banner.
        this.ads_const = spref.getInt("ads_const", 0);



        layout = (RelativeLayout) findViewById(R.id.adView);
        // Created whether or not AdMob is active, so it is non-null by the time onClick runs. When
        // the flag is off it gets no unit id, listener or load, isLoaded stays false, and each
        // tile takes the direct navigation branch.
        mInterstitialAd = new InterstitialAd(this);




        // The ad unit, the ad listener, the first load and the banner all depend on this flag from
        // TheCardShop_Const.
        if (TheCardShop_Const.isActive_adMob) {


            mInterstitialAd.setAdUnitId(TheCardShop_Const.INTRESTITIAL_AD_PUB_ID);
            // The listener turns ad_code back into navigation: values 1 to 10 open
            // SelectvideoActivity with that number as selectId, 11 opens CreationActivity, and 0
            // opens nothing.
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    // Load the next interstitial.
                    requestNewInterstitial();



                    // Example: tapping the slow tile with an ad loaded set ad_code to 5, so
                    // closing the ad starts SelectvideoActivity with selectId 5, the same intent
                    // the direct path in onClick builds.
                    if (ad_code == 1) {

                        Intent mIntent = new Intent(MainActivity.this, SelectvideoActivity.class);
                        mIntent.putExtra("selectId", 1);
                        startActivity(mIntent);

                    }
                    if (ad_code == 2) {
                        Intent mIntent = new Intent(MainActivity.this, SelectvideoActivity.class);
                        mIntent.putExtra("selectId", 2);
                        startActivity(mIntent);

                    }


                    if (ad_code == 3) {
                        Intent mIntent = new Intent(MainActivity.this, SelectvideoActivity.class);
                        mIntent.putExtra("selectId", 3);
                        startActivity(mIntent);

                    }
                    if (ad_code == 4) {
                        Intent mIntent = new Intent(MainActivity.this, SelectvideoActivity.class);
                        mIntent.putExtra("selectId", 4);
                        startActivity(mIntent);

                    }

                    if (ad_code == 5) {
                        Intent mIntent = new Intent(MainActivity.this, SelectvideoActivity.class);
                        mIntent.putExtra("selectId", 5);
                        startActivity(mIntent);

                    }
                    if (ad_code == 6) {
                        Intent mIntent = new Intent(MainActivity.this, SelectvideoActivity.class);
                        mIntent.putExtra("selectId", 6);
                        startActivity(mIntent);

                    }

                    if (ad_code == 7) {
                        Intent mIntent = new Intent(MainActivity.this, SelectvideoActivity.class);
                        mIntent.putExtra("selectId", 7);
                        startActivity(mIntent);

                    }
                    if (ad_code == 8) {
                        Intent mIntent = new Intent(MainActivity.this, SelectvideoActivity.class);
                        mIntent.putExtra("selectId", 8);
                        startActivity(mIntent);

                    }

                    if (ad_code == 9) {
                        Intent mIntent = new Intent(MainActivity.this, SelectvideoActivity.class);
                        mIntent.putExtra("selectId", 9);
                        startActivity(mIntent);

                    }
                    if (ad_code == 10) {
                        Intent mIntent = new Intent(MainActivity.this, SelectvideoActivity.class);
                        mIntent.putExtra("selectId", 10);
                        startActivity(mIntent);

                    }
                    if (ad_code == 11) {

                        Intent mIntent = new Intent(MainActivity.this, CreationActivity.class);
                        startActivity(mIntent);

                    }
                    // Cleared after navigating. The reload requested above completes
                    // asynchronously on this same thread, so if it fails, ad_code is already 0
                    // when onAdFailedToLoad runs and no screen opens a second time.
                    ad_code = 0;

                }

                // Fires for the first load from onCreate and for each reload requested in
                // onAdClosed. No new load is requested here, so after a failure isLoaded stays
                // false and tiles navigate directly.
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    // Same mapping as in onAdClosed. ad_code is set only while an ad shows, so a
                    // failed load opens no screen that a click already opened.
                    if (ad_code == 1) {

                        Intent mIntent = new Intent(MainActivity.this, SelectvideoActivity.class);
                        mIntent.putExtra("selectId", 1);
                        startActivity(mIntent);

                    }
                    if (ad_code == 2) {
                        Intent mIntent = new Intent(MainActivity.this, SelectvideoActivity.class);
                        mIntent.putExtra("selectId", 2);
                        startActivity(mIntent);

                    }


                    if (ad_code == 3) {
                        Intent mIntent = new Intent(MainActivity.this, SelectvideoActivity.class);
                        mIntent.putExtra("selectId", 3);
                        startActivity(mIntent);

                    }
                    if (ad_code == 4) {
                        Intent mIntent = new Intent(MainActivity.this, SelectvideoActivity.class);
                        mIntent.putExtra("selectId", 4);
                        startActivity(mIntent);

                    }

                    if (ad_code == 5) {
                        Intent mIntent = new Intent(MainActivity.this, SelectvideoActivity.class);
                        mIntent.putExtra("selectId", 5);
                        startActivity(mIntent);

                    }
                    if (ad_code == 6) {
                        Intent mIntent = new Intent(MainActivity.this, SelectvideoActivity.class);
                        mIntent.putExtra("selectId", 6);
                        startActivity(mIntent);

                    }

                    if (ad_code == 7) {
                        Intent mIntent = new Intent(MainActivity.this, SelectvideoActivity.class);
                        mIntent.putExtra("selectId", 7);
                        startActivity(mIntent);

                    }
                    if (ad_code == 8) {
                        Intent mIntent = new Intent(MainActivity.this, SelectvideoActivity.class);
                        mIntent.putExtra("selectId", 8);
                        startActivity(mIntent);

                    }

                    if (ad_code == 9) {
                        Intent mIntent = new Intent(MainActivity.this, SelectvideoActivity.class);
                        mIntent.putExtra("selectId", 9);
                        startActivity(mIntent);

                    }
                    if (ad_code == 10) {
                        Intent mIntent = new Intent(MainActivity.this, SelectvideoActivity.class);
                        mIntent.putExtra("selectId", 10);
                        startActivity(mIntent);

                    }
                    if (ad_code == 11) {

                        Intent mIntent = new Intent(MainActivity.this, CreationActivity.class);
                        startActivity(mIntent);

                    }



                }
            });

            // Starts the first interstitial load so an ad may be ready by the time a tile is
            // tapped.
            requestNewInterstitial();
            // The banner request carries no test device; with ads_const 0 it is a plain request,
            // otherwise it gets the same npa extras as the interstitial.
            if (ads_const == 0) {
                AdView mAdView = new AdView(this);
                // SMART_BANNER sizes the banner to the screen width; the view is added to the
                // adView container before loadAd is called.
                mAdView.setAdSize(AdSize.SMART_BANNER);
                mAdView.setAdUnitId(TheCardShop_Const.BANNER_AD_PUB_ID);
                layout.addView(mAdView);
                AdRequest adRequest = new AdRequest.Builder()
                        .build();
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


        // Strictly greater than LOLLIPOP, so the storage check runs from API 22 upward. It must
        // come after context and activity are set above.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP){
            if (!checkPermission())
                requestPermission();
        }
    }

    /**
     * Looks up the eleven tile layouts and routes all their clicks to this activity's onClick.
     */
    public void bind() {
        vdcut = (LinearLayout) findViewById(R.id.vdcut);
        mute = (LinearLayout) findViewById(R.id.vdmute);
        compressor = (LinearLayout) findViewById(R.id.vdcompressor);
        vdrotate = (LinearLayout) findViewById(R.id.vdrotate);
        vdtophoto = (LinearLayout) findViewById(R.id.vdtophoto);
        slow = (LinearLayout) findViewById(R.id.vdslow);
        vdtoaudio = (LinearLayout) findViewById(R.id.vdtoaudio);
        fast = (LinearLayout) findViewById(R.id.vdfast);
        vdad = (LinearLayout) findViewById(R.id.vdad);
        btnMycreation = (LinearLayout) findViewById(R.id.creation);
        vdtoimageseries = (LinearLayout) findViewById(R.id.vdtoimageseries);
        btnMycreation.setOnClickListener(this);
        vdcut.setOnClickListener(this);
        mute.setOnClickListener(this);
        compressor.setOnClickListener(this);
        vdrotate.setOnClickListener(this);
        vdtophoto.setOnClickListener(this);
        slow.setOnClickListener(this);
        vdtoaudio.setOnClickListener(this);
        fast.setOnClickListener(this);
        vdad.setOnClickListener(this);
        vdtoimageseries.setOnClickListener(this);

    }

    /**
     * Tile to destination: vdad 1, vdtoaudio 2, vdcut 3, vdmute 4, vdslow 5, vdfast 6,
     * vdtoimageseries 7, vdtophoto 8, vdrotate 9, vdcompressor 10, each passed to
     * SelectvideoActivity as selectId. Creation goes to CreationActivity through ad_code 11.
     * ad_code and selectId must stay equal for each tile, because onAdClosed rebuilds the intent
     * from ad_code alone.
     */
    @Override
    public void onClick(View view) {
        Intent mIntent;
        // Every tool case follows one pattern: set ad_code and show the loaded ad and let
        // onAdClosed navigate, or navigate here with the same selectId when no ad is ready.
        switch (view.getId()) {
            case R.id.vdcut:

                // The null branch and the not-loaded branch build the same intent, so a tap with
                // no ready ad goes straight to the tool.
                if (mInterstitialAd == null) {
                    Intent mIntent2 = new Intent(MainActivity.this, SelectvideoActivity.class);
                    mIntent2.putExtra("selectId", 3);
                    startActivity(mIntent2);
                } else if (mInterstitialAd.isLoaded()) {

                    ad_code = 3;
                    // show returns before the ad closes; navigation to the cut tool happens later
                    // in onAdClosed, not here.
                    mInterstitialAd.show();
                } else {
                    Intent mIntent2 = new Intent(MainActivity.this, SelectvideoActivity.class);
                    mIntent2.putExtra("selectId", 3);
                    startActivity(mIntent2);
                }


                break;

            case R.id.vdcompressor:

                if (mInterstitialAd == null) {
                    Intent mIntent2 = new Intent(MainActivity.this, SelectvideoActivity.class);
                    mIntent2.putExtra("selectId", 10);
                    startActivity(mIntent2);
                } else if (mInterstitialAd.isLoaded()) {

                    ad_code = 10;
                    mInterstitialAd.show();
                } else {
                    Intent mIntent2 = new Intent(MainActivity.this, SelectvideoActivity.class);
                    mIntent2.putExtra("selectId", 10);
                    startActivity(mIntent2);
                }


                break;

            case R.id.vdmute:

                if (mInterstitialAd == null) {
                    Intent mIntent2 = new Intent(MainActivity.this, SelectvideoActivity.class);
                    mIntent2.putExtra("selectId", 4);
                    startActivity(mIntent2);
                } else if (mInterstitialAd.isLoaded()) {

                    ad_code = 4;
                    mInterstitialAd.show();
                } else {
                    Intent mIntent2 = new Intent(MainActivity.this, SelectvideoActivity.class);
                    mIntent2.putExtra("selectId", 4);
                    startActivity(mIntent2);
                }


                break;
            case R.id.vdslow:

                if (mInterstitialAd == null) {
                    Intent mIntent2 = new Intent(MainActivity.this, SelectvideoActivity.class);
                    mIntent2.putExtra("selectId", 5);
                    startActivity(mIntent2);
                } else if (mInterstitialAd.isLoaded()) {

                    ad_code = 5;
                    mInterstitialAd.show();
                } else {
                    Intent mIntent2 = new Intent(MainActivity.this, SelectvideoActivity.class);
                    mIntent2.putExtra("selectId", 5);
                    startActivity(mIntent2);
                }


                break;
            case R.id.vdfast:

                if (mInterstitialAd == null) {
                    Intent mIntent2 = new Intent(MainActivity.this, SelectvideoActivity.class);
                    mIntent2.putExtra("selectId", 6);
                    startActivity(mIntent2);
                } else if (mInterstitialAd.isLoaded()) {

                    ad_code = 6;
                    mInterstitialAd.show();
                } else {
                    Intent mIntent2 = new Intent(MainActivity.this, SelectvideoActivity.class);
                    mIntent2.putExtra("selectId", 6);
                    startActivity(mIntent2);
                }


                break;

            case R.id.vdtoimageseries:

                if (mInterstitialAd == null) {
                    Intent mIntent2 = new Intent(MainActivity.this, SelectvideoActivity.class);
                    mIntent2.putExtra("selectId", 7);
                    startActivity(mIntent2);
                } else if (mInterstitialAd.isLoaded()) {

                    ad_code = 7;
                    mInterstitialAd.show();
                } else {
                    Intent mIntent2 = new Intent(MainActivity.this, SelectvideoActivity.class);
                    mIntent2.putExtra("selectId", 7);
                    startActivity(mIntent2);
                }


                break;
            case R.id.vdtophoto:

                if (mInterstitialAd == null) {
                    Intent mIntent2 = new Intent(MainActivity.this, SelectvideoActivity.class);
                    mIntent2.putExtra("selectId", 8);
                    startActivity(mIntent2);
                } else if (mInterstitialAd.isLoaded()) {

                    ad_code = 8;
                    mInterstitialAd.show();
                } else {
                    Intent mIntent2 = new Intent(MainActivity.this, SelectvideoActivity.class);
                    mIntent2.putExtra("selectId", 8);
                    startActivity(mIntent2);
                }


                break;
            case R.id.vdrotate:

                if (mInterstitialAd == null) {
                    Intent mIntent2 = new Intent(MainActivity.this, SelectvideoActivity.class);
                    mIntent2.putExtra("selectId", 9);
                    startActivity(mIntent2);
                } else if (mInterstitialAd.isLoaded()) {

                    ad_code = 9;
                    mInterstitialAd.show();
                } else {
                    Intent mIntent2 = new Intent(MainActivity.this, SelectvideoActivity.class);
                    mIntent2.putExtra("selectId", 9);
                    startActivity(mIntent2);
                }


                break;
            case R.id.vdtoaudio:

                if (mInterstitialAd == null) {
                    Intent mIntent2 = new Intent(MainActivity.this, SelectvideoActivity.class);
                    mIntent2.putExtra("selectId", 2);
                    startActivity(mIntent2);
                } else if (mInterstitialAd.isLoaded()) {

                    ad_code = 2;
                    mInterstitialAd.show();
                } else {
                    Intent mIntent2 = new Intent(MainActivity.this, SelectvideoActivity.class);
                    mIntent2.putExtra("selectId", 2);
                    startActivity(mIntent2);
                }


                break;
            case R.id.vdad:

                if (mInterstitialAd == null) {
                    Intent mIntent2 = new Intent(MainActivity.this, SelectvideoActivity.class);
                    mIntent2.putExtra("selectId", 1);
                    startActivity(mIntent2);
                } else if (mInterstitialAd.isLoaded()) {

                    ad_code = 1;
                    mInterstitialAd.show();
                } else {
                    Intent mIntent2 = new Intent(MainActivity.this, SelectvideoActivity.class);
                    mIntent2.putExtra("selectId", 1);
                    startActivity(mIntent2);
                }


                break;
            // The creations tile passes no selectId; its ad path uses ad_code 11, which the
            // listener maps to CreationActivity.
            case R.id.creation:
                if (mInterstitialAd == null) {
                    mIntent = new Intent(MainActivity.this, CreationActivity.class);
                    startActivity(mIntent);

                } else if (mInterstitialAd.isLoaded()) {

                    ad_code = 11;
                    mInterstitialAd.show();
                } else {
                    mIntent = new Intent(MainActivity.this, CreationActivity.class);
                    startActivity(mIntent);
                }

                break;
            case R.id.ic_back:
                finish();
                break;
        }
    }

    /**
     * Returns true when at least one of the two storage permissions is granted, so onCreate skips
     * the request as soon as either write or read access exists.
     */
    private boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int result1 = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
        return (result == PackageManager.PERMISSION_GRANTED || result1 ==PackageManager.PERMISSION_GRANTED);
    }
    /**
     * Asks for write and read storage together in that order, so the callback's grantResults hold
     * write at index 0 and read at index 1.
     */
    private void requestPermission() {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
    }
    /**
     * Matches the request code from requestPermission, checks write access at index 0 and then
     * reads the read result at index 1.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    boolean readExternalFile = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                }
                break;
        }
    }


    /**
     * Installs the ffmpeg executable into the app's data directory. The asset is copied only when
     * the target file is absent, but the chmod runs on every call, so the mode is reapplied at
     * each onCreate.
     */
    public void libraryAdd() {
        File finalLoc = new File("/data/data/video.editor.slow.motion.video.fast.motion.video/ffmpeg");



        // A file left from an earlier launch is kept as it is. A missing binary triggers the copy,
        // and an IOException is only printed before the method goes on to the chmod.
        if (!finalLoc.exists()) {
            Log.e("in ifalready lb", "");
            try {
                // The asset stream from getAssets and the destination, the data path plus
                // libraryAssets[0], are handed to FileMover, and moveIt is called on it.
                FileMover fm = new FileMover(getAssets().open(libraryAssets[0]), "/data/data/video.editor.slow.motion.video.fast.motion.video/" + libraryAssets[0]);
                fm.moveIt();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        Process p;
        try {
            // Mode 750 gives the owner read, write and execute (4+2+1), the group read and execute
            // (4+1), and others nothing, which lets the app itself run the binary.
            p = new ProcessBuilder("/system/bin/chmod", "750", "/data/data/video.editor.slow.motion.video.fast.motion.video/ffmpeg").start();
            try {
                // Blocks until chmod exits so the mode is applied before onCreate continues; an
                // interrupt is only printed.
                p.waitFor();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // Releases the chmod process; it runs whether or not waitFor was interrupted.
            p.destroy();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);

        // Returning true makes the inflated menu_main items appear in the toolbar.
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each handled item returns true to consume the tap; unmatched ids go to the superclass.
        switch (item.getItemId()) {

            case android.R.id.home:
                finish();
                return true;

            case R.id.privacy:

                Intent intent1 = new Intent(MainActivity.this, Privacy_Policy_activity.class);
                // CLEAR_TOP brings an existing instance of the target screen in this task to the
                // front, closing the activities above it, instead of stacking another copy.
                intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent1);

                return true;

            case R.id.change_consent:

                Intent intent2 = new Intent(MainActivity.this, ChangeConsent_Activity.class);
                intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent2);

                return true;


            case R.id.rate:
                // Both rate and share depend on isOnline; an offline tap only shows a centred
                // toast.
                if (isOnline()) {
                    // Opens the store listing for this app's own package through an http URL
                    // handled by ACTION_VIEW, with NEW_TASK added alongside CLEAR_TOP.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName()))
                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                } else {
                    Toast toast = Toast.makeText(getApplicationContext(), "No Internet Connection..", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
                return true;
            case R.id.share:
                if (isOnline()) {
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    // The share text ends with the same store URL as the rate item, built from
                    // context's package name.
                    sendIntent.putExtra(Intent.EXTRA_TEXT, "Hi! I'm using a Video Editor Application. Check it out:" + "http://play.google.com/store/apps/details?id=" + context.getPackageName());
                    sendIntent.setType("text/plain");
                    sendIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // createChooser shows a picker each time instead of using a default share
                    // target.
                    startActivity(Intent.createChooser(sendIntent, "Share with Friends"));
                } else {
                    Toast toast = Toast.makeText(getApplicationContext(), "No Internet Connection..", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
                return true;
            case R.id.contact:

                Intent gmail = new Intent(Intent.ACTION_SEND);
                // The message/rfc822 type narrows the chooser to apps that handle email; subject
                // and body start empty.
                gmail.setType("message/rfc822");
                gmail.putExtra(Intent.EXTRA_EMAIL,
                        new String[]{"feedback@mail.example"});
                gmail.putExtra(Intent.EXTRA_SUBJECT, "");
                gmail.putExtra(Intent.EXTRA_TEXT, "");
                // An ActivityNotFoundException from starting the chooser is caught and dropped, so
                // the screen stays as it was with no message.
                try {
                    startActivity(Intent.createChooser(gmail, "Send mail..."));
                } catch (ActivityNotFoundException exception) {
                }


                return true;

            default:
                return super.onOptionsItemSelected(item);
        }

    }

    /**
     * Returns true while the active network is connected or still connecting. getActiveNetworkInfo
     * returns null when there is no default network, and that yields false. Used only by the rate
     * and share items.
     */
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }



}
