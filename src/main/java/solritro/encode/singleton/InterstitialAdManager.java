/*
 * Loads and shows AdMob interstitials through one shared instance, holding at most one loaded ad
 * in mInterstitialAd and logging each step to Firebase Analytics. init starts the first load.
 * loadInterstitialAd picks an ad unit from SplashActivity.isRunning, and createAd loads only when
 * online and no ad is held. showInterstitialAd shows the held ad if the time gate allows and
 * restarts the timer; otherwise it requests a load and calls the listener at once. When a shown ad
 * is dismissed, its callback clears the ad, notifies the stored listener and loads the next one.
 */
package solritro.encode.singleton;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.preference.PreferenceManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import com.google.android.gms.ads.interstitial.InterstitialAd;

import solritro.encode.tetnguyendan.R;
import solritro.encode.tetnguyendan.SplashActivity;
import solritro.encode.utils.InternetConnection;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

public class InterstitialAdManager {
    private static InterstitialAdManager singleton;

    private InterstitialAd mInterstitialAd;

    private AdCloseListener adCloseListener;

    /**
     * -1 marks a value not yet read. The intervals are compared against millisecond differences in
     * checkShowInterstitialAd, so the configured numbers act as milliseconds.
     */
    private long timeResetLoadInters = -1;
    private long timeIntervalOpenAds = -1;
    private long timeIntervalInterAds = -1;

    /**
     * Allows one automatic retry after a failed load; showInterstitialAd clears it so the next
     * failure may retry again.
     */
    private boolean isReloaded = false;
    /**
     * Time of the last timer reset in epoch milliseconds. It starts at 0, so before the first
     * reset the elapsed time equals the current epoch time and the gate passes unless the interval
     * is larger than that.
     */
    private static long timeOpenApp;

    /**
     * Counts since init, used only as labels in analytics events.
     */
    private int countInterShow = 0;
    private int countInterLoad = 0;

    public static InterstitialAdManager getInstance() {
        if (singleton == null) {
            singleton = new InterstitialAdManager();
        }
        return singleton;
    }

    private long GetTimeResetLoadInters(){
        if(timeResetLoadInters == -1){
            timeResetLoadInters = GetTimeIntervalInterAds();
        }
        return timeResetLoadInters;
    }

    private long GetTimeIntervalOpenAds(){
        if(timeIntervalOpenAds == -1){
            // Read once and cached for the life of this instance, as the interstitial interval
            // below is, so later Remote Config activations do not change it.
            timeIntervalOpenAds = FirebaseRemoteConfig.getInstance().getLong("openappads_interval");
        }
        return timeIntervalOpenAds;
    }

    private long GetTimeIntervalInterAds(){
        if(timeIntervalInterAds == -1){
            timeIntervalInterAds = FirebaseRemoteConfig.getInstance().getLong("interstitial_interval");
        }
        return  timeIntervalInterAds;
    }

    /**
     * Restarts the show timer after an app-open ad through the same reset used after an
     * interstitial show.
     */
    public void ResetCountLoadAdWhenShowOpenAds() {
        timeResetLoadInters = GetTimeIntervalOpenAds();
        resetCountLoadAdWhenShowInterAds();
    }

    private void resetCountLoadAdWhenShowInterAds() {
        // Clearing the splash flag makes later loads use the second ad unit and puts later shows
        // under the time gate.
        if (SplashActivity.isRunning) {
            SplashActivity.isRunning = false;
        }
        timeOpenApp = System.currentTimeMillis();
        timeResetLoadInters = GetTimeIntervalInterAds();
    }

    public void init(final Context context) {
        MobileAds.initialize(context);

        // Counters and the retry flag are reset, but a held ad is kept, so createAd skips the new
        // load if one is still loaded.
        isReloaded = false;
        countInterShow = 0;
        countInterLoad = 0;

        loadInterstitialAd(context);
    }



    private String getIDInterstitial(Context context) {
        if (SplashActivity.isRunning) {
            Log.d("mnx293ads", "Interstitial 1");
            return context.getResources().getString(R.string.id_admob_interstitialMediationFirst);
        } else {
            Log.d("mnx293ads", "Interstitial 2");
            return context.getResources().getString(R.string.id_admob_interstitialMediationSecond);
        }
    }

    private void loadInterstitialAd(final Context context) {
        String getId = getIDInterstitial(context);
        // An empty ID skips loading with no event logged.
        if (!getId.equalsIgnoreCase("")) {
            createAd(context, getId);
        }
    }

    private void createAd(final Context context, String getId) {
        if (InternetConnection.checkMobileInternetConnect(context)) {

            // Loads only when no ad is held, so a loaded ad is kept rather than replaced. Each
            // attempt, retries included, raises countInterLoad: a first load plus one retry logs
            // number_1, then number_2.
            if (mInterstitialAd == null) {
                countInterLoad++;
                pushEvent(context, "InterLoad", "number_" + countInterLoad);
                InterstitialAd.load(
                        context,
                        getId,
                        new AdRequest.Builder().build(),
                        new com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback() {
                            @Override
                            public void onAdFailedToLoad(LoadAdError adError) {
                                super.onAdFailedToLoad(adError);
                                Log.i("mnx293 inters error:", adError.getMessage());
                                mInterstitialAd = null;
                                pushEvent(context, "InterFail", "errorCode:" + adError.getCode());

                                // retry the load once until the next ad is shown
                                if (!isReloaded) {
                                    isReloaded = true;
                                    // The retry goes back through loadInterstitialAd, so the ad
                                    // unit is chosen again from the current splash flag.
                                    loadInterstitialAd(context);
                                }
                            }

                            @Override
                            public void onAdLoaded(InterstitialAd interstitialAd) {
                                super.onAdLoaded(interstitialAd);
                                mInterstitialAd = interstitialAd;
                                Log.i("mnx293 inters: ", "onAdLoaded");
                                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        // Cleared before the listener runs so the used ad cannot
                                        // be shown again and the reload below passes createAd's
                                        // null check; that reload uses the context captured when
                                        // this ad was loaded.
                                        mInterstitialAd = null;
                                        if (adCloseListener != null) {
                                            adCloseListener.onAdClosed();
                                        }
                                        Log.d("mnx293ads", "Close ads by user");
                                        loadInterstitialAd(context);
                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                                        // No reload happens here. The next showInterstitialAd
                                        // takes its else branch and starts one. The caller still
                                        // waits for its listener.
                                        mInterstitialAd = null;
                                        if (adCloseListener != null) {
                                            adCloseListener.onAdClosed();
                                        }
                                        Log.d("TAG", "The ad failed to show.");
                                    }

                                    @Override
                                    public void onAdShowedFullScreenContent() {
                                        Log.d("TAG", "The ad was shown.");
                                    }
                                });

                            }
                        });
            }

        } else {
            // Offline attempts are only logged and nothing schedules a later load, so the next
            // show call's else branch is what tries again.
            pushEvent(context, "InterLoadOffline", "offline");
        }
    }

    private boolean checkShowInterstitialAd(Context context) {
        if (SplashActivity.isRunning) {
            return true;
        }

        // With a 30000 threshold and a last reset 20000 ms ago, this logs notEnoughTime_20000 and
        // returns false; at 30001 ms it returns true.
        long timeIntValue = System.currentTimeMillis() - timeOpenApp;
        if (timeIntValue > GetTimeResetLoadInters()) {
            return true;
        }
        pushEvent(context, "InterFail", "notEnoughTime_" + timeIntValue);
        return false;
    }

    private boolean canShowIntersittialAd(Context context) {
        if (mInterstitialAd == null) {
            pushEvent(context, "InterFail", "interstitial_null");
        }
        // Because of short-circuit evaluation, the time gate is not checked when no ad is held, so
        // only interstitial_null is logged, not notEnoughTime.
        return mInterstitialAd != null && checkShowInterstitialAd(context);
    }

    // công khai cho content bên ngoài check
    public boolean canShowDelayLoading(Context context) {
        // Checks only the time gate, not whether an ad is loaded; isReady2Show covers that part.
        return checkShowInterstitialAd(context);
    }

    /**
     * The listener is called later by the full-screen callback when an ad is shown, or at once
     * when it is not; on the immediate path a null listener throws NullPointerException.
     */
    public void showInterstitialAd(final Activity context, AdCloseListener adCloseListener) {
        if (canShowIntersittialAd(context)) {
            pushEvent(context, "InterShow");
            pushEventDateUser(context);

            countInterShow++;
            pushEvent(context, "InterShowCount", "" + countInterShow);

            // Clearing the retry flag here lets the next failed load retry once again.
            isReloaded = false;
            this.adCloseListener = adCloseListener;
            mInterstitialAd.show(context);
            // The timer restarts when show is called, not when the ad is dismissed, and the splash
            // flag is cleared so the next load uses the second ad unit.
            resetCountLoadAdWhenShowInterAds();
        } else {
            loadInterstitialAd(context);
            adCloseListener.onAdClosed();
        }
    }

    public boolean isReady2Show(Context context) {
        if (mInterstitialAd != null) {
            return true;
        }
        pushEvent(context, "InterFail", "Delayload_notReady2Show");
        return false;
    }

    public void pushEvent(Context context, String name) {
        Bundle bundle = new Bundle();
        bundle.putString("itemName", context.getClass().getSimpleName());
        FirebaseAnalytics.getInstance(context).logEvent(name, bundle);
    }

    public void pushEvent(Context context, String name, String itemName) {
        Bundle bundle = new Bundle();
        bundle.putString("itemName", itemName);
        FirebaseAnalytics.getInstance(context).logEvent(name, bundle);
    }

    public interface AdCloseListener {
        void onAdClosed();
    }

    public void pushEventDateUser(Context context) {
        // Stored as a long under DAY_USER and narrowed to int; a missing value counts as day 0.
        int dayUser = (int) PreferenceManager.getDefaultSharedPreferences(context).getLong("DAY_USER", 0);
        int week;
        // Buckets days into 7-day weeks: from 0 to 160 this equals dayUser / 7, so day 15 falls in
        // week 2; any larger count gives 23 and any negative count gives 0.
        if (dayUser <= 6) {
            week = 0;
        } else if (dayUser <= 13) {
            week = 1;
        } else if (dayUser <= 20) {
            week = 2;
        } else if (dayUser <= 27) {
            week = 3;
        } else if (dayUser <= 34) {
            week = 4;
        } else if (dayUser <= 41) {
            week = 5;
        } else if (dayUser <= 48) {
            week = 6;
        } else if (dayUser <= 55) {
            week = 7;
        } else if (dayUser <= 62) {
            week = 8;
        } else if (dayUser <= 69) {
            week = 9;
        } else if (dayUser <= 76) {
            week = 10;
        } else if (dayUser <= 83) {
            week = 11;
        } else if (dayUser <= 90) {
            week = 12;
        } else if (dayUser <= 97) {
            week = 13;
        } else if (dayUser <= 104) {
            week = 14;
        } else if (dayUser <= 111) {
            week = 15;
        } else if (dayUser <= 118) {
            week = 16;
        } else if (dayUser <= 125) {
            week = 17;
        } else if (dayUser <= 132) {
            week = 18;
        } else if (dayUser <= 139) {
            week = 19;
        } else if (dayUser <= 146) {
            week = 20;
        } else if (dayUser <= 153) {
            week = 21;
        } else if (dayUser <= 160) {
            week = 22;
        } else {
            week = 23;
        }

        // Per-day events go out only for days 13 and below, such as Track_InterShow_Day_5, while
        // the week event is sent on every call.
        if (dayUser <= 13) {
            pushEvent(context, "Track_InterShow_Day_" + dayUser);
        }
        pushEvent(context, "Track_InterShow_Week_" + week);
    }
}
