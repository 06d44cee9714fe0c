/*
 * Shows a screen of three collapsible text sections with a native ad, a banner ad and a list of
 * further items. onCreate binds two resource strings and the lay_ads container, starts both ad
 * loads, sets fonts and click listeners, and builds the item list. The back button and list items
 * go through showInterstitialThen, which passes runPendingAction to the shared interstitial
 * manager as the follow-up. handleMenuAction then logs an analytics event and either finishes or
 * starts the chosen item's intent. Header taps flip one of three boolean flags and show or hide
 * the matching body views, and onDestroy releases whichever ads are still held.
 */
package solritro.encode.camnangtet;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import solritro.encode.object.ObjectMore;
import solritro.encode.tetnguyendan.R;

import more.MoreListHelper;

public class TetOriginActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Filled by ButterKnife.bind in onCreate. Both ad loads read these ids, so they work only
     * after that call.
     */
    @BindString(R.string.id_admob_native) String  id_admob_native_1;
    @BindString(R.string.id_admob_bannerMediation) String  id_admob_bannerMediation;
    /**
     * Banner container, bound rather than looked up, so hideBanner and the banner listener also
     * depend on bind having run.
     */
    @BindView(R.id.lay_ads) LinearLayout    lay_ads;

    TextView dinhDanhText;
    TextView nguonGocText;
    TextView yNghiaText;
    Typeface regularTypeface;
    Typeface semiboldTypeface;

    /**
     * The native ad now on screen, if any. It is kept so it can be destroyed when a newer ad
     * replaces it or when the activity ends.
     */
    NativeAd nativeAd;
    /**
     * Stays null when loadBannerAd finds no mobile connection, which is why onDestroy checks it
     * before destroying.
     */
    com.google.android.gms.ads.AdView bannerAdView;

    /**
     * Filled by setupMoreList. handleMenuAction reads positions 0 to 4 of it for action ids 10 to
     * 14.
     */
    private java.util.ArrayList<ObjectMore> moreItems;
    /**
     * Expansion flags for the three sections. Only the first starts open, matching the initial
     * state of its body, and onClick flips a flag on each tap of its header.
     */
    boolean dinhDanhExpanded = true;
    boolean nguonGocExpanded = false;
    boolean yNghiaExpanded   = false;

    /**
     * Raised by one in onNativeAdFailed for each native load that fails.
     */
    int failedNativeCount = 0;

    /**
     * Raised once for each call to loadNativeAd.
     */
    int nativeRequestCount  = 0;

    /**
     * Counts the request, then asks for one native ad into lay_ads_native using the bound native
     * unit id.
     */
    private void loadNativeAd(Activity activity) {
        nativeRequestCount++;
        this.requestNativeAd(activity, (LinearLayout) findViewById(R.id.lay_ads_native), this.id_admob_native_1);
    }

    /**
     * Any native ad already held gets destroy() before the field is overwritten. The container is
     * emptied first, so it holds exactly one ad view.
     */
    private void showNativeAd(LinearLayout linearLayout, NativeAd nativeAd) {
        if (this.nativeAd != null) {
            Log.d("tetdev", "Destroy Native ads when it exist");
            this.nativeAd.destroy();
        }
        this.nativeAd = nativeAd;
        // Inflated without a parent and filled by populateNativeAdView before it is put into the
        // container.
        NativeAdView adView = (NativeAdView) this.getLayoutInflater().inflate(R.layout.ad_native_mediation_info, null);
        populateNativeAdView(this.nativeAd, adView);
        linearLayout.removeAllViews();
        linearLayout.addView(adView);
    }

    /**
     * A loaded ad is handed to showNativeAd for this container. onAdLoaded() makes the container
     * visible, while onAdFailedToLoad() only counts the failure and leaves its visibility as it was.
     */
    private void requestNativeAd(Activity activity, LinearLayout linearLayout, String stringID) {
        // forNativeAd sends each delivered ad to showNativeAd for this same container.
        com.google.android.gms.ads.AdLoader.Builder builder = new com.google.android.gms.ads.AdLoader.Builder(activity, stringID).forNativeAd(ad -> showNativeAd(linearLayout, ad));
        // Video creatives start muted.
        com.google.android.gms.ads.VideoOptions videoOptions = new com.google.android.gms.ads.VideoOptions.Builder()
                .setStartMuted(true).build();
        com.google.android.gms.ads.nativead.NativeAdOptions adOptions = new com.google.android.gms.ads.nativead.NativeAdOptions.Builder()
                .setVideoOptions(videoOptions).build();
        builder.withNativeAdOptions(adOptions);
        builder.withAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdFailedToLoad(com.google.android.gms.ads.LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                onNativeAdFailed();
            }
            
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                linearLayout.setVisibility(View.VISIBLE);
            }
        }).build().loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
    }

    void onNativeAdFailed() {
        failedNativeCount = failedNativeCount + 1;
    }
    
    /**
     * Registers the media, headline, body, call-to-action and icon views with adView and writes
     * the ad's assets into them. The ad itself is handed to adView only at the end, after every
     * asset view has been registered.
     */
    private void populateNativeAdView(NativeAd nativeAd, NativeAdView adView) {
        // The onVideoEnd callback only defers to the default behaviour.
        nativeAd.getMediaContent().getVideoController().setVideoLifecycleCallbacks(new com.google.android.gms.ads.VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });

        com.google.android.gms.ads.nativead.MediaView mediaView = (com.google.android.gms.ads.nativead.MediaView) adView.findViewById(R.id.ad_media);
        adView.setMediaView(mediaView);
        mediaView.setMediaContent(nativeAd.getMediaContent());

        // Image media fills the media view, and any part that overflows is cropped.
        mediaView.setImageScaleType(ImageView.ScaleType.CENTER_CROP);
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        // A missing call-to-action or icon hides its view instead of leaving it blank. A present
        // call-to-action is shown upper-cased, so "install" appears as "INSTALL".
        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.GONE);
        } else {
            ((TextView) adView.getCallToActionView()).setText(nativeAd.getCallToAction().toUpperCase());
        }

        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable((nativeAd.getIcon()).getDrawable());
            // Visibility is set explicitly rather than left to the layout's default.
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        adView.setNativeAd(nativeAd);
    }

    // 100 is the back button, 10..14 are the positions in the "more" list
    private void handleMenuAction(int id) {
        // Any id other than 100 and 10 to 14 does nothing. For example, id 12 logs
        // "pos_2_tetorigin_" plus the title of moreItems.get(2), then starts that item's intent.
        switch (id) {
            case 100: {
                solritro.encode.singleton.FBAnalytics.pushEventFuntion(this, "btnback_tetorigin");
                finish();
                break;
            }
            case 10: {
                solritro.encode.singleton.FBAnalytics.pushEventMoreFuntion(this, "pos_0_tetorigin_" + moreItems.get(0).getTitle());
                this.startActivity(moreItems.get(0).getIntent());
                break;
            }
            case 11: {
                solritro.encode.singleton.FBAnalytics.pushEventMoreFuntion(this, "pos_1_tetorigin_" + moreItems.get(1).getTitle());
                this.startActivity(moreItems.get(1).getIntent());
                break;
            }
            case 12: {
                solritro.encode.singleton.FBAnalytics.pushEventMoreFuntion(this, "pos_2_tetorigin_" + moreItems.get(2).getTitle());
                this.startActivity(moreItems.get(2).getIntent());
                break;
            }
            case 13: {
                solritro.encode.singleton.FBAnalytics.pushEventMoreFuntion(this, "pos_3_tetorigin_" + moreItems.get(3).getTitle());
                this.startActivity(moreItems.get(3).getIntent());
                break;
            }
            case 14: {
                solritro.encode.singleton.FBAnalytics.pushEventMoreFuntion(this, "pos_4_tetorigin_" + moreItems.get(4).getTitle());
                this.startActivity(moreItems.get(4).getIntent());
                break;
            }
        }
    }

    /**
     * Builds the item list inside lay_more and keeps its items so handleMenuAction can reach them
     * by position. Each item click goes to showInterstitialThen with the id the helper supplies.
     */
    private void setupMoreList() {
        LinearLayout moreContainer = findViewById(R.id.lay_more);
        MoreListHelper helper = new MoreListHelper(this, moreContainer, 1);
        moreItems = helper.getMoreItems();
        helper.setOnItemClickListener(this::showInterstitialThen);
    }

    /**
     * The action is not run here. It is wrapped in a callback handed to the interstitial manager,
     * so it runs only when that manager calls it.
     */
    private void showInterstitialThen(final int actionId) {
        solritro.encode.singleton.InterstitialAdManager.getInstance().showInterstitialAd(this, () -> runPendingAction(actionId));
    }

    /**
     * Serves as the interstitial callback and only forwards to handleMenuAction.
     */
    private void runPendingAction(int idPending) {
        handleMenuAction(idPending);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind and every findViewById below, since all
        // of them look views up in it.
        setContentView(R.layout.origin_tet);
        ButterKnife.bind(this);

        // Both loads read the ad unit ids bound just above, so they must stay after bind.
        loadNativeAd(this);
        loadBannerAd(this);
        findViewById(R.id.btn_backorigin_tet).setOnClickListener(this);

        // Each font file is named by a string resource and loaded from assets once, then shared by
        // the title, header and body texts.
        semiboldTypeface = Typeface.createFromAsset(getAssets(), getResources().getString(R.string.font_OpenSans_Semibold));
        regularTypeface = Typeface.createFromAsset(getAssets(), getResources().getString(R.string.font_OpenSans_Regular));

        TextView titleText = findViewById(R.id.txt_title);
        titleText.setTypeface(semiboldTypeface);

        // Each header is its own click target, and onClick tells them apart by view id.
        dinhDanhText = findViewById(R.id.txt_dinhdanh);
        dinhDanhText.setOnClickListener(this);
        dinhDanhText.setTypeface(semiboldTypeface);

        nguonGocText = findViewById(R.id.txt_nguongoc);
        nguonGocText.setOnClickListener(this);
        nguonGocText.setTypeface(semiboldTypeface);

        yNghiaText = findViewById(R.id.txt_ynghia);
        yNghiaText.setOnClickListener(this);
        yNghiaText.setTypeface(semiboldTypeface);

        ((TextView) findViewById(R.id.txt_info_dinhdanh)).setTypeface(regularTypeface);
        ((TextView) findViewById(R.id.txt_info_nguongoc)).setTypeface(regularTypeface);
        ((TextView) findViewById(R.id.txt_info_ynghia00)).setTypeface(regularTypeface);
        ((TextView) findViewById(R.id.txt_info_ynghia11)).setTypeface(regularTypeface);
        ((TextView) findViewById(R.id.txt_info_ynghia21)).setTypeface(regularTypeface);
        ((TextView) findViewById(R.id.txt_info_ynghia31)).setTypeface(regularTypeface);
        ((TextView) findViewById(R.id.txt_info_ynghia41)).setTypeface(regularTypeface);

        setupMoreList();
        solritro.encode.singleton.FBAnalytics.pushEventScreen(this, "TetOriginActivity");
        ((solritro.encode.tetnguyendan.TetApplication) getApplication()).onAppForegrounded();
    }

    @Override
    public void onClick(View v) {
        // Back goes through the interstitial with action 100, while header taps toggle at once
        // without an ad.
        switch (v.getId()) {
            case R.id.btn_backorigin_tet:
                showInterstitialThen(100);
                break;
            case R.id.txt_dinhdanh:
                // Example: dinhDanhExpanded starts true, so the first tap sets it false, shows
                // ic_cong and hides txt_info_dinhdanh, and a second tap brings back ic_tru and the
                // body. The next tap reads only the flag, so the flag must stay in step with the
                // icon and visibility.
                if (dinhDanhExpanded) {
                    dinhDanhExpanded = false;
                    dinhDanhText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_cong, 0, 0, 0);
                    findViewById(R.id.txt_info_dinhdanh).setVisibility(View.GONE);
                } else {
                    dinhDanhExpanded = true;
                    dinhDanhText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_tru, 0, 0, 0);
                    findViewById(R.id.txt_info_dinhdanh).setVisibility(View.VISIBLE);
                }
                break;
            case R.id.txt_nguongoc:
                if (nguonGocExpanded) {
                    nguonGocExpanded = false;
                    nguonGocText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_cong, 0, 0, 0);
                    findViewById(R.id.txt_info_nguongoc).setVisibility(View.GONE);
                } else {
                    nguonGocExpanded = true;
                    nguonGocText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_tru, 0, 0, 0);
                    findViewById(R.id.txt_info_nguongoc).setVisibility(View.VISIBLE);
                }
                break;
            case R.id.txt_ynghia:
                // This section's body spans nine views, which are all switched together.
                if (yNghiaExpanded) {
                    yNghiaExpanded = false;
                    yNghiaText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_cong, 0, 0, 0);
                    findViewById(R.id.txt_info_ynghia00).setVisibility(View.GONE);
                    findViewById(R.id.txt_info_ynghia10).setVisibility(View.GONE);
                    findViewById(R.id.txt_info_ynghia11).setVisibility(View.GONE);
                    findViewById(R.id.txt_info_ynghia20).setVisibility(View.GONE);
                    findViewById(R.id.txt_info_ynghia21).setVisibility(View.GONE);
                    findViewById(R.id.txt_info_ynghia30).setVisibility(View.GONE);
                    findViewById(R.id.txt_info_ynghia31).setVisibility(View.GONE);
                    findViewById(R.id.txt_info_ynghia40).setVisibility(View.GONE);
                    findViewById(R.id.txt_info_ynghia41).setVisibility(View.GONE);
                } else {
                    yNghiaExpanded = true;
                    yNghiaText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_tru, 0, 0, 0);
                    findViewById(R.id.txt_info_ynghia00).setVisibility(View.VISIBLE);
                    findViewById(R.id.txt_info_ynghia10).setVisibility(View.VISIBLE);
                    findViewById(R.id.txt_info_ynghia11).setVisibility(View.VISIBLE);
                    findViewById(R.id.txt_info_ynghia20).setVisibility(View.VISIBLE);
                    findViewById(R.id.txt_info_ynghia21).setVisibility(View.VISIBLE);
                    findViewById(R.id.txt_info_ynghia30).setVisibility(View.VISIBLE);
                    findViewById(R.id.txt_info_ynghia31).setVisibility(View.VISIBLE);
                    findViewById(R.id.txt_info_ynghia40).setVisibility(View.VISIBLE);
                    findViewById(R.id.txt_info_ynghia41).setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * With no mobile connection the banner is hidden and bannerAdView stays null. Otherwise the
     * banner is added to lay_ads only once onAdLoaded() fires, and removeAllViews keeps a single
     * banner there. onAdFailedToLoad() hides the container.
     */
    public void loadBannerAd(Activity activity) {
        if (!solritro.encode.utils.InternetConnection.checkMobileInternetConnect(activity)) {
            hideBanner();
        } else {
            bannerAdView = new com.google.android.gms.ads.AdView(activity);
            bannerAdView.setAdSize(solritro.encode.utils.GlobalFuntion.getAdSize(this));
            bannerAdView.setAdUnitId(this.id_admob_bannerMediation);
            com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
            bannerAdView.loadAd(adRequest);
            bannerAdView.setAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdFailedToLoad(com.google.android.gms.ads.LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                    hideBanner();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    lay_ads.removeAllViews();
                    lay_ads.addView(bannerAdView);
                    lay_ads.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * Only hides the container; bannerAdView itself is kept until onDestroy.
     */
    public void hideBanner() {
        lay_ads.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        // Both ads are released before super.onDestroy. Either may be null if its load never ran
        // or never delivered.
        if (bannerAdView != null) {
            bannerAdView.destroy();
        }
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.onDestroy();
    }
}
