/*
 * A screen that lists the rows of the DIEULANHTET table as collapsible title and text pairs, with
 * a native ad, a banner ad and a "more" list. onCreate binds fields, starts both ad loads, creates
 * the fonts, then fills the rows and builds the more list; the fonts must exist before
 * loadInfoRows, because addInfoRow applies them. The back button and the more list both go through
 * InterstitialAdManager and reach handleMoreClick only from its callback. onDestroy releases the
 * banner and the native ad currently shown.
 */
package solritro.encode.camnangtet;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.ads.nativead.NativeAd;

import more.MoreListHelper;

import solritro.encode.database.DataBaseAdapter;
import solritro.encode.object.ObjectMore;
import solritro.encode.object.ObjectPhongTucTet;
import solritro.encode.singleton.FBAnalytics;
import solritro.encode.singleton.InterstitialAdManager;
import solritro.encode.tetnguyendan.R;
import solritro.encode.tetnguyendan.TetApplication;
import solritro.encode.utils.GlobalFuntion;
import solritro.encode.utils.InternetConnection;

import java.util.ArrayList;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;

public class DieuLanhActivity extends AppCompatActivity implements View.OnClickListener {

    Typeface bodyFont, titleFont;
    LinearLayout infoContainer;
    @BindString(R.string.id_admob_bannerMediation)
    String id_admob_bannerMediation;
    @BindString(R.string.id_admob_native)
    String id_admob_native_1;
    @BindView(R.id.lay_ads)
    LinearLayout lay_ads;
    /**
     * The native ad now on screen; showNativeAd destroys it before taking a new one, and onDestroy
     * destroys the last one.
     */
    NativeAd nativeAd;
    @BindView(R.id.txt_title)
    TextView txt_title;
    AdView adView;
    /**
     * Incremented on each loadNativeAd call.
     */
    int nativeRequestCount = 0;
    /**
     * Filled by setupMoreList; handleMoreClick reads indexes 0..4 from it, so each action it
     * receives must match an existing entry.
     */
    private ArrayList<ObjectMore> moreItems;

    // 100 is the back button, 10..14 open the "more" entries
    private void handleMoreClick(int action) {
        // Any other action reaches default and does nothing.
        switch (action) {
            case 100:
                FBAnalytics.pushEventFuntion(this, "btnback_dieulanh");
                finish();
                return;
            case 10:
                // The event name joins the position and the entry title, e.g. position 0 gives
                // "pos_0_dieulanh_" followed by the title.
                FBAnalytics.pushEventMoreFuntion(this, "pos_0_dieulanh_" + moreItems.get(0).getTitle());
                startActivity(moreItems.get(0).getIntent());
                return;
            case 11:
                FBAnalytics.pushEventMoreFuntion(this, "pos_1_dieulanh_" + moreItems.get(1).getTitle());
                startActivity(moreItems.get(1).getIntent());
                return;
            case 12:
                FBAnalytics.pushEventMoreFuntion(this, "pos_2_dieulanh_" + moreItems.get(2).getTitle());
                startActivity(moreItems.get(2).getIntent());
                return;
            case 13:
                FBAnalytics.pushEventMoreFuntion(this, "pos_3_dieulanh_" + moreItems.get(3).getTitle());
                startActivity(moreItems.get(3).getIntent());
                return;
            case 14:
                FBAnalytics.pushEventMoreFuntion(this, "pos_4_dieulanh_" + moreItems.get(4).getTitle());
                startActivity(moreItems.get(4).getIntent());
                return;
            default:
        }
    }

    /**
     * Inflates one row and appends it to infoContainer; state sets whether it starts expanded, and
     * loadInfoRows always passes false, so every row starts collapsed.
     */
    private void addInfoRow(String label, String info, boolean state) {
        View item = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_phongtuctet_info, null);
        CheckedTextView txtLabel = item.findViewById(R.id.txt_label);
        TextView txtInfo = item.findViewById(R.id.txt_info);
        if (state) {
            txtLabel.setChecked(true);
            txtInfo.setVisibility(View.VISIBLE);
            txtLabel.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_tru, 0, 0, 0);
        } else {
            txtLabel.setChecked(false);
            txtInfo.setVisibility(View.GONE);
            txtLabel.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_cong, 0, 0, 0);
        }
        txtLabel.setText(label);
        txtInfo.setText(info);
        txtLabel.setTypeface(titleFont);
        txtInfo.setTypeface(bodyFont);
        // Each listener captures its own row's label and text, so rows toggle on their own.
        txtLabel.setOnClickListener(v -> toggleInfo(txtLabel, txtInfo, v));
        infoContainer.addView(item);

    }

    private void loadNativeAd(Activity activity) {
        nativeRequestCount++;
        // Shows the native ad in the lay_ads_native container.
        loadNativeAdInto(activity, (LinearLayout) findViewById(R.id.lay_ads_native), id_admob_native_1);
    }

    /**
     * The label's checked state is the only record of whether a row is expanded; the icon and the
     * text visibility are set to follow it.
     */
    private static void toggleInfo(CheckedTextView txtLabel, TextView txtInfo, View view) {
        if (!txtLabel.isChecked()) {
            txtLabel.setChecked(true);
            txtLabel.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_tru, 0, 0, 0);
            txtInfo.setVisibility(View.VISIBLE);
            return;
        }
        txtLabel.setChecked(false);
        txtLabel.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_cong, 0, 0, 0);
        txtInfo.setVisibility(View.GONE);
    }

    private void showNativeAd(LinearLayout linearLayout, NativeAd ad) {
        // The previous ad is destroyed before it is replaced, so only one native ad stays alive.
        if (nativeAd != null) {
            Log.d("dev_tag", "Destroy Native ads when it exist");
            nativeAd.destroy();
        }
        nativeAd = ad;
        // A fresh ad view is inflated for each ad, and the container is cleared so only the newest
        // ad shows.
        NativeAdView adView = (NativeAdView) getLayoutInflater().inflate(R.layout.ad_native_mediation_info, null);
        populateNativeAdView(nativeAd, adView);
        linearLayout.removeAllViews();
        linearLayout.addView(adView);
    }

    private void loadNativeAdInto(Activity activity, LinearLayout linearLayout, String id) {
        com.google.android.gms.ads.AdLoader.Builder builder = new com.google.android.gms.ads.AdLoader.Builder(activity, id)
                .forNativeAd(ad -> showNativeAd(linearLayout, ad));
        // Video in the native ad starts muted.
        VideoOptions nativeAdOptions = new VideoOptions.Builder().setStartMuted(true).build();
        builder.withNativeAdOptions(new com.google.android.gms.ads.nativead.NativeAdOptions.Builder().setVideoOptions(nativeAdOptions).build());
        com.google.android.gms.ads.AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                // A failure is only counted; the container keeps its current visibility.
                onNativeAdFailed();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // The container is made visible only after a successful load.
                linearLayout.setVisibility(View.VISIBLE);
            }
        }).build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    private void populateNativeAdView(NativeAd nativeAd, NativeAdView adView) {
        nativeAd.getMediaContent().getVideoController().setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();

            }
        });
        MediaView mediaView = (MediaView) adView.findViewById(R.id.ad_media);
        // The media view is registered with the ad view before its content is set.
        adView.setMediaView(mediaView);
        mediaView.setMediaContent(nativeAd.getMediaContent());
        mediaView.setImageScaleType(ImageView.ScaleType.CENTER_CROP);
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        // A missing call to action hides its view; otherwise the text is shown in upper case.
        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.GONE);
        } else {
            ((TextView) adView.getCallToActionView()).setText(nativeAd.getCallToAction().toUpperCase());
        }
        // A missing icon hides the icon view; otherwise the drawable is shown and the view made
        // visible.
        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        // Called last, after every asset view is registered and filled.
        adView.setNativeAd(nativeAd);
    }

    private void setupMoreList() {
        LinearLayout moreContainer = (LinearLayout) findViewById(R.id.lay_more);
        MoreListHelper helper = new MoreListHelper(this, moreContainer, 3);
        moreItems = helper.getMoreItems();
        // Clicks on more entries go through the interstitial before handleMoreClick runs.
        helper.setOnItemClickListener(action -> showInterstitialThen(action));
    }

    public void loadInfoRows() {
        ObjectPhongTucTet phongTucTet;
        DataBaseAdapter adapter = new DataBaseAdapter(this);
        // Walks ids 1 up to the table's max id, calling getMaxID again on each pass; ids that give
        // null are skipped, e.g. max 5 with id 3 empty gives four rows in id order.
        for (int i = 1; i <= adapter.getMaxID("DIEULANHTET"); i++) {
            phongTucTet = adapter.getDataPhongTucTet("DIEULANHTET", i);
            if (phongTucTet != null) {
                addInfoRow(phongTucTet.getTitle(), phongTucTet.getInfo(), false);
            }
        }
    }

    public void loadBannerAd(Activity activity) {
        // With no connection no request is made and the banner container is hidden.
        if (!InternetConnection.checkMobileInternetConnect(activity)) {
            hideAds();
            return;
        }
        adView = new AdView(activity);
        adView.setAdSize(GlobalFuntion.getAdSize(this));
        adView.setAdUnitId(id_admob_bannerMediation);
        // Each call creates a new AdView, which is added to lay_ads only after it loads.
        AdRequest request = new AdRequest.Builder().build();
        adView.loadAd(request);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                hideAds();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // Clearing first keeps a single banner in the container.
                lay_ads.removeAllViews();
                lay_ads.addView(adView);
                lay_ads.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Only the back button is handled; it passes 100, the back action in handleMoreClick.
        if (view.getId() == R.id.btn_backphongtuc_tet) {
            showInterstitialThen(100);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.phongtuc_tet);
        // Must come before the ad loads and the title setup, which use the bound fields and
        // strings.
        ButterKnife.bind(this);
        loadNativeAd(this);
        loadBannerAd(this);
        infoContainer = (LinearLayout) findViewById(R.id.lay_main);
        // Both fonts are created before loadInfoRows, which applies them to every row.
        titleFont = Typeface.createFromAsset(getAssets(), getResources().getString(R.string.font_OpenSans_Semibold));
        bodyFont = Typeface.createFromAsset(getAssets(), getResources().getString(R.string.font_OpenSans_Regular));
        txt_title.setTypeface(titleFont);
        txt_title.setText(R.string.title_dieulanhtet);
        findViewById(R.id.btn_backphongtuc_tet).setOnClickListener(this);
        loadInfoRows();
        setupMoreList();
        FBAnalytics.pushEventScreen(this, "DieuLanhActivity");
        ((TetApplication) getApplication()).onAppForegrounded();
    }

    @Override
    public void onDestroy() {
        // Releases the banner and the last native ad before the activity goes away.
        if (adView != null) {
            adView.destroy();
        }
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.onDestroy();
    }


    /**
     * Incremented by onNativeAdFailed on each failed native load.
     */
    int failedNativeCount = 0;

    private void handleAction(int action) {
        handleMoreClick(action);
    }

    private void showInterstitialThen(int action) {
        // The action is captured and handled only when the manager invokes the callback.
        InterstitialAdManager.getInstance().showInterstitialAd(DieuLanhActivity.this, () -> handleAction(action));
    }

    void onNativeAdFailed() {
        failedNativeCount++;
    }

    public void hideAds() {
        // GONE, so the hidden banner area takes no layout space.
        lay_ads.setVisibility(View.GONE);
    }
}
