/*
 * Drives the app's first screens under Robolectric: the splash launch and its consent dialog, the
 * offline start that skips the dialog, backing out of consent, the tap-to-start button, the home
 * screen's tiles and its options menu. Delayed work runs by idling the main looper for set spans
 * of time, so the splash timers fire without real waiting. Consent answers are read back from the
 * "pref_ads" preferences. Started screens are checked through the shadow's queue of started
 * intents. The offline helper clears the shadowed active network, and every later step in that
 * test sees no connection.
 */
package video.editor.slow.motion.video.fast.motion.video;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import video.editor.slow.motion.video.fast.motion.video.Activity.MainActivity;
import video.editor.slow.motion.video.fast.motion.video.Activity.SelectvideoActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The first screens: splash and consent, tap to start, the home tiles and the home menu. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppFlow {

    /**
     * Returns -1 while no answer has been stored; after the dialog, yes must give 0 and no must
     * give 1.
     */
    private static int storedConsent() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("pref_ads", 0).getInt("ads_const", -1);
    }

    /**
     * With a null active network the app sees no connection, and this lasts for the rest of the
     * test.
     */
    private static void offline() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
    }

    /** From the launcher to the consent answer, which is stored, then tap to start after the 15 s bound. */
    private static void coldStartAnswering(int answer, int stored) {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // Setup alone must already have stored a positive screen width in the default preferences.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(splash).getInt("screenWidth", 0) > 0);
        // Runs the posted consent update, which is what puts the consent dialog on screen.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog consent = ShadowDialog.getLatestDialog();
        consent.findViewById(answer).performClick();
        assertEquals(stored, storedConsent());
        // Splitting 15 s into 14 s and 1 s checks the bound: nothing has started after 14 s, and
        // the tap-to-start screen follows once the full 15 s have passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(14));
        assertNull(shadowOf(splash).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        next(splash, TapToStartActivity.class);
    }

    @Test
    public void coldStartAsksForConsentAndStoresTheAnswer() {
        coldStartAnswering(R.id.lin_yes, 0);
        // The second run uses the same preferences, so the no answer must overwrite the 0 stored
        // by the first run with 1.
        coldStartAnswering(R.id.lin_no, 1);
    }

    @Test
    public void offlineStartSkipsConsentAndGoesOnAfterThreeSeconds() {
        offline();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Offline, three seconds of looper time are enough, and no consent dialog may be shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(ShadowDialog.getLatestDialog());
        next(splash, TapToStartActivity.class);
    }

    @Test
    public void backDuringConsentNeitherHangsTheSplashNorShowsALateDialog() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Backing out of the dialog must finish the splash instead of leaving it waiting.
        ShadowDialog.getLatestDialog().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());

        // Cleared so that the null check below can only see a dialog shown after the back press.
        ShadowDialog.reset();
        ChangeConsent_Activity change = Robolectric.buildActivity(ChangeConsent_Activity.class).create().get();
        // Back is pressed before the posted consent update has run, and idling afterwards must not
        // bring up a late dialog.
        change.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void tapToStartOpensHome() {
        TapToStartActivity tap = Robolectric.buildActivity(TapToStartActivity.class).setup().get();
        tap.findViewById(R.id.btnStart).performClick();
        next(tap, MainActivity.class);
    }

    @Test
    public void eachTileOpensItsScreen() {
        int[] tiles = {R.id.vdad, R.id.vdtoaudio, R.id.vdcut, R.id.vdmute, R.id.vdslow, R.id.vdfast,
                R.id.vdtoimageseries, R.id.vdtophoto, R.id.vdrotate, R.id.vdcompressor};
        MainActivity home = home();
        // Tile i must send selectId i + 1, so the array follows the app's numbering: vdad sends 1
        // and vdcompressor sends 10.
        for (int i = 0; i < tiles.length; i++) {
            home.findViewById(tiles[i]).performClick();
            // Taking the intent removes it from the queue, so each pass sees only the intent from
            // its own click.
            Intent intent = shadowOf(home).getNextStartedActivity();
            assertEquals(SelectvideoActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(i + 1, intent.getIntExtra("selectId", 0));
        }
        home.findViewById(R.id.creation).performClick();
        next(home, CreationActivity.class);
    }

    @Test
    public void menuOpensPolicyAndConsentAndSendsRateShareContact() {
        MainActivity home = home();
        shadowOf(home).clickMenuItem(R.id.privacy);
        next(home, Privacy_Policy_activity.class);

        shadowOf(home).clickMenuItem(R.id.change_consent);
        ChangeConsent_Activity change = next(home, ChangeConsent_Activity.class);
        // Lets the consent update run so that the dialog exists before its no button is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.lin_no).performClick();
        assertEquals(1, storedConsent());
        assertTrue(change.isFinishing());

        shadowOf(home).clickMenuItem(R.id.rate);
        assertEquals(Intent.ACTION_VIEW, shadowOf(home).getNextStartedActivity().getAction());
        shadowOf(home).clickMenuItem(R.id.share);
        // Share and contact open through a wrapping intent, so the action and the type are read
        // from its EXTRA_INTENT.
        assertEquals(Intent.ACTION_SEND, shadowOf(home).getNextStartedActivity()
                .<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getAction());
        shadowOf(home).clickMenuItem(R.id.contact);
        assertEquals("message/rfc822", shadowOf(home).getNextStartedActivity()
                .<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getType());

        offline();
        shadowOf(home).clickMenuItem(R.id.rate);
        assertEquals("No Internet Connection..", ShadowToast.getTextOfLatestToast());
        shadowOf(home).clickMenuItem(R.id.share);
        // Null here also shows that the offline rate tap started nothing, because each earlier
        // intent has already been taken off the queue.
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
