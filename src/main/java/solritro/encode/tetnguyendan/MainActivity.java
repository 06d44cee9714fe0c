/*
 * Home screen of a Tet holiday app. It shows an eight-entry menu grid, a strip of house ads read
 * from a local database, a banner, a native exit ad and interstitials, and it runs the exit flow.
 * onCreate reads two remote config values and may start an interstitial polling loop; that loop is
 * the only path to the rate prompt. It then requests the banner and native exit ad, builds the
 * grid and house-ad strip, may show an install prompt, wires the click handlers and registers a
 * receiver that appends new house ads. On back press it hides an open exit panel, shows a native
 * or house-ad exit panel when online, or falls back to a double-back exit toast. Launch counters
 * shared across the app live in static SplashActivity fields and in two preference files.
 */
package solritro.encode.tetnguyendan;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import solritro.encode.ads.exitads.ObjectAdsExit;
import solritro.encode.ads.houseads.IconAds;
import solritro.encode.camnangtet.CamNangTet;
import solritro.encode.createcard.CreateCard;
import solritro.encode.createcard.MenuSMSActivity;
import solritro.encode.customview.RoundedRectImageView;
import solritro.encode.database.DataBaseAdapter;
import solritro.encode.gallarycard.GalleryCardActivity;
import solritro.encode.object.ObjectWish;
import solritro.encode.singleton.FBAnalytics;
import solritro.encode.singleton.InterstitialAdManager;
import solritro.encode.tuoixongdat.ChonXongDatActivity;
import solritro.encode.utils.GlobalFuntion;
import solritro.encode.utils.GlobalValue;
import solritro.encode.utils.InternetConnection;
import solritro.encode.peldenex.PeldeNex;

import java.util.ArrayList;
import java.util.Random;

import adapter.HouseAdsAdapter;
import adapter.MenuGridAdapter;

public class MainActivity extends AppCompatActivity {

    /**
     * ButterKnife.bind in onCreate fills these views, so they are null until that call and no
     * method that uses them may run earlier.
     */
    @BindView(R.id.lay_exitapp)
    RelativeLayout lay_exitapp;
    @BindView(R.id.lay_houseads)
    LinearLayout lay_houseads;
    @BindView(R.id.fl_adplaceholder)
    FrameLayout fl_adplaceholder;
    @BindView(R.id.lay_ads)
    LinearLayout lay_ads;
    @BindView(R.id.lay_loadingads)
    RelativeLayout lay_loadingads;
    @BindView(R.id.lay_exit_houseads)
    LinearLayout lay_exit_houseads;

    /**
     * Ad unit id read from a string resource; loadBannerAd uses it for each new AdView.
     */
    @BindString(R.string.id_admob_banner_tet)
    String id_admob_bannerMediation;
    /**
     * Index order must match menuIcons and the positions tested in onMenuItemClick and
     * openFeature: 0 to 5 open features, 6 shares and 7 rates.
     */
    String[] menuTitles = {"Cẩm nang tết", "Tin nhắn và lời chúc tết",
            "Chọn tuổi\nxông đất", "Tạo thiệp\nchúc tết",
            "Thư viện\nthiệp tết", "Văn khấn\ntết",
            "Chia sẻ\nứng dụng", "Đánh giá\nứng dụng"};
    int[] menuIcons = {R.drawable.state_icon_camnangtet,
            R.drawable.state_icon_sms, R.drawable.state_icon_chontuoixongdat,
            R.drawable.state_ic_createcard, R.drawable.state_icon_thuvienthiep, R.drawable.state_icon_peldenex,
            R.drawable.state_icon_shareapp, R.drawable.state_icon_rateapp};
    /**
     * Opened on the "TETNGUYENDAN" file in onCreate and used only for the installKey counter; the
     * rate counter lives in a different, resource-named file.
     */
    SharedPreferences prefs;
    public final String prefsName = "TETNGUYENDAN";
    /**
     * Stays true for two seconds after the first back press, and a second press in that window
     * exits.
     */
    Boolean backPressedOnce = false;
    /**
     * True while the exit overlay is visible, so onBackPressed closes the overlay instead of
     * starting another exit.
     */
    boolean exitAdShowing = false;
    /**
     * Set by the native ad listener; onExitRequested uses it to choose between the native panel
     * and the house-ad panel.
     */
    boolean nativeAdLoaded = false;
    /**
     * Polling step of the delay-loading loop; elapsedDelay adds it up after each poll that finds
     * no ad.
     */
    private long delayMillis = 100;
    private long elapsedDelay = 0;

    /**
     * Checks the time budget and then schedules the next poll. The test sees elapsedDelay before
     * the current poll adds its step. With interstitial_delayload 3000, the test first fails at
     * elapsedDelay 3100, on the 32nd poll, about 3.2 s after the loop starts, and the loop then
     * gives up.
     */
    private void waitDelayThenShow() {
        if (elapsedDelay > delayLoadInterval) {
            hideLoadingAds();
            return;
        }

        new Handler(Looper.getMainLooper()).postDelayed(this::showInterstitialOrDelay, delayMillis);
    }

    /**
     * Ends the loading overlay and gives the rate prompt its one chance; the dialog is skipped
     * when the activity is already finishing.
     */
    private void hideLoadingAds() {
        lay_loadingads.setVisibility(View.GONE);
        if (!isFinishing()) {
            showBoxRateIfNeeded();
        }
    }

    /**
     * Builds the horizontal one-row house-ad strip once, in onCreate. The first load reads ids
     * from houseAdsOffset (1) upward. Calling this again would add a second strip, because the
     * inflated view is appended to lay_houseads.
     */
    private void setupHouseAds() {
        LayoutInflater inflater = (LayoutInflater) MainActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.item_house_ads, null);
        RecyclerView rev_houseads = view.findViewById(R.id.rev_houseads);
        dbAdapter = new DataBaseAdapter(this);
        houseAdsList = new ArrayList<>();
        houseAdsList.clear();
        loadHouseAdsFromDb();

        ViewCompat.setNestedScrollingEnabled(
                rev_houseads, false);

        rev_houseads.setHasFixedSize(true);
        rev_houseads.setLayoutManager(new StaggeredGridLayoutManager(1, RecyclerView.HORIZONTAL));
        houseAdsAdapter = new HouseAdsAdapter(houseAdsList, this);
        rev_houseads.setAdapter(houseAdsAdapter);
        lay_houseads.addView(view);

        if (houseAdsList.size() < 1) {
            lay_houseads.setVisibility(View.GONE);
        } else {
            lay_houseads.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Handler for the privacy dialog's negative button.
     */
    private static void cancelDialog(DialogInterface dialog, int which) {
        dialog.cancel();
    }

    /**
     * Stores -2 as the install counter. Through showIntroDialogIfNeeded, -2 becomes -1 and then 0,
     * so the prompt returns on the third check after a cancel.
     */
    private void onIntroCancelled(String eventName, DialogInterface dialog, int which) {
        FBAnalytics.pushEvent(this, eventName, "cancel");
        saveInstallState(-2);
        dialog.dismiss();
    }

    /**
     * Tries the store app's market URI first and falls back to the web listing when no activity
     * handles it. It stores -100, which takes 100 increments to reach 0, so the prompt can return
     * on the 101st check.
     */
    private void onIntroInstall(String eventName, String packageName, DialogInterface dialog, int which) {
        FBAnalytics.pushEvent(this, eventName, "install");
        Uri uri = Uri.parse("market://details?id=" + packageName);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
        saveInstallState(-100);
        dialog.dismiss();
    }

    /**
     * Text of the install prompt; showIntroDialogIfNeeded skips the dialog when this is empty or
     * showIntroDialog is false.
     */
    public static String introMessage = "Nhân dịp Tết Nguyên Đán chúc bạn và gia đình một năm mới an khang thịnh vượng.\nNhóm phát triển xin gửi đến bạn \"Bói Tổng Hợp\" - ứng dụng miễn phí giúp bạn xem bói, tra cứu lịch âm dương, lịch vạn niên, xem tử vi hàng ngày đơn giản thuận tiện nhanh chóng.\nChọn \"Cài đặt\" để trải nghiệm ngay nhé.";
    public static boolean showIntroDialog = true;
    /**
     * Install counter read from prefs; zero means the prompt may be shown.
     */
    int introIndex;
    /**
     * delayLoadInterval is the polling budget in ms (interstitial_delayload). The intro prompt
     * runs only when popupInstallFlag is exactly 1.
     */
    private long delayLoadInterval, popupInstallFlag;

    /**
     * Completion callback handed to the interstitial manager by the polling loop; it logs the
     * event and closes the loading overlay, which may then show the rate prompt.
     */
    private void onDelayLoadingShown() {
        FBAnalytics.pushEvent(this, "InterShowDelayLoading", "Delayloading");
        hideLoadingAds();
    }

    /**
     * One poll of the loop. When the manager reports an ad ready it shows it and schedules nothing
     * more. Otherwise it reschedules first and then adds the step, which explains the off-by-one
     * timing traced in waitDelayThenShow.
     */
    private void showInterstitialOrDelay() {
        if (InterstitialAdManager.getInstance().isReady2Show(this)) {
            InterstitialAdManager.getInstance().showInterstitialAd(this, this::onDelayLoadingShown);
        } else {
            waitDelayThenShow();
            elapsedDelay += delayMillis;
        }
    }

    /**
     * Share and rate run directly. Positions 0 to 5 go through showInterstitialThenOpen, so the
     * feature opens from the ad callback. Position 8 is handled as a no-op.
     */
    private void onMenuItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == 6) {
            // The text that should be shared
            String shareBody = "CHÚC MỪNG NĂM MỚI\nCẩm nang tết - SMS - thiệp năm mới\n" + getResources().getString(R.string.link_current_app);
            // Create the send Intent
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            // We will be sending text
            sendIntent.setType("text/plain");
            // Add the subject and the text to the Intent
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Ứng dụng hay");
            sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            // Let the user pick where to share
            startActivity(Intent.createChooser(sendIntent, "Chọn nơi bạn muốn chia sẻ"));
            FBAnalytics.pushEventFuntion(this, "Share");
        } else if (position == 7) {
            rateApp();
        } else if (position == 8) {
            // Do nothing
        } else {
            showInterstitialThenOpen(position);
        }
    }

    /**
     * Opens the privacy URL from a string resource in whatever app handles ACTION_VIEW.
     */
    private void openPrivacyPolicy(DialogInterface dialog, int which) {
        dialog.cancel();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(getResources().getString(R.string.link_privacy_policy)));
        startActivity(intent);
    }

    /**
     * Confirmation dialog wired to img_privacypolicy in onCreate; only "Ok" opens the page.
     */
    private void showPrivacyDialog(View view) {
        new AlertDialog.Builder(this)
                .setTitle("Chính sách bảo mật")
                .setMessage("Chọn Ok để mở trang web về chính sách bảo mật của ứng dụng Cẩm nang tết - SMS - thiệp năm mới")
                .setCancelable(true)
                .setPositiveButton("Ok", (dialog, which) -> this.openPrivacyPolicy(dialog, which))
                .setNegativeButton("Bỏ qua", (dialog, which) -> cancelDialog(dialog, which))
                .show();
    }

    /**
     * Rate link inside the exit overlay; it logs under the exit-app event, and rateApp also hides
     * the overlay.
     */
    private void onRateClicked(View view) {
        FBAnalytics.pushEventExitApp(this, "Rate");
        rateApp();
    }

    /**
     * Called by the AdLoader each time a native ad arrives. It replaces any earlier ad view in the
     * placeholder but leaves visibility alone; the ad appears only when showNativeExitPanel runs.
     */
    private void showNativeExitAd(NativeAd nativeAd) {
        Log.d("mnx293", "call load native ads");
        FrameLayout frameLayout =
                findViewById(R.id.fl_adplaceholder);
        NativeAdView adView = (NativeAdView) getLayoutInflater()
                .inflate(R.layout.ad_native_mediation_exit, null);
        bindNativeAd(nativeAd, adView);
        frameLayout.removeAllViews();
        frameLayout.addView(adView);
    }

    /**
     * Cover-image click on the house-ad exit panel. It opens the store app and falls back to the
     * ad's own link, then closes the overlay; only the analytics label differs from the install
     * button.
     */
    private void onHouseAdCoverClick(String packageName, String fallbackUrl, View view) {
        FBAnalytics.pushEventHouseAdsExit(this, "CorverImage");
        Uri uri = Uri.parse("market://details?id=" + packageName);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(fallbackUrl)));
        }
        hideExitAds();
    }

    /**
     * Install-button twin of onHouseAdCoverClick, logged as "ButtonInstall".
     */
    private void onHouseAdInstallClick(String packageName, String fallbackUrl, View view) {
        FBAnalytics.pushEventHouseAdsExit(this, "ButtonInstall");
        Uri uri = Uri.parse("market://details?id=" + packageName);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(fallbackUrl)));
        }
        hideExitAds();
    }

    /**
     * Stores -5 as the rate counter. Counting passes then go -4, -3, -2, -1, 0, 1, 2, 3, so the
     * prompt can return on the ninth pass: -3 and 0 are multiples of 3 but not positive.
     */
    private void onBoxRateCancel(DialogInterface dialog, int which) {
        FBAnalytics.pushEventBoxRate(this, "Cancel");
        dialog.dismiss();
        saveBoxRateCount(-5);
    }

    /**
     * Opens the app's own store link and stores -10000, so about ten thousand counting passes must
     * go by before the prompt can show again.
     */
    private void onBoxRateConfirm(DialogInterface dialog, int which) {
        FBAnalytics.pushEventBoxRate(this, "Rated");
        dialog.dismiss();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(getResources().getString(R.string.link_current_app)));
        startActivity(intent);
        saveBoxRateCount(-10000);
    }

    /**
     * Binds the loaded ad's assets into the inflated NativeAdView. Headline and body are set
     * unconditionally; call-to-action and icon views are hidden when the ad lacks them.
     * setNativeAd comes last, after every asset view is registered and filled.
     */
    private void bindNativeAd(NativeAd nativeAd, NativeAdView adView) {
        Log.d("mnx293", "load data native ad -> show for user");
        nativeAd.getMediaContent().getVideoController().setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            /**
             * Called when the video finishes playing.
             */
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });

        // The MediaView must be registered on the ad view and given the ad's media content so
        // images or video render inside it.
        MediaView mediaView = adView.findViewById(R.id.ad_media);
        adView.setMediaView(mediaView);

        mediaView.setMediaContent(nativeAd.getMediaContent());
        mediaView.setImageScaleType(ImageView.ScaleType.CENTER_CROP);

        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.GONE);
        } else {
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction().toUpperCase());
        }

        // The icon may be missing, so hide its view in that case
        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        adView.setNativeAd(nativeAd);
    }

    /**
     * Requests one native exit ad per onCreate, muted for video. The forNativeAd callback binds it
     * into the placeholder, and the listener flips nativeAdLoaded, which onExitRequested reads.
     */
    private void loadNativeExitAd() {
        nativeAdLoaded = false;
        AdLoader.Builder builderForNative = new AdLoader.Builder(this, getResources().getString(R.string.id_admob_native_exit)).forNativeAd(nativeAd -> showNativeExitAd(nativeAd));
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();

        builderForNative.withNativeAdOptions(adOptions);

        AdLoader adLoader = builderForNative.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                nativeAdLoaded = false;
                Log.d("mnx293", "erorr load native exit::" + loadAdError.toString() + ";;;;" + loadAdError.getCode());
            }

            @Override
            public void onAdLoaded() {
                nativeAdLoaded = true;
                super.onAdLoaded();
            }
        }).build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Each case logs a function event and starts its screen; positions outside 0 to 5 do nothing.
     * Cases 1 and 3 set SplashActivity.splashMode before starting.
     */
    private void openFeature(int position) {
        switch (position) {
            case 0:
                FBAnalytics.pushEventFuntion(this, "CamNangTet");
                startActivity(new Intent(this, CamNangTet.class));
                break;
            case 1:
                FBAnalytics.pushEventFuntion(this, "MenuSMSActivity");
                SplashActivity.splashMode = 1;
                startActivity(new Intent(this, MenuSMSActivity.class));
                break;
            case 2:
                FBAnalytics.pushEventFuntion(this, "ChonXongDatActivity");
                startActivity(new Intent(this, ChonXongDatActivity.class));
                break;
            case 3:
                FBAnalytics.pushEventFuntion(this, "CreateCard");
                SplashActivity.splashMode = 2;

                // CreateCard receives a serializable ObjectWish under the key "ObjectWish", built
                // from a background count of "1", GlobalValue.DATA_TEST_CARD and type 0.
                Intent intent = new Intent(this, CreateCard.class);
                ObjectWish objectWish = new ObjectWish();
                objectWish.setCountBackgound("1");
                objectWish.setInfo(GlobalValue.DATA_TEST_CARD);
                objectWish.setType(0);
                Bundle bundle = new Bundle();
                bundle.putSerializable("ObjectWish", objectWish);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case 4:
                FBAnalytics.pushEventFuntion(this, "GalleryCard");
                startActivity(new Intent(this, GalleryCardActivity.class));
                break;
            case 5:
                FBAnalytics.pushEventFuntion(this, "PeldeNex");
                startActivity(new Intent(this, PeldeNex.class));
                break;
        }
    }

    private void openFeatureAfterAd(int position) {
        openFeature(position);
    }

    /**
     * The feature is started from the callback passed to the manager, not directly, so it opens
     * after the interstitial step ends.
     */
    private void showInterstitialThenOpen(final int position) {
        InterstitialAdManager.getInstance().showInterstitialAd(this, () -> openFeatureAfterAd(position));
    }

    /**
     * Starts the polling loop only when online, when SplashActivity has not already requested ads
     * and when the manager allows a delayed show. hasRequestedAds is set afterwards in every case,
     * so later creations skip the loop. Without the loop, hideLoadingAds never runs and no rate
     * prompt is considered for that creation.
     */
    private void checkDelayLoadingAds() {
        Log.d("mnx293", "check can show delay loading ads in main:::" + InterstitialAdManager.getInstance().canShowDelayLoading(this));
        if (InternetConnection.checkMobileInternetConnect(this) && !SplashActivity.hasRequestedAds
                && InterstitialAdManager.getInstance().canShowDelayLoading(this)) {
            lay_loadingads.setVisibility(View.VISIBLE);
            waitDelayThenShow();
        }
        SplashActivity.hasRequestedAds = true;
    }

    /**
     * First press shows a toast and arms backPressedOnce, and a delayed task clears it after 2000
     * ms. A second press inside that window calls exitApp.
     */
    public void onBackExitPrompt() {
        if (backPressedOnce) {
            exitApp();
            return;
        }

        backPressedOnce = true;
        Toast.makeText(this, getResources().getString(R.string.txt_clickbackagain), Toast.LENGTH_SHORT).show();

        new Handler(Looper.getMainLooper()).postDelayed(this::resetBackPressed, 2000);
    }

    private void resetBackPressed() {
        backPressedOnce = false;
    }

    /**
     * Next database id to read. It starts at 1 and moves past every row read, so later loads only
     * append rows with higher ids.
     */
    int houseAdsOffset = 1;
    DataBaseAdapter dbAdapter;
    ArrayList<IconAds> houseAdsList;
    MenuGridAdapter gridAdapter;
    HouseAdsAdapter houseAdsAdapter;
    /**
     * Preference key of the install-prompt counter in the prefs file.
     */
    String installKey = "INSTALL_BOITONGHOP";

    /**
     * Reads ids from houseAdsOffset to the table's max id and builds one IconAds per id from four
     * lookups, so it expects contiguous ids. For example, a first call with max 5 reads 1 to 5 and
     * leaves the offset at 6; a later refresh with max 7 adds only 6 and 7. If the max drops,
     * nothing is read and nothing is removed.
     */
    public void loadHouseAdsFromDb() {
        int maxId = dbAdapter.getMaxIDTable("HOUSE_ADS", "id");
        for (int i = houseAdsOffset; i <= maxId; i++) {
            houseAdsList.add(new IconAds(dbAdapter.gettitleAds(i),
                    dbAdapter.getpathAds(i),
                    dbAdapter.getlinkAds(i),
                    dbAdapter.getPackageNameAds(i)));
            houseAdsOffset++;
        }

        if (houseAdsList.size() < 1) {
            lay_houseads.setVisibility(View.GONE);
        } else {
            lay_houseads.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clears the flag and hides the overlay together with both of its panels, so back presses
     * return to the normal exit path.
     */
    public void hideExitAds() {
        exitAdShowing = false;
        lay_exitapp.setVisibility(View.GONE);
        fl_adplaceholder.setVisibility(View.GONE);
        lay_exit_houseads.setVisibility(View.GONE);
    }

    /**
     * Banner created anew by loadBannerAd and destroyed in onDestroy.
     */
    private AdView adView;
    /** Registered in onCreate, unregistered in onDestroy. */
    private BroadcastReceiver broadcast;

    /**
     * Offline, it just hides the banner area. Online, it creates an adaptive-size banner and
     * requests it. The view joins lay_ads only once an ad loads, and a failed load hides the area.
     */
    public void loadBannerAd(final Activity context) {
        //Show admod banner
        if (!InternetConnection.checkMobileInternetConnect(context)) {
            hideBannerAds();
            return;
        }
        adView = new AdView(context);
        adView.setAdSize(GlobalFuntion.getAdSize(this));
        adView.setAdUnitId(id_admob_bannerMediation);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                hideBannerAds();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                lay_ads.removeAllViews();
                lay_ads.addView(adView);
                lay_ads.setVisibility(View.VISIBLE);

            }
        });
    }

    /**
     * Shows a toast and returns when offline. Otherwise it tries the market URI for this package,
     * falls back to the app's web link, and closes any exit overlay.
     */
    public void rateApp() {
        if (!InternetConnection.checkMobileInternetConnect(this)) {
            Toast.makeText(this, "Không có kết nối mạng.", Toast.LENGTH_SHORT).show();
            return;
        }
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(getResources().getString(R.string.link_current_app)));
            startActivity(intent);
        }
        hideExitAds();
    }

    /**
     * Writes the rate counter to the file named by SHARED_PREFERENCES_NAME; apply commits
     * asynchronously.
     */
    public void saveBoxRateCount(int count) {
        SharedPreferences pref = getSharedPreferences(getResources().getString(R.string.SHARED_PREFERENCES_NAME), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(getResources().getString(R.string.key_check_boxrate), count);
        editor.apply();
    }

    /**
     * Writes the install counter to prefs, so it must not run before onCreate sets prefs.
     */
    public void saveInstallState(int state) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(installKey, state);
        editor.apply();
    }

    /**
     * Tells TetApplication the app is going to the background before finishing the activity.
     */
    public void exitApp() {
        ((TetApplication) getApplication()).onAppBackgrounded();
        finish();
    }

    /**
     * Online exit: the native panel when an ad has loaded, otherwise the house-ad panel.
     */
    public void onExitRequested() {
        if (nativeAdLoaded) {
            showNativeExitPanel();
        } else {
            showExitHouseAd();
        }
    }

    /**
     * Picks one exit house ad at random. nextInt(max) gives 0 to max-1, and adding 1 gives an id
     * from 1 to max; for example, max 4 yields an id from 1 to 4, which assumes contiguous ids. An
     * empty table falls back to the double-back prompt.
     */
    public void showExitHouseAd() {
        ObjectAdsExit objAdsExit;
        DataBaseAdapter dataBaseAdapter = new DataBaseAdapter(this);
        int maxExitAdId = dataBaseAdapter.getMaxIDTable("HOUSE_ADS_EXIT", "id"), idSelected;
        if (maxExitAdId < 1) {
            FBAnalytics.pushEventHouseAdsExit(this, "NoAdsAvailable");
            onBackExitPrompt();
            return;
        }

        if (maxExitAdId == 1) {
            idSelected = 1;
        } else {
            idSelected = new Random().nextInt(maxExitAdId) + 1;
        }
        if (idSelected == 0) idSelected = 1;

        objAdsExit = dataBaseAdapter.getObjectAdsExit(idSelected);

        final Button btn_install = findViewById(R.id.btn_install);
        btn_install.setText(objAdsExit.getText_intall());
        final String packId = objAdsExit.getPackId();
        final String link = objAdsExit.getLink();
        byte[] data_image = objAdsExit.getData_image();
        coverImage = findViewById(R.id.img_cover);
        int radiusImg = dpToPx(5, this);
        coverImage.setCornerRadius(radiusImg, radiusImg, 0, 0);
        // The ad image is stored as raw bytes and decoded here; the cover gets 5 dp rounded top
        // corners.
        Bitmap bm = BitmapFactory.decodeByteArray(data_image, 0, data_image.length);
        coverImage.setImageBitmap(bm);
        coverImage.setOnClickListener(v -> onHouseAdCoverClick(packId, link, v));
        btn_install.setOnClickListener(v -> this.onHouseAdInstallClick(packId, link, v));
        showHouseAdExitPanel();
    }

    RoundedRectImageView coverImage;

    /**
     * Scales by densityDpi/160 and truncates. For example, at 480 dpi, 5 dp gives 3 × 5 = 15 px. A
     * null context returns dp unchanged.
     */
    public int dpToPx(float dp, Context context) {
        if (context == null) {
            return (int) dp;
        }
        float density = context.getResources().getDisplayMetrics().densityDpi;
        float pixels = (density / 160f) * dp;
        return (int) pixels;
    }

    /**
     * Shows the rate prompt when the stored counter is a positive multiple of 3, the device is
     * online and SplashActivity.adCounter is 0. From 0, the counter goes 1, 2, 3 and the prompt
     * shows on the fourth pass. Either branch sets adCounter to 1, so the counter advances or the
     * prompt shows at most once until that flag is reset. The local prefs reads the resource-named
     * file, not the prefsName field.
     */
    public void showBoxRateIfNeeded() {

        SharedPreferences prefs = getSharedPreferences(getResources().getString(R.string.SHARED_PREFERENCES_NAME), Context.MODE_PRIVATE);
        int boxRateCount = prefs.getInt(getResources().getString(R.string.key_check_boxrate), 0);
        if (boxRateCount % 3 == 0 && InternetConnection.checkMobileInternetConnect(this) && SplashActivity.adCounter == 0 && boxRateCount > 0) {
            SplashActivity.adCounter = 1;
            FBAnalytics.pushEventFuntion(this, "BoxRate");

            AlertDialog.Builder builder;
            // Releases older than Android M get the Holo light dialog theme.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
                builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
            else
                builder = new AlertDialog.Builder(this);
            try {
                // The dialog cannot be dismissed by back or an outside tap, so only the two
                // buttons close it, and each button writes a new counter value.
                builder.setMessage(getResources().getString(R.string.boxrate_thank) + " " + getResources().getString(R.string.app_name) + getResources().getString(R.string.boxrate_next_thank)).setTitle(getResources().getString(R.string.boxrate_title)).setCancelable(false)
                        .setNegativeButton(getResources().getString
                                (R.string.boxrate_btn_dekhikhac), (dialog, which) -> this.onBoxRateCancel(dialog, which))
                        .setPositiveButton(getResources().getString(R.string.boxrate_btn_rate5star), (dialog, which) -> this.onBoxRateConfirm(dialog, which)).show();
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
                FBAnalytics.pushEventError(this, "BoxRateMain Resources.NotFoundException");
            }

        } else {
            // Showing the prompt leaves the counter unchanged; only a pass that does not show it
            // adds one.
            if (SplashActivity.adCounter == 0) {
                SplashActivity.adCounter = 1;
                saveBoxRateCount(boxRateCount + 1);
            }
        }
    }
    /**
     * Opens the overlay with only the native ad placeholder visible.
     */
    public void showNativeExitPanel() {
        exitAdShowing = true;
        lay_exitapp.setVisibility(View.VISIBLE);
        fl_adplaceholder.setVisibility(View.VISIBLE);
        lay_exit_houseads.setVisibility(View.GONE);
    }

    /**
     * Opens the overlay with only the house-ad panel visible.
     */
    public void showHouseAdExitPanel() {
        exitAdShowing = true;
        lay_exitapp.setVisibility(View.VISIBLE);
        lay_exit_houseads.setVisibility(View.VISIBLE);
        fl_adplaceholder.setVisibility(View.GONE);

    }

    public void hideBannerAds() {
        lay_ads.setVisibility(View.GONE);
    }

    /**
     * Runs from the broadcast receiver. It appends rows with new ids and redraws the strip;
     * existing entries are never reloaded or removed.
     */
    public void refreshHouseAds() {
        loadHouseAdsFromDb();
        houseAdsAdapter.notifyDataSetChanged();
    }

    /**
     * Order matters: an open exit panel is closed first. Otherwise, online users get an exit ad
     * panel and offline users get the double-back toast.
     */
    @Override
    public void onBackPressed() {
        if (exitAdShowing) {
            hideExitAds();
        } else if (InternetConnection.checkMobileInternetConnect(this)) {
            onExitRequested();
        } else {
            FBAnalytics.pushEventExitApp(this, "DoubleBackExit");
            onBackExitPrompt();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Steps run in order: views are bound and prefs opened before any helper touches them, and
        // both remote config values are read before checkDelayLoadingAds and
        // showIntroDialogIfNeeded use them. A key with no value reads as 0 from Firebase Remote
        // Config.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        prefs = getSharedPreferences(prefsName, Context.MODE_PRIVATE);

        FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        delayLoadInterval = mFirebaseRemoteConfig.getLong("interstitial_delayload");
        popupInstallFlag = mFirebaseRemoteConfig.getLong("show_popup_install_boitonghop");
        checkDelayLoadingAds();
        loadBannerAd(this);
        loadNativeExitAd();

        Typeface mTypeface = Typeface.createFromAsset(this.getAssets(), this.getResources().getString(R.string.font_OpenSans_Semibold));
        GridView gridView = findViewById(R.id.grv_listsms);
        gridAdapter = new MenuGridAdapter(this, menuTitles, menuIcons, mTypeface);
        gridView.setAdapter(gridAdapter);
        gridView.setOnItemClickListener((parent, view, position, id) -> this.onMenuItemClick(parent, view, position, id));

        setupHouseAds();

        if (popupInstallFlag == 1) {
            showIntroDialogIfNeeded();
        }

        findViewById(R.id.img_privacypolicy).setOnClickListener(v -> showPrivacyDialog(v));
        findViewById(R.id.txt_rate).setOnClickListener(v -> onRateClicked(v));
        findViewById(R.id.btn_close_exitads).setOnClickListener(v -> onCloseExitAdsClick(v));
        findViewById(R.id.txt_exit).setOnClickListener(v -> onExitClick(v));
        findViewById(R.id.view_closeexit).setOnClickListener(v -> onCloseExitViewClick(v));

        // handle refresh houseads to update db
        IntentFilter filter = new IntentFilter("solritro.encode.tetnguyendan.broadcasthouseads");
        // Refreshes the house-ad strip when the app-defined action is broadcast; onDestroy
        // unregisters it.
        broadcast = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                refreshHouseAds();
            }
        };
        this.registerReceiver(broadcast, filter);

        // Logs whether this session started online or offline.
        if (InternetConnection.checkMobileInternetConnect(this)) {
            FBAnalytics.pushEvent(this, "SessionOnline");
        } else {
            FBAnalytics.pushEvent(this, "SessionOffline");
        }
        FBAnalytics.pushEventScreen(this, "MainActivity_Home");
        //update app open state
        ((TetApplication) getApplication()).onAppForegrounded();
    }

    /**
     * Close button of the exit overlay.
     */
    private void onCloseExitAdsClick(View view) {
        hideExitAds();
    }

    /**
     * Exit link of the overlay, which finishes without another prompt.
     */
    private void onExitClick(View view) {
        exitApp();
    }

    /**
     * Tapping the overlay background also closes it.
     */
    private void onCloseExitViewClick(View view) {
        hideExitAds();
    }

    /**
     * Destroys the banner if one was created, and unregisters the receiver that onCreate
     * registered, before the superclass teardown.
     */
    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        unregisterReceiver(broadcast);
        super.onDestroy();
    }

    /**
     * A counter of 0 shows the prompt, unless the target package is already installed. Any other
     * value is incremented and saved instead. Values above 12 wrap to -1, so a stored 12 goes to
     * -1, then 0, and the prompt can show on the following check. With the package installed, a 0
     * becomes 1 and the counter keeps cycling without a dialog.
     */
    public void showIntroDialogIfNeeded() {
        if (showIntroDialog && !introMessage.equalsIgnoreCase("")) {
            introIndex = prefs.getInt(installKey, 0);

            if (introIndex != 0 || GlobalFuntion.isPackageExists(this, "solritro.encode.boitonghop2")) {
                introIndex++;
                if (introIndex > 12) {
                    introIndex = -1;
                }
                saveInstallState(introIndex);
                return;
            }

            FBAnalytics.pushEvent(this, "BoiTongHop", "showdialog");
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(introMessage).setTitle("Xem Bói - Tử vi Đầu Năm")
                    .setCancelable(false)
                    .setNegativeButton("Bỏ qua", (dialog, which) -> this.onIntroCancelled("BoiTongHop", dialog, which))
                    .setPositiveButton("Cài đặt", (dialog, which) -> this.onIntroInstall("BoiTongHop", "solritro.encode.boitonghop2", dialog, which));

            builder.create().show();
        }
    }
}
