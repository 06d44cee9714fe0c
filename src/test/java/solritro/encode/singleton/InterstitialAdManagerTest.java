/*
 * Tests the shared InterstitialAdManager singleton. Each test initialises it on a fresh
 * Application and idles so an ad loads. It then calls showInterstitialAd with a counter as the
 * action and checks when the action runs: after the ad closes during the splash phase, at once
 * when the gate is shut, and even when showing fails. The gate reads the static
 * SplashActivity.isRunning and the private static timeOpenApp.
 */
package solritro.encode.singleton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static solritro.encode.tetnguyendan.AppTestSupport.freshApp;
import static solritro.encode.tetnguyendan.AppTestSupport.idle;

import android.app.Activity;
import android.app.Application;

import com.google.android.gms.ads.MobileAds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicInteger;

import solritro.encode.tetnguyendan.SplashActivity;

/** The gate every screen's actions pass: always during the splash, then only after the interval. */
@RunWith(RobolectricTestRunner.class)
public class InterstitialAdManagerTest {

    @Test
    public void showsDuringTheSplashThenOnlyAfterTheInterval() throws Exception {
        Application app = freshApp();
        InterstitialAdManager ads = InterstitialAdManager.getInstance();
        ads.init(app);
        idle();
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicInteger actions = new AtomicInteger();

        SplashActivity.isRunning = true;
        // While the splash runs, the gate opens whatever the time.
        assertTrue(ads.canShowDelayLoading(app));
        ads.showInterstitialAd(screen, actions::incrementAndGet);
        assertEquals("the action waits for the ad to close", 0, actions.get());
        // Idling lets the ad close, and only then is the action run.
        idle();
        assertEquals(1, actions.get());
        assertFalse("a show ends the splash phase", SplashActivity.isRunning);

        // Just after a show, the interval has not passed, so the gate is shut.
        assertFalse(ads.canShowDelayLoading(app));
        ads.showInterstitialAd(screen, actions::incrementAndGet);
        assertEquals("too soon: no ad, the action runs at once", 2, actions.get());

        // The gate reads the wall clock: the last show is put one interval (30 s) and 1 ms back.
        Field lastShow = InterstitialAdManager.class.getDeclaredField("timeOpenApp");
        lastShow.setAccessible(true);
        // The field is static, so setLong takes null as its target object.
        lastShow.setLong(null, System.currentTimeMillis() - 30001);
        assertTrue(ads.canShowDelayLoading(app));
        // Once the interval has passed, isReady2Show also holds.
        assertTrue(ads.isReady2Show(app));
    }

    @Test
    public void anAdThatFailsToShowStillLetsTheActionRun() {
        Application app = freshApp();
        InterstitialAdManager ads = InterstitialAdManager.getInstance();
        ads.init(app);
        idle();
        // Makes the show call fail; the action must still run once the looper idles.
        MobileAds.setShowFailsForTests(true);
        SplashActivity.isRunning = true;
        AtomicInteger actions = new AtomicInteger();
        ads.showInterstitialAd(Robolectric.buildActivity(Activity.class).setup().get(), actions::incrementAndGet);
        idle();
        assertEquals(1, actions.get());
    }
}
