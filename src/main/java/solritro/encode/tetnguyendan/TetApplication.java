package solritro.encode.tetnguyendan;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.MobileAds;

import solritro.encode.singleton.InterstitialAdManager;

import java.util.Date;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

/** Application class that initializes, loads and show ads when activities change states. */
public class TetApplication extends Application
        implements Application.ActivityLifecycleCallbacks, DefaultLifecycleObserver {

    private AppOpenAdManager appOpenAdManager;
    private Activity currentActivity;
    private boolean isAppInForeground = false;

    @Override
    public void onCreate() {
        super.onCreate();
        // Registered before anything else so every started activity is recorded as the current
        // one.
        registerActivityLifecycleCallbacks(this);

        Log.d("TetApplication", "Google Mobile Ads SDK Version: "+ MobileAds.getVersion());

        MobileAds.initialize(
                this,
                initializationStatus -> {
                });

        // Listen to the Lifecycle events for the entire application.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

        // Create the app open ad manager.
        appOpenAdManager = new AppOpenAdManager();
        // The first foreground event after launch may therefore show an app open ad.
        isAppInForeground = true;

    }

    /** Shows an ad on the current Activity if an app open ad is available. */
    protected void showAdIfAvailableOnForeground() {
        // currentActivity is only set in onActivityStarted, so before any activity starts this
        // passes null.
        appOpenAdManager.showAdIfAvailable(this.currentActivity);
    }

    /**
     * Shows an app open ad if one is available and notifies the listener when it is complete.
     *
     * @param activity the activity that shows the app open ad
     * @param onShowAdCompleteListener the listener to be notified when an app open ad is complete
     */
    public void showAdIfAvailableWithCallback(@NonNull final Activity activity, OnShowAdCompleteListener onShowAdCompleteListener) {
        appOpenAdManager.showAdWithCallback(activity, onShowAdCompleteListener);
    }

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStart(owner);
        if (isAppInForeground) {
            showAdIfAvailableOnForeground();
        }
    }

    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onCreate(owner);
    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onResume(owner);
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onPause(owner);
    }

    @Override
    public void onStop(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStop(owner);
    }

    public void onAppForegrounded() {
        isAppInForeground = true;
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onDestroy(owner);
    }

    public void onAppBackgrounded() {
        isAppInForeground = false;
    }

    /** ActivityLifecycleCallback methods. */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

    @Override
    public void onActivityStarted(Activity activity) {
        // Update the current activity only when an ad is not showing.
        if (!appOpenAdManager.isShowingAd) {
            currentActivity = activity;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {}

    @Override
    public void onActivityStopped(Activity activity) {}

    @Override
    public void onActivityPaused(Activity activity) {}

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {}

    @Override
    public void onActivityDestroyed(Activity activity) {}

    /** Interface definition for a callback to be invoked when an app open ad is complete. */
    public interface OnShowAdCompleteListener {
        void onShowAdComplete();
    }

    /** Inner class that loads and shows app open ads. */
    private class AppOpenAdManager {

        private com.google.android.gms.ads.appopen.AppOpenAd appOpenAd = null;
        private boolean isLoadingAd = false;
        private boolean isShowingAd = false;

        /** Keep track of the time an app open ad is loaded to ensure you don't show an expired ad. */
        private long loadTime = 0;

        /** Constructor. */
        public AppOpenAdManager() {}

        /**
         * Load an ad.
         *
         * @param context the context of the activity that loads the ad
         */
        private void loadAd(Context context) {
             String AD_UNIT_ID = getResources().getString(R.string.id_admob_openapp);

            // Do not load ad if there is an unused ad or one is already loading.
            if (isLoadingAd || isAdAvailable()) {
                return;
            }

            isLoadingAd = true;
            com.google.android.gms.ads.appopen.AppOpenAd.load(context, AD_UNIT_ID, new com.google.android.gms.ads.AdRequest.Builder().build(), 1,new com.google.android.gms.ads.appopen.AppOpenAd.AppOpenAdLoadCallback() {
                        @Override
                        public void onAdLoaded(@NonNull com.google.android.gms.ads.appopen.AppOpenAd ad) {
                            appOpenAd = ad;
                            isLoadingAd = false;
                            loadTime = (new Date()).getTime();
                        }

                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            // Only the flag is cleared, so the next show attempt starts a new
                            // load.
                            isLoadingAd = false;
                        }
                    });
        }

        /** Check if ad exists and can be shown. */
        private boolean isAdAvailable() {
            // An ad older than 4 hours counts as unavailable but stays held. loadAd will not
            // replace it until a show attempt consumes it.
            return appOpenAd != null && wasLoadTimeLessThanNHoursAgo(4);
        }

        /**
         * Show the ad if one isn't already showing.
         *
         * @param activity the activity that shows the app open ad
         */
        private void showAdIfAvailable(@NonNull final Activity activity) {
            // Only show ad if there is not already an app open ad currently showing
            // and an ad is available.
            showAdWithCallback(activity, () -> {
            });
        }

        /**
         * Show an app open ad if one is available and notify the listener when it is complete.
         *
         * @param activity the activity that shows the app open ad
         * @param onShowAdCompleteListener the listener to be notified when an app open ad is complete
         */
        private void showAdWithCallback(Activity activity, OnShowAdCompleteListener onShowAdCompleteListener) {
            // Returns without calling the listener while another ad is on screen.
            if (isShowingAd) {
                return;
            }

            // If the app open ad is not available yet, invoke the callback then load the ad.
            if (!isAdAvailable()) {
                // The listener runs before loading starts, so the caller never waits for a load.
                // The loaded ad serves a later call.
                onShowAdCompleteListener.onShowAdComplete();
                loadAd(activity);
                return;
            }

            appOpenAd.setFullScreenContentCallback(
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // An ad is used once. It is cleared on both dismiss and failure, and a
                            // new one is preloaded.
                            appOpenAd = null;
                            isShowingAd = false;

                            //Reset count when show open ad
                            InterstitialAdManager.getInstance().ResetCountLoadAdWhenShowOpenAds();

                            onShowAdCompleteListener.onShowAdComplete();
                            loadAd(activity);

                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(@NonNull com.google.android.gms.ads.AdError adError) {
                            appOpenAd = null;
                            isShowingAd = false;

                            onShowAdCompleteListener.onShowAdComplete();
                            loadAd(activity);
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                        }
                    });
            // Stays true until the dismiss or fail callback clears it, and showAdWithCallback
            // returns early meanwhile.
            isShowingAd = true;
            appOpenAd.show(activity);
        }

        /**
         * Utility method to check if ad was loaded less than n hours ago.
         *
         * @param numHours the number of hours that is the maximum time between the load time and the
         * current time
         */
        private boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
            long dateDifference = (new Date()).getTime() - this.loadTime;
            long numMilliSecondsPerHour = 3600000;
            // 3,600,000 ms per hour, so 4 hours is 14,400,000 ms. The comparison is strict:
            // exactly 4 hours is expired.
            return (dateDifference < (numMilliSecondsPerHour * numHours));
        }

    }

}
