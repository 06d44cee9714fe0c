/*
 * Shows one record, chosen by an int intent extra: a header taken from database column 1, followed
 * by three collapsible rows, each a heading and a body text. onCreate binds views, starts the
 * banner ad, loads the fonts and finds the views, then reads the intent and fills layMain, then
 * builds the "more" list with MoreListHelper. Back, home and each more-list item all pass an
 * action id through InterstitialAdManager, whose callback hands it to handleMenuAction. Tapping a
 * row heading flips its CheckedTextView state, swaps the icon and shows or hides the body.
 */
package solritro.encode.peldenex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import more.MoreListHelper;

import solritro.encode.database.DataBaseAdapter;
import solritro.encode.object.ObjectMore;
import solritro.encode.singleton.FBAnalytics;
import solritro.encode.singleton.InterstitialAdManager;
import solritro.encode.tetnguyendan.MainActivity;
import solritro.encode.tetnguyendan.R;
import solritro.encode.utils.GlobalFuntion;
import solritro.encode.utils.InternetConnection;

import java.util.ArrayList;

import com.google.android.gms.ads.LoadAdError;

public class PeldeNexInfo extends AppCompatActivity {

    /**
     * Views and resources bound by ButterKnife
     */
    @BindView(R.id.lay_ads)
    LinearLayout lay_ads;
    @BindString(R.string.id_admob_bannerMediation)
    String id_admob_bannerMediation;
    /**
     * Stays null when no connection was reported, so onDestroy skips destroy() in that case.
     */
    AdView adView;

    @Override
    public void onDestroy() {
        if (adView != null)
            adView.destroy();
        super.onDestroy();
    }

    /**
     * Same flow as in PeldeNex. With a connection, a banner is built from GlobalFuntion.getAdSize
     * and the bound unit id. Without one, lay_ads is hidden at once and adView is never created.
     */
    public void loadBannerAd(Activity activity) {
        if (InternetConnection.checkMobileInternetConnect(activity)) {
            adView = new AdView(activity);
            adView.setAdSize(GlobalFuntion.getAdSize(PeldeNexInfo.this));
            adView.setAdUnitId(id_admob_bannerMediation);
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            adView.loadAd(adRequest);
            // The banner is added to lay_ads only in onAdLoaded(). onAdFailedToLoad() hides the
            // container, so a failed load leaves no empty space.
            adView.setAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                    super.onAdFailedToLoad(adError);
                    hideAds();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // Clearing first means a repeated onAdLoaded() does not try to add adView
                    // while it still has a parent, which would throw.
                    lay_ads.removeAllViews();
                    lay_ads.addView(adView);
                    lay_ads.setVisibility(View.VISIBLE);
                }
            });
        } else {
            hideAds();
        }
    }

    /**
     * Container that addInfoRow appends to. It must be found before readIntentId runs.
     */
    LinearLayout layMain;
    TextView titleView;
    TextView headerLabel;
    /**
     * If the extra is absent, getIntExtra returns the default 0 instead of failing.
     */
    String intentKey = "key_peldenex_id";
    Typeface semiboldFont;
    Typeface regularFont;
    /**
     * Record id from the intent, or 0 when no extra was sent.
     */
    int peldeNexId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_peldenex_info);
        ButterKnife.bind(this);
        // Needs lay_ads and id_admob_bannerMediation, which ButterKnife.bind has just filled.
        loadBannerAd(PeldeNexInfo.this);

        // Loading fonts
        regularFont = Typeface.createFromAsset(getAssets(), getResources().getString(R.string.font_OpenSans_Regular));
        semiboldFont = Typeface.createFromAsset(getAssets(), getResources().getString(R.string.font_OpenSans_Semibold));

        // Getting linearlayout
        layMain = (LinearLayout) findViewById(R.id.lay_main);

        // Setting Header title textview
        titleView = (TextView) findViewById(R.id.txt_title);
        titleView.setTypeface(semiboldFont);
        headerLabel = (TextView) findViewById(R.id.lbl_title);
        headerLabel.setTypeface(semiboldFont);

        findViewById(R.id.btn_back).setOnClickListener(v -> onBackClicked(v));
        findViewById(R.id.btn_home).setOnClickListener(v -> onHomeClicked(v));
        // Must run after layMain, headerLabel and both fonts are set, because loadPeldeNexInfo
        // writes into them.
        readIntentId();
        setupMoreList();
        FBAnalytics.pushEventScreen(this, "PeldeNexInfo");
    }

    /**
     * Set by setupMoreList. handleMenuAction reads entry actionId − 10 from it, so it must be
     * filled before any more-list click arrives.
     */
    private ArrayList<ObjectMore> moreItems;

    private void setupMoreList() {
        LinearLayout layMore = (LinearLayout) findViewById(R.id.lay_more);
        // Builds the more-list entries into layMore and exposes them through getMoreItems. The 9
        // is passed through as given.
        MoreListHelper moreListHelper = new MoreListHelper(this, layMore, 9);
        moreItems = moreListHelper.getMoreItems();
        // Item clicks deliver an int id that takes the same interstitial path as back and home.
        moreListHelper.setOnItemClickListener(this::showInterstitialThen);
    }

    private void onBackClicked(View view) {
        showInterstitialThen(100);
    }

    private void onHomeClicked(View view) {
        showInterstitialThen(101);
    }

    // 10..14: items of the "more" list, 100: back, 101: home
    private void handleMenuAction(int actionId) {
        // Ids 10 to 14 open moreItems entry actionId − 10 and log its title with that position.
        // For example, 12 starts moreItems.get(2) and logs "pos_2_PeldenexInfo_" plus the title.
        // Ids with no case do nothing.
        switch (actionId) {
            case 11:
                FBAnalytics.pushEventMoreFuntion(this, "pos_1_PeldenexInfo_" + moreItems.get(1).getTitle());
                startActivity(moreItems.get(1).getIntent());
                break;
            case 12:
                FBAnalytics.pushEventMoreFuntion(this, "pos_2_PeldenexInfo_" + moreItems.get(2).getTitle());
                startActivity(moreItems.get(2).getIntent());
                break;
            case 13:
                FBAnalytics.pushEventMoreFuntion(this, "pos_3_PeldenexInfo_" + moreItems.get(3).getTitle());
                startActivity(moreItems.get(3).getIntent());
                break;
            case 14:
                FBAnalytics.pushEventMoreFuntion(this, "pos_4_PeldenexInfo_" + moreItems.get(4).getTitle());
                startActivity(moreItems.get(4).getIntent());
                break;
            case 10:
                FBAnalytics.pushEventMoreFuntion(this, "pos_0_PeldenexInfo_" + moreItems.get(0).getTitle());
                startActivity(moreItems.get(0).getIntent());
                break;
            case 101:
                FBAnalytics.pushEventFuntion(this, "btnhome_PeldenexInfo");
                // With FLAG_ACTIVITY_CLEAR_TOP, an existing MainActivity in the task is brought
                // forward and the activities above it, including this one, are finished. This
                // branch does not call finish() itself.
                startActivity(new Intent(PeldeNexInfo.this, MainActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                break;
            case 100:
                FBAnalytics.pushEventFuntion(this, "btnback_PeldenexInfo");
                finish();
                break;
        }
    }

    private void showInterstitialThen(int actionId) {
        InterstitialAdManager.getInstance().showInterstitialAd(this, () -> handleMenuAction(actionId));
    }

    /**
     * Getting intent data
     */
    public void readIntentId() {
        Intent intent = getIntent();
        // A missing extra yields 0, which takes the generic-heading branch in loadPeldeNexInfo.
        peldeNexId = intent.getIntExtra(intentKey, 0);
        // loadPeldeNexInfo appends to layMain, so running it again would add a second set of rows
        // under the first.
        loadPeldeNexInfo(peldeNexId);
    }

    private void addInfoRow(String title, String detail, boolean isChecked) {
        // Inflates one row per call. isChecked sets the starting state: true gives checked, body
        // VISIBLE and ic_tru; false gives unchecked, body GONE and ic_cong. toggleRow uses the
        // same pairing, so the two must be changed together.
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View infoView = inflater.inflate(R.layout.item_phongtuctet_info, null);
        CheckedTextView txtLabel = (CheckedTextView) infoView.findViewById(R.id.txt_label);
        TextView txtInfo = (TextView) infoView.findViewById(R.id.txt_info);

        if (isChecked) {
            txtLabel.setChecked(true);
            txtInfo.setVisibility(View.VISIBLE);
            txtLabel.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_tru, 0, 0, 0);
        } else {
            txtLabel.setChecked(false);
            txtInfo.setVisibility(View.GONE);
            txtLabel.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_cong, 0, 0, 0);
        }
        txtLabel.setText(title);
        txtInfo.setText(detail);

        txtLabel.setTypeface(semiboldFont);
        txtInfo.setTypeface(regularFont);

        // The lambda captures this row's own views, so each row toggles independently of the
        // others.
        txtLabel.setOnClickListener(v -> toggleRow(txtLabel, txtInfo, v));
        layMain.addView(infoView);
    }

    /**
     * The label's checked flag is the only state kept. It is read on each tap to decide which way
     * to flip.
     */
    private static void toggleRow(CheckedTextView txtLabel, TextView txtInfo, View v) {
        if (!txtLabel.isChecked()) {
            txtLabel.setChecked(true);
            txtLabel.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_tru, 0, 0, 0);
            txtInfo.setVisibility(View.VISIBLE);
        } else {
            txtLabel.setChecked(false);
            txtLabel.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_cong, 0, 0, 0);
            txtInfo.setVisibility(View.GONE);
        }
    }

    public void hideAds() {
        lay_ads.setVisibility(View.GONE);
    }

    public void loadPeldeNexInfo(int id) {
        // Opens a fresh database adapter on each call instead of sharing one.
        DataBaseAdapter dbAdapter = new DataBaseAdapter(this);
        headerLabel.setText(dbAdapter.getDataPeldeNexInfo(id, 1));
        // Record 86 is the single child of group 0 in PeldeNex and has its own three headings.
        // Column 1 is always the header, and columns 2 to 4 are the three bodies.
        if (id == 86) {
            addInfoRow("Nghi thức cúng Gia tiên", dbAdapter.getDataPeldeNexInfo(id, 2), true);
            addInfoRow("Định nghĩa của Cúng, Khấn, Vái, Lạy", dbAdapter.getDataPeldeNexInfo(id, 3), true);
            addInfoRow("Ý nghĩa của Lạy và Vái", dbAdapter.getDataPeldeNexInfo(id, 4), true);
        } else {
            // Any id other than 86 gets the three generic headings. For example, id 5 shows "Ý
            // Nghĩa", "Sắm Lễ" and "Văn Khấn" over columns 2, 3 and 4, and all three rows start
            // expanded.
            addInfoRow("Ý Nghĩa", dbAdapter.getDataPeldeNexInfo(id, 2), true);
            addInfoRow("Sắm Lễ", dbAdapter.getDataPeldeNexInfo(id, 3), true);
            addInfoRow("Văn Khấn", dbAdapter.getDataPeldeNexInfo(id, 4), true);
        }
    }
}
