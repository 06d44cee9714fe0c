/*
 * Runs the launch screen: it initialises Firebase, remote config and the interstitial manager,
 * records how long the user has had the app, then after two seconds hands off to MainActivity,
 * letting TetApplication show an app-open ad first when one is ready. In parallel, when
 * InternetConnection.checkMobileInternetConnect passes, it downloads a house-ad list from one of
 * the configured links, clears the stored house ads and walks the list one entry at a time, saving
 * each fetched icon to the database before requesting the next. currentAd and currentAdIndex are
 * shared by that chain, so only one icon request is in flight at once.
 */
package solritro.encode.tetnguyendan;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Window;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

import com.google.gson.Gson;

import butterknife.BindArray;
import butterknife.ButterKnife;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.firebase.FirebaseApp;

import solritro.encode.ads.houseads.ListAds;
import solritro.encode.ads.houseads.Parent;
import solritro.encode.database.DataBaseAdapter;
import solritro.encode.singleton.FBAnalytics;
import solritro.encode.singleton.FBRemoteConfig;
import solritro.encode.singleton.InterstitialAdManager;
import solritro.encode.utils.GlobalFuntion;
import solritro.encode.utils.InternetConnection;

import java.util.Random;

public class SplashActivity extends AppCompatActivity {
    /**
     * Filled by ButterKnife.bind in onCreate; must hold at least three links, because random picks
     * use nextInt(length - 2), which needs a positive bound.
     */
    @BindArray(R.array.arr_link_old_custom_ads_fragmore)
    String[] link_URL_List;

    DataBaseAdapter dataBaseAdapter;
    ListAds[] adList;
    Parent parent;
    int adCount;
    Random random;
    String ownPackageName = "solritro.encode.tetnguyendan";
    /**
     * Counts failed link requests; once it reaches the number of links the splash gives up and
     * finishes.
     */
    int retryCount = 0;
    int insertedCount = 0;
    private RequestQueue requestQueue;
    int currentAdIndex = 0;
    /**
     * Entry whose icon request is pending; both bitmap callbacks read it, which is why loadAdAt
     * issues the next request only after the previous one completes.
     */
    private ListAds currentAd;
    /**
     * Static state visible beyond this activity; onCreate sets isRunning to true and
     * goToMainActivity clears isAdShowing and adCounter.
     */
    public static int adCounter;
    public static int splashMode = 1;
    public static boolean hasRequestedAds = false;
    public static boolean isRunning = true;
    public static boolean isAdShowing = false;

    /**
     * Ticks are ignored and only onFinish acts; with 2 seconds the timer runs 2000 ms before
     * deciding how to leave the splash.
     */
    private void startCountdown(long secondsInFuture) {
        new CountDownTimer(secondsInFuture * 1000L, 1000)
        {
            @Override
            public void onTick(long millisUntilFinished){}

            // Passed as the ad callback: marks the app as foregrounded, then opens MainActivity.
            // TetApplication calls it right away when no fresh ad is loaded, or after a shown ad
            // is dismissed or fails to show.
            private void showMainAfterAd(Application application) {
                ((TetApplication) application).onAppForegrounded();
                goToMainActivity();
            }

            @Override
            public void onFinish() {
                Application application = getApplication();

                // If the application is not an instance of TetApplication, log an error message and
                // start the MainActivity without showing the app open ad.
                if (!(application instanceof TetApplication)) {
                    Log.e("SplashActivity", "Failed to cast application to TetApplication.");
                    goToMainActivity();
                    return;
                }

                // Show the app open ad.
                ((TetApplication) application).showAdIfAvailableWithCallback(
                        SplashActivity.this,
                        () -> showMainAfterAd(application));
            }
        }.start();

    }

    private void onVnAdBitmapLoaded(Bitmap bitmap) {
        // Entries for this app's own package are not stored, but they still advance the chain and
        // trigger a broadcast.
        if (!currentAd.packId.equalsIgnoreCase(ownPackageName)) {
            this.dataBaseAdapter.insertAds(this.currentAd.name, this.currentAd.link, bitmap, this.currentAd.url_icon, this.currentAd.packId);
        }

        this.insertedCount = this.insertedCount + 1;
        this.currentAdIndex = this.currentAdIndex + 1;
        // Queues the next entry before broadcasting, so receivers are notified once per loaded
        // icon while later icons may still be downloading.
        loadAdAt(this.currentAdIndex);
        sendHouseAdsBroadcast();    }

    private void onVnImageError(VolleyError error) {
        // A failed icon is skipped rather than retried; loadAdAt moves on and stops once the index
        // passes adCount.
        loadAdAt(this.currentAdIndex + 1);
    }

    private void onLinkRequestError(VolleyError error) {
        this.retryCount++;
        if (this.retryCount < this.link_URL_List.length) {
            // Picks a replacement from indices 1 to length - 2: with five links nextInt(3) yields
            // 0 to 2, giving 1, 2 or 3. With five links up to four retries run before retryCount
            // reaches 5 and the activity finishes.
            int nextRndIndex = random.nextInt(this.link_URL_List.length - 2) + 1;
            fetchLink(Boolean.TRUE, this.link_URL_List[nextRndIndex]);
        } else {
            finish();
        }
    }

    private void fetchLink(final Boolean bool, final String url) {
        StringRequest stringRequest = new StringRequest(url, this::onLinkResponse, this::onLinkRequestError);
        getRequestQueue().add(stringRequest);
    }

    /**
     * True only when the SIM country code equals "vn" in any letter case; a null code or any
     * exception from the telephony lookup yields false. It is queried again for each entry.
     */
    public boolean isSimInVietnam() {
        boolean inVietnam = false;
        try {
            String simCountryIso = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getSimCountryIso();
            if (simCountryIso != null && simCountryIso.equalsIgnoreCase("vn")) {
                inVietnam = true;
            }
        } catch (Exception e) {
        }
        return inVietnam;
    }

    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }


    /**
     * Does nothing once i reaches adCount, which ends the chain; before onLinkResponse runs
     * adCount is 0. With a Vietnamese SIM entries whose id_vn is 1 are skipped, otherwise entries
     * whose id_vn is 0 are skipped, and skipped entries recurse straight to the next index. Each
     * kept entry queues one icon request whose callbacks continue from currentAdIndex.
     */
    public void loadAdAt(int i) {
        if (i < this.adCount) {
            this.currentAd = this.adList[i];
            currentAdIndex = i;
            if (isSimInVietnam()) {
                if (this.currentAd.id_vn == 1) {
                    loadAdAt(currentAdIndex + 1);
                } else {
                    ImageRequest imageRequest = new ImageRequest(this.currentAd.url_icon, this::onVnAdBitmapLoaded, 0, 0, ImageView.ScaleType.CENTER_CROP, null, this::onVnImageError);
                    getRequestQueue().add(imageRequest);
                }
            } else if (this.currentAd.id_vn == 0) {
                loadAdAt(currentAdIndex + 1);
            } else {
                ImageRequest imageRequest = new ImageRequest(this.currentAd.url_icon, this::onAdBitmapLoaded, 0, 0, ImageView.ScaleType.CENTER_CROP, null, this::onImageError);
                getRequestQueue().add(imageRequest);
            }
        }
    }

    /**
     * Same steps as onVnAdBitmapLoaded, reached from the non-Vietnamese path.
     */
    private void onAdBitmapLoaded(Bitmap bitmap) {
        if (!this.currentAd.packId.equalsIgnoreCase(ownPackageName)) {
            this.dataBaseAdapter.insertAds(this.currentAd.name, this.currentAd.link, bitmap, this.currentAd.url_icon, this.currentAd.packId);
        }
        this.insertedCount = this.insertedCount + 1;
        this.currentAdIndex = this.currentAdIndex + 1;
        loadAdAt(this.currentAdIndex);
        sendHouseAdsBroadcast();
    }

    private void onImageError(VolleyError error) {
        loadAdAt(this.currentAdIndex + 1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Populates link_URL_List through SplashActivity_ViewBinding; the random index below
        // depends on it.
        ButterKnife.bind(this);
        isRunning = true;
        FirebaseApp.initializeApp(this);
        FBRemoteConfig.getInstance().init(getApplicationContext());
        InterstitialAdManager.getInstance().init(getApplicationContext());
        updateUserDays();
        this.random = new Random();
        this.dataBaseAdapter = new DataBaseAdapter(this);
        int indexLink = this.random.nextInt(this.link_URL_List.length - 2) + 1;
        // Without a passing connection check no house ads are fetched, but the countdown still
        // runs and the splash still moves on.
        if (InternetConnection.checkMobileInternetConnect(this))
            fetchLink(Boolean.TRUE,
                    this.link_URL_List[indexLink]);

        FBAnalytics.pushEventScreen(this,"Splash");
        startCountdown(2);
    }

    /**
     * Parses the response with Gson into Parent and takes its listAds array; stored HOUSE_ADS rows
     * are deleted only after that succeeds, then the icon chain starts at index 0. Malformed JSON,
     * a missing listAds, or any other exception here ends the splash through finish.
     */
    public void onLinkResponse(String jsonResponse) {
        try {
            Gson gson = new Gson();
            this.parent = gson.fromJson(jsonResponse, Parent.class);
            this.adList = this.parent.listAds;
            this.adCount = this.adList.length;
            this.dataBaseAdapter.deleteAds("HOUSE_ADS");
            loadAdAt(0);
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    public void sendHouseAdsBroadcast() {
        Intent intent = new Intent();
        intent.setAction("solritro.encode.tetnguyendan.broadcasthouseads");
        sendBroadcast(intent);
    }

    /**
     * On first run getLong falls back to the current time, the two values match and that time is
     * saved as ORIGIN_TIME; later runs read the older stored value. DAY_USER is rewritten on every
     * launch with GlobalFuntion.getDateDiff(origin, now).
     */
    public void updateUserDays() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        long currentTimeMs = System.currentTimeMillis();
        long originTimeMs = sharedPreferences.getLong("ORIGIN_TIME", currentTimeMs);
        if (originTimeMs == currentTimeMs) {
            sharedPreferences.edit().putLong("ORIGIN_TIME", originTimeMs).apply();
        }
        long dayUserCount = GlobalFuntion.getDateDiff(originTimeMs, currentTimeMs);
        sharedPreferences.edit().putLong("DAY_USER", dayUserCount).apply();
    }

    public void goToMainActivity() {
        // Resets the shared static ad flags, then finishes so the splash is not left on the back
        // stack.
        isAdShowing = false;
        adCounter = 0;
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    /**
     * Back presses are swallowed so the splash cannot be dismissed before the hand-off.
     */
    @Override
    public void onBackPressed() {
    }

}
