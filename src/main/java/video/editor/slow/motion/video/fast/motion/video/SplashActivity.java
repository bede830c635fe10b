/*
 * Splash screen that records the display size, settles ad consent, then opens TapToStartActivity,
 * sometimes with an interstitial shown first. When online, onCreate asks the consent SDK for a
 * status and stores the personalization choice in the "pref_ads" file, asking the user through a
 * dialog when the status is unknown. ContinueAdsProcess then races a 15 second timeout against the
 * ad load. The shared Ad_Show flag lets only the first of these paths navigate. Offline, the next
 * screen opens after 3 seconds with no ad.
 */
package video.editor.slow.motion.video.fast.motion.video;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class SplashActivity extends AppCompatActivity {

    private SharedPreferences pref;
    SharedPreferences spref;
    private Context mContext;
    public InterstitialAd interstitialAd;
    AdRequest interstitial_adRequest;
    /**
     * True only while an interstitial load started by LoadAd is pending; each navigation path
     * clears it, so later timers and callbacks see false and do nothing.
     */
    boolean Ad_Show = false;
    /**
     * Consent choice read back from "pref_ads": 1 requests non-personalized ads, and any other
     * value (0 by default) requests personalized ones.
     */
    int ads_const = 0;
    /**
     * Editor for "pref_ads", shared by the consent callback and the dialog buttons.
     */
    SharedPreferences.Editor editor;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();

            // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // clear FLAG_TRANSLUCENT_STATUS flag:
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            // finally change the color
            window.setStatusBarColor(getResources().getColor(R.color.status_color));
        }
        setContentView(R.layout.splashactivity);
        WindowManager w = getWindowManager();
        Display d = w.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        d.getMetrics(metrics);
        // Pixel size of the default display, stored in the default shared preferences under
        // screenWidth and screenHeight; commit writes synchronously before the method goes on.
        int heightPixels = metrics.heightPixels;
        int widthPixels = metrics.widthPixels;
        pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // This local editor targets the default preferences; the field of the same name, set
        // further down, targets "pref_ads".
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("screenWidth", widthPixels);
        editor.putInt("screenHeight", heightPixels);
        editor.commit();

        spref = getSharedPreferences("pref_ads", Context.MODE_PRIVATE);
        this.editor = spref.edit();

        mContext = SplashActivity.this;
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor("#ffffff"),
                PorterDuff.Mode.MULTIPLY);

        // Without a connection, consent and ads are skipped and the next screen opens after the 3
        // second delay in ContinueWithoutAdsProcess.
        if (isOnline()) {
            final String[] publisherIds = {"pub-0000000000000000"};
            final ConsentInformation consentInformation = ConsentInformation.getInstance(this);
            consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
                @Override
                public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                    // User's consent status successfully updated.

                    if (ConsentInformation.getInstance(SplashActivity.this).isRequestLocationInEeaOrUnknown()) {
                        // Inside the EEA or when location is unknown, a known status is saved as
                        // ads_const (0 personalized, 1 non-personalized) before loading, and an
                        // unknown status asks the user instead. Outside it, loading goes ahead
                        // with whatever ads_const is already stored.
                        if (consentStatus == ConsentStatus.PERSONALIZED) {
                            SplashActivity.this.editor.putInt("ads_const", 0);
                            SplashActivity.this.editor.commit();
                            ContinueAdsProcess();
                        } else if (consentStatus == ConsentStatus.NON_PERSONALIZED) {
                            SplashActivity.this.editor.putInt("ads_const", 1);
                            SplashActivity.this.editor.commit();
                            ContinueAdsProcess();
                        } else if (consentStatus == ConsentStatus.UNKNOWN) {
                            showdailog();
                        }

                    } else {
                        ContinueAdsProcess();
                    }
                }

                // A failed consent lookup still loads an ad, using the stored ads_const or its
                // default of 0.
                @Override
                public void onFailedToUpdateConsentInfo(String errorDescription) {
                    // User's consent status failed to update.
                    ContinueAdsProcess();
                }
            });
        } else {
            ContinueWithoutAdsProcess();
        }
    }


    /**
     * Reports whether an active network exists and is connected or connecting; no active network
     * yields false.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni != null && ni.isConnectedOrConnecting();
    }

    /**
     * Shows the custom consent form. Either button stores ads_const, dismisses the form, shows the
     * spinner and starts the ad flow, so nothing moves on until the user answers or backs out.
     */
    private void showdailog() {
        final Dialog dialog = new Dialog(SplashActivity.this);
        dialog.setContentView(R.layout.consent_form_cardshop);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Outside taps are ignored, so the form ends only through a button or Back.
        dialog.setCanceledOnTouchOutside(false);
        // Back cancels the form; the splash then closes instead of waiting for an answer.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                finish();
            }
        });
        LinearLayout lin_yes = (LinearLayout) dialog.findViewById(R.id.lin_yes);
        LinearLayout lin_no = (LinearLayout) dialog.findViewById(R.id.lin_no);
        TextView txt_privacy = (TextView) dialog.findViewById(R.id.txt_privacy);
        txt_privacy.setText(Html.fromHtml("<a href='http://app-site.example/privacy.html'>Learn how our partners will collect and use data under our Privacy Policy.</a>"));
        txt_privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the privacy policy screen on top while the form stays open; CLEAR_TOP
                // removes any activities above an existing instance of that screen in the task.
                Intent intent = new Intent(SplashActivity.this, Privacy_Policy_activity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                SplashActivity.this.startActivity(intent);
            }
        });

        lin_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Yes stores 0, which LoadAd turns into a plain, personalized request.
                editor.putInt("ads_const", 0);
                editor.commit();
                dialog.dismiss();
                progressBar.setVisibility(View.VISIBLE);
                ContinueAdsProcess();
            }
        });

        lin_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No stores 1, which LoadAd turns into a request carrying the npa extra.
                editor.putInt("ads_const", 1);
                editor.commit();
                dialog.dismiss();
                progressBar.setVisibility(View.VISIBLE);
                ContinueAdsProcess();
            }
        });
        dialog.show();
    }

    /**
     * Builds the interstitial request from the stored choice, starts loading, then arms Ad_Show;
     * the listener decides where navigation goes.
     */
    private void LoadAd() {

        ads_const = spref.getInt("ads_const", 0);
        Bundle extras = new Bundle();
        // npa set to "1" in the AdMob adapter's network extras asks for non-personalized ads; the
        // bundle is attached only when ads_const is 1.
        extras.putString("npa", "1");
        if (ads_const == 1) {
            interstitial_adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        } else {
            interstitial_adRequest = new AdRequest.Builder().build();
        }

        interstitialAd = new InterstitialAd(SplashActivity.this);
        interstitialAd.setAdUnitId(TheCardShop_Const.INTRESTITIAL_AD_PUB_ID);
        interstitialAd.loadAd(interstitial_adRequest);
        // The 15 second timer posted by ContinueAdsProcess reads this flag when it fires, so it
        // must be true for that fallback to navigate.
        Ad_Show = true;
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // On load, TapToStartActivity starts without finishing the splash and the
                // interstitial is shown over it; the splash then finishes in onAdClosed. Clearing
                // Ad_Show here keeps the timeout from opening the screen a second time.
                if (interstitialAd.isLoaded() && Ad_Show) {
                    HomeScreenWithoutFinish();
                    Ad_Show = false;
                    interstitialAd.show();
                    overridePendingTransition(0, 0);
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // After a failure, waits 3 seconds and then navigates only if no other path has
                // cleared Ad_Show.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (Ad_Show) {
                            HomeScreen();
                        }
                    }
                }, 3000);
            }

            @Override
            public void onAdClosed() {
                finish();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }
        });
    }

    /**
     * Posts a 15 second fallback before starting the load: if no ad has been shown by then,
     * Ad_Show is still true and HomeScreen runs. For example, an ad that loads at 4 s clears the
     * flag, so the check at 15 s does nothing.
     */
    public void ContinueAdsProcess() {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (Ad_Show) {
                    HomeScreen();
                }
            }
        }, 15000);

        LoadAd();
    }

    /**
     * Offline path: opens the next screen after 3 seconds without consulting Ad_Show.
     */
    public void ContinueWithoutAdsProcess() {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                HomeScreen();
            }
        }, 3000);
    }

    /**
     * Used when an ad is about to show: the splash stays alive beneath the interstitial until it
     * closes.
     */
    public void HomeScreenWithoutFinish() {
        Ad_Show = false;
        startActivity(new Intent(SplashActivity.this, TapToStartActivity.class));
    }

    /**
     * Clears Ad_Show so any pending timer becomes a no-op, then opens the next screen and closes
     * the splash.
     */
    public void HomeScreen() {
        Ad_Show = false;
        startActivity(new Intent(SplashActivity.this, TapToStartActivity.class));
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        ExitApp();
    }

    /**
     * Sends the task to the background, finishes the activity and then ends the whole process, not
     * just this screen.
     */
    public void ExitApp() {
        moveTaskToBack(true);
        finish();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }
}
