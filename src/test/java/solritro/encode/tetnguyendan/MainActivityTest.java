/*
 * Each test starts from freshApp, sets the SplashActivity statics to known values, then launches
 * MainActivity through AppTestSupport and drives it with clicks and back presses. The Mobile Ads
 * test switches decide which exit panel back opens: filled, no fill, or filled without a call to
 * action. The rate-box and intro counters live in SharedPreferences. They are written directly
 * through the activity's save methods before each check, so the result does not depend on how many
 * launches came before.
 */
package solritro.encode.tetnguyendan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static solritro.encode.tetnguyendan.AppTestSupport.freshApp;
import static solritro.encode.tetnguyendan.AppTestSupport.idle;
import static solritro.encode.tetnguyendan.AppTestSupport.launch;
import static solritro.encode.tetnguyendan.AppTestSupport.nextStarted;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.nativead.NativeAdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import solritro.encode.camnangtet.CamNangTet;
import solritro.encode.singleton.InterstitialAdManager;

/** The main menu and the exit panels, and the rate box's and intro dialog's counters. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private Application app;

    @Before
    public void setUp() {
        app = freshApp();
        // These SplashActivity statics outlive a single test, so each test sets them before
        // launching. The rate-box test changes adCounter again before each of its checks.
        SplashActivity.hasRequestedAds = true;
        SplashActivity.adCounter = 1;
    }

    private MainActivity launchMain() {
        return launch(MainActivity.class, new Intent(app, MainActivity.class));
    }

    @Test
    public void menuOpensFeaturesThroughTheInterstitialSharesAndShowsHouseAds() {
        // The interstitial manager is initialised and the looper drained so that its load has
        // answered before the menu opens.
        InterstitialAdManager.getInstance().init(app);
        idle();
        // isRunning is set to true here so that finding it false after the click shows an
        // interstitial ran in between.
        SplashActivity.isRunning = true;
        MainActivity main = launchMain();
        GridView grid = main.findViewById(R.id.grv_listsms);
        assertEquals(8, grid.getAdapter().getCount());
        assertEquals("Cẩm nang tết", grid.getAdapter().getItem(0));

        // The click starts nothing at once. Only after idle lets the posted interstitial callbacks
        // run is the CamNangTet intent started.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertNull("the feature waits for the interstitial", nextStarted(main));
        idle();
        assertFalse("an interstitial was shown", SplashActivity.isRunning);
        assertEquals(CamNangTet.class.getName(), nextStarted(main).getComponent().getClassName());

        // Item 6 shares the app and starts at once, without waiting on an interstitial. The
        // started intent is a chooser wrapping a plain-text ACTION_SEND that carries the app's
        // link.
        grid.performItemClick(grid.getChildAt(6), 6, 6);
        Intent chooser = nextStarted(main);
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(main.getString(R.string.link_current_app)));

        View strip = main.findViewById(R.id.lay_houseads);
        assertEquals(View.VISIBLE, strip.getVisibility());
        RecyclerView ads = strip.findViewById(R.id.rev_houseads);
        assertEquals(3, ads.getAdapter().getItemCount());
        assertTrue(AppTestSupport.texts(ads).contains("Đố Vui Mùa Xuân"));
    }

    @Test
    public void backShowsTheNativeExitPanelAndBackAgainClosesIt() {
        MainActivity main = launchMain();
        // With the default switches, the NativeAd that AdLoader posted has already arrived when
        // launch drained the looper. The first back therefore shows the panel with that ad as the
        // first child of fl_adplaceholder.
        main.onBackPressed();
        assertEquals(View.VISIBLE, main.lay_exitapp.getVisibility());
        assertEquals(View.VISIBLE, main.fl_adplaceholder.getVisibility());
        assertTrue(main.fl_adplaceholder.getChildAt(0) instanceof NativeAdView);
        // A second back only hides the panel; the activity keeps running.
        main.onBackPressed();
        assertEquals(View.GONE, main.lay_exitapp.getVisibility());
        assertFalse(main.isFinishing());
    }

    @Test
    public void anExitAdWithoutACallToActionShowsWithItsButtonHidden() {
        // With this switch on, the native ad arrives without a call to action. The exit panel
        // still shows the ad but hides its ad_call_to_action button.
        MobileAds.setNoCallToActionForTests(true);
        MainActivity main = launchMain();
        main.onBackPressed();
        assertEquals(View.VISIBLE, main.fl_adplaceholder.getVisibility());
        assertEquals(View.GONE, main.fl_adplaceholder.findViewById(R.id.ad_call_to_action).getVisibility());
    }

    @Test
    public void destroyingTheMenuUnregistersItsHouseAdsReceiver() {
        Intent refresh = new Intent("solritro.encode.tetnguyendan.broadcasthouseads");
        // Launched with no intent, the menu registers one receiver for this action while it lives.
        // destroy must remove it, or the destroyed activity would go on receiving house-ad
        // refreshes.
        ActivityController<MainActivity> menu = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(1, shadowOf(app).getReceiversForIntent(refresh).size());
        menu.destroy();
        assertTrue(shadowOf(app).getReceiversForIntent(refresh).isEmpty());
    }

    @Test
    public void withNoAdBackShowsTheHouseAdExitPanel() {
        // With no fill, the banner area lay_ads stays gone from launch. Back then falls to the
        // house-ad exit panel, with its install button and a loaded cover image, while the native
        // ad holder stays gone.
        MobileAds.setNoFillForTests(true);
        MainActivity main = launchMain();
        assertEquals(View.GONE, main.lay_ads.getVisibility());
        main.onBackPressed();
        assertEquals(View.VISIBLE, main.lay_exit_houseads.getVisibility());
        assertEquals(View.GONE, main.fl_adplaceholder.getVisibility());
        assertEquals("Cài đặt", ((Button) main.findViewById(R.id.btn_install)).getText().toString());
        assertNotNull(main.coverImage.getDrawable());
    }

    @Test
    public void offlineBackAsksForASecondPressThenFinishes() {
        // With no active network, back does not open an exit panel. The first press only shows the
        // press-again toast, and the second press finishes the activity.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MainActivity main = launchMain();
        main.onBackPressed();
        assertEquals(main.getString(R.string.txt_clickbackagain), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void rateBoxShowsOnEveryThirdCountAndResetsItsCount() {
        MainActivity main = launchMain();
        SharedPreferences prefs = main.getSharedPreferences(main.getString(R.string.SHARED_PREFERENCES_NAME), 0);
        String key = main.getString(R.string.key_check_boxrate);

        // adCounter is set back to 0 before each check to re-arm showBoxRateIfNeeded. From a
        // stored 0, one call raises the count to 1 without a dialog, and a second call in the same
        // session leaves it at 1.
        main.saveBoxRateCount(0);
        SplashActivity.adCounter = 0;
        main.showBoxRateIfNeeded();
        assertEquals("0 is not a multiple that shows the box", 1, prefs.getInt(key, 0));
        main.showBoxRateIfNeeded();
        assertEquals("only one bump per session", 1, prefs.getInt(key, 0));

        // A stored 3 is a multiple of 3, so the box shows. Its negative button stores -5, so the
        // count has to climb back from there before the box shows again.
        main.saveBoxRateCount(3);
        SplashActivity.adCounter = 0;
        main.showBoxRateIfNeeded();
        AlertDialog box = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(box.isShowing());
        box.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(-5, prefs.getInt(key, 0));
    }

    @Test
    public void introDialogCyclesItsInstallState() {
        MainActivity main = launchMain();
        SharedPreferences prefs = main.getSharedPreferences(main.prefsName, Context.MODE_PRIVATE);
        // The install state is a cycle: -2 steps to -1, and -1 steps to 0, each without a dialog.
        main.saveInstallState(-2);
        main.showIntroDialogIfNeeded();
        assertEquals(-1, prefs.getInt(main.installKey, 0));
        main.showIntroDialogIfNeeded();
        assertEquals(0, prefs.getInt(main.installKey, 99));

        // reset drops earlier dialogs, so getLatestAlertDialog can only return the one shown by
        // the next call.
        ShadowAlertDialog.reset();
        // At 0 the intro dialog shows. Its negative button stores -2, which starts the cycle
        // again.
        main.showIntroDialogIfNeeded();
        AlertDialog intro = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(intro.isShowing());
        intro.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(-2, prefs.getInt(main.installKey, 0));

        // A state outside the cycle, such as 12, is put back to -1.
        main.saveInstallState(12);
        main.showIntroDialogIfNeeded();
        assertEquals(-1, prefs.getInt(main.installKey, 0));
    }
}
