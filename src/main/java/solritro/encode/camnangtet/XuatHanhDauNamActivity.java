/*
 * Shows a single text screen with a native ad, a banner ad and a list of further items. onCreate
 * binds the ad unit ids and lay_ads, starts both ad loads, sets fonts and builds the item list.
 * The back button and list items both go through showInterstitialThen, which hands
 * runPendingAction to the shared interstitial manager. handleMenuAction then logs an analytics
 * event and either finishes or starts the chosen item's intent, and onDestroy releases whichever
 * ads are still held.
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

public class XuatHanhDauNamActivity extends AppCompatActivity {

    @BindString(R.string.id_admob_native) String  id_admob_native_1;
    @BindString(R.string.id_admob_bannerMediation) String  id_admob_bannerMediation;
    @BindView(R.id.lay_ads)     LinearLayout    lay_ads;

    Typeface regularTypeface;
    Typeface semiboldTypeface;

    /**
     * The native ad now on screen, if any. It is kept so it can be destroyed when replaced or when
     * the activity ends.
     */
    private NativeAd nativeAd;
    /**
     * Stays null when loadBannerAd finds no mobile connection, so onDestroy checks it first.
     */
    com.google.android.gms.ads.AdView bannerAdView;

    /**
     * Set by setupMoreList. handleMenuAction reads positions 0 to 4 of it.
     */
    private java.util.ArrayList<ObjectMore> moreItems;

    /**
     * Raised by one for each failed native load.
     */
    int failedNativeCount = 0;

    /**
     * Raised once for each call to loadNativeAd.
     */
    int nativeRequestCount  = 0;

    /**
     * Counts the request, then asks for a native ad into lay_ads_native with the bound native unit
     * id.
     */
    private void loadNativeAd(Activity activity) {
        nativeRequestCount++;
        this.requestNativeAd(activity, (LinearLayout) findViewById(R.id.lay_ads_native), this.id_admob_native_1);
    }

    /**
     * Any held ad gets destroy() before it is replaced. The container is emptied, so it holds one ad
     * view.
     */
    private void showNativeAd(LinearLayout linearLayout, NativeAd nativeAd) {
        if (this.nativeAd != null) {
            Log.d("tetdev", "Destroy Native ads when it exist");
            this.nativeAd.destroy();
        }
        this.nativeAd = nativeAd;
        NativeAdView adView = (NativeAdView) this.getLayoutInflater().inflate(R.layout.ad_native_mediation_info, null);
        populateNativeAdView(this.nativeAd, adView);
        linearLayout.removeAllViews();
        linearLayout.addView(adView);
    }

    private void requestNativeAd(Activity activity, LinearLayout linearLayout, String stringID) {
        // onAdLoaded() makes the container visible; onAdFailedToLoad() only counts the failure.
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
     * Registers each asset view with adView and fills it from the ad. The ad is handed to adView
     * only after every view is in place.
     */
    private void populateNativeAdView(NativeAd nativeAd, NativeAdView adView) {
        nativeAd.getMediaContent().getVideoController().setVideoLifecycleCallbacks(new com.google.android.gms.ads.VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });

        com.google.android.gms.ads.nativead.MediaView mediaView = (com.google.android.gms.ads.nativead.MediaView) adView.findViewById(R.id.ad_media);
        adView.setMediaView(mediaView);
        mediaView.setMediaContent(nativeAd.getMediaContent());

        // Image media fills the view, and any overflow is cropped.
        mediaView.setImageScaleType(ImageView.ScaleType.CENTER_CROP);
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        // A missing call-to-action or icon hides its view. A present call-to-action is
        // upper-cased, so "open" shows as "OPEN".
        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.GONE);
        } else {
            ((TextView) adView.getCallToActionView()).setText(nativeAd.getCallToAction().toUpperCase());
        }

        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable((nativeAd.getIcon()).getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        adView.setNativeAd(nativeAd);
    }

    // 100 is the back button, 10..14 are the positions in the "more" list
    private void handleMenuAction(int id) {
        // Ids outside 100 and 10 to 14 do nothing. For example, id 10 logs "pos_0_xuathanh_" plus
        // the first item's title and starts that item's intent.
        switch (id) {
            case 100: {
                solritro.encode.singleton.FBAnalytics.pushEventFuntion(this, "btnback_xuathanh");
                finish();
                break;
            }
            case 10: {
                solritro.encode.singleton.FBAnalytics.pushEventMoreFuntion(this, "pos_0_xuathanh_" + moreItems.get(0).getTitle());
                this.startActivity(moreItems.get(0).getIntent());
                break;
            }
            case 11: {
                solritro.encode.singleton.FBAnalytics.pushEventMoreFuntion(this, "pos_1_xuathanh_" + moreItems.get(1).getTitle());
                this.startActivity(moreItems.get(1).getIntent());
                break;
            }
            case 12: {
                solritro.encode.singleton.FBAnalytics.pushEventMoreFuntion(this, "pos_2_xuathanh_" + moreItems.get(2).getTitle());
                this.startActivity(moreItems.get(2).getIntent());
                break;
            }
            case 13: {
                solritro.encode.singleton.FBAnalytics.pushEventMoreFuntion(this, "pos_3_xuathanh_" + moreItems.get(3).getTitle());
                this.startActivity(moreItems.get(3).getIntent());
                break;
            }
            case 14: {
                solritro.encode.singleton.FBAnalytics.pushEventMoreFuntion(this, "pos_4_xuathanh_" + moreItems.get(4).getTitle());
                this.startActivity(moreItems.get(4).getIntent());
                break;
            }
        }
    }

    /**
     * Builds the item list in lay_more and keeps its items for handleMenuAction, routing each item
     * click through showInterstitialThen.
     */
    private void setupMoreList() {
        LinearLayout moreContainer = findViewById(R.id.lay_more);
        MoreListHelper helper = new MoreListHelper(this, moreContainer, 5);
        moreItems = helper.getMoreItems();
        helper.setOnItemClickListener(this::showInterstitialThen);
    }

    /**
     * The action is passed as a callback to the interstitial manager, so it runs only when that
     * manager calls it.
     */
    private void showInterstitialThen(final int actionId) {
        solritro.encode.singleton.InterstitialAdManager.getInstance().showInterstitialAd(this, () -> runPendingAction(actionId));
    }

    private void runPendingAction(int idPending) {
        handleMenuAction(idPending);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede bind and the lookups below, which all search this layout.
        setContentView(R.layout.xuathanh_daunam);
        ButterKnife.bind(this);

        // Both loads read the ids bound just above, so they must stay after bind.
        loadNativeAd(this);
        loadBannerAd(this);

        regularTypeface = Typeface.createFromAsset(getAssets(), getResources().getString(R.string.font_OpenSans_Regular));
        semiboldTypeface = Typeface.createFromAsset(getAssets(), getResources().getString(R.string.font_OpenSans_Semibold));

        TextView titleText = findViewById(R.id.txt_title);
        titleText.setTypeface(semiboldTypeface);
        ((TextView) findViewById(R.id.txt_info_dinhdanh)).setTypeface(regularTypeface);

        // A method reference serves as the handler, so the activity itself needs no click
        // listener.
        findViewById(R.id.btn_backorigin_tet).setOnClickListener(this::onBackClicked);
        setupMoreList();

        solritro.encode.singleton.FBAnalytics.pushEventScreen(this, "XuatHanhDauNamActivity");
        ((solritro.encode.tetnguyendan.TetApplication) getApplication()).onAppForegrounded();
    }

    /**
     * Defers the back action to the interstitial flow with action id 100.
     */
    private void onBackClicked(View view) {
        showInterstitialThen(100);
    }

    /**
     * With no connection bannerAdView stays null and the banner is hidden. Otherwise it is
     * attached to lay_ads only once onAdLoaded() fires.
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
     * Only hides the container; the banner view is destroyed in onDestroy.
     */
    public void hideBanner() {
        lay_ads.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        // Both ads are released before super.onDestroy, and either may be null.
        if (bannerAdView != null) {
            bannerAdView.destroy();
        }
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.onDestroy();
    }
}
