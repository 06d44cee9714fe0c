/*
 * Shows a two-level expandable list of eleven fixed group headings, each holding titles read from
 * the database by record id. onCreate binds views, starts the banner ad, opens the database, and
 * builds groupNames and groupItems as parallel lists, where entry i of one belongs with entry i of
 * the other. It then passes both lists to PeldeNexAdapter, along with the intent key under which
 * PeldeNexInfo reads a record id. The ad container lay_ads is shown only after an ad loads, and
 * hidden on failure or when there is no connection. The back button passes its action through
 * InterstitialAdManager before handleAction finishes the activity.
 */
package solritro.encode.peldenex;

import android.app.Activity;
import android.app.ExpandableListActivity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.peldenex.PeldeNexAdapter;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import solritro.encode.database.DataBaseAdapter;
import solritro.encode.singleton.FBAnalytics;
import solritro.encode.singleton.InterstitialAdManager;
import solritro.encode.tetnguyendan.R;
import solritro.encode.utils.GlobalFuntion;
import solritro.encode.utils.InternetConnection;

import java.util.ArrayList;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public class PeldeNex extends ExpandableListActivity {
    /**
     * Group headings in display order. The size and order must match groupItems, because the
     * adapter pairs entry i of each.
     */
    private ArrayList<String> groupNames = new ArrayList<String>();
    /**
     * Group items, which are related to child items. So here group items are related
     * to child items. One group item can have multiple child items.
     */
    private ArrayList<Object> groupItems = new ArrayList<Object>();
    /**
     * Created in onCreate before loadChildGroups runs. It is null until then, so the child titles
     * cannot be loaded earlier.
     */
    DataBaseAdapter dbAdapter;
    @BindView(R.id.lay_ads)
    LinearLayout lay_ads;
    @BindString(R.string.id_admob_bannerMediation)
    String id_admob_bannerMediation;
    /**
     * Stays null when no connection was reported, which is why onDestroy checks it before calling
     * destroy().
     */
    AdView adView;

    @Override
    public void onDestroy() {
        if (adView != null)
            adView.destroy();
        super.onDestroy();
    }

    /**
     * When InternetConnection.checkMobileInternetConnect reports a connection, this builds a
     * banner sized by GlobalFuntion.getAdSize with the bound unit id and starts loading it. The
     * banner joins lay_ads only in the listener. Without a connection, lay_ads is hidden at once
     * and adView is never created.
     */
    public void loadBannerAd(Activity activity) {
        if (InternetConnection.checkMobileInternetConnect(activity)) {
            adView = new AdView(activity);
            adView.setAdSize(GlobalFuntion.getAdSize(PeldeNex.this));
            adView.setAdUnitId(id_admob_bannerMediation);
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            adView.loadAd(adRequest);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                    super.onAdFailedToLoad(adError);
                    // Hiding the container on failure leaves no empty space where the banner would
                    // have been.
                    hideAds();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // Clearing the container first means that if onAdLoaded() runs again, adView is not
                    // added while it still has a parent. Adding a view that already has a parent
                    // throws.
                    lay_ads.removeAllViews();
                    lay_ads.addView(adView);
                    lay_ads.setVisibility(View.VISIBLE);
                }
            });
        } else {
            hideAds();
        }
    }

    private void onBackClicked(View view) {
        showInterstitialThen(100);
    }


    /**
     * Only id 100 does anything: it logs the back event and finishes. Any other id falls through
     * silently.
     */
    private void handleButtonAction(int actionId) {
        // 100: back button
        if (actionId == 100) {
            FBAnalytics.pushEventFuntion(PeldeNex.this, "btnback_dieulanh");
            finish();
        }
    }

    /**
     * This is the callback target handed to InterstitialAdManager. It forwards the id unchanged.
     */
    private void handleAction(int actionId) {
        handleButtonAction(actionId);
    }

    // Child titles of each group, read from the database.
    public void loadChildGroups() {
        // Appends one list of titles per group to groupItems, in the same order as loadGroupNames,
        // fetching each title with getTitlePeldeNex(id). The numeric ranges cover ids 1 to 85 with
        // no gap or overlap; for example, the third group gets ids 9 to 20, which is twelve
        // titles. A second call would append all eleven groups again, because the list is never
        // cleared.
        ArrayList<Object> childGroup;
        childGroup = new ArrayList<Object>();
        // Group 0 has one child, record 86, which lies outside the numeric run. PeldeNexInfo gives
        // record 86 its own row headings.
        childGroup.add(dbAdapter.getTitlePeldeNex(86));
        groupItems.add(childGroup);

        childGroup = new ArrayList<Object>();
        // Second group, ids 1 to 8: eight titles.
        for (int i = 1; i <= 8; i++) {
            childGroup.add(dbAdapter.getTitlePeldeNex(i));
        }
        groupItems.add(childGroup);
        childGroup = new ArrayList<Object>();
        for (int i = 9; i <= 20; i++) {
            childGroup.add(dbAdapter.getTitlePeldeNex(i));
        }
        groupItems.add(childGroup);

        childGroup = new ArrayList<Object>();
        for (int i = 21; i <= 22; i++) {
            childGroup.add(dbAdapter.getTitlePeldeNex(i));
        }
        groupItems.add(childGroup);

        childGroup = new ArrayList<Object>();
        for (int i = 23; i <= 32; i++) {
            childGroup.add(dbAdapter.getTitlePeldeNex(i));
        }
        groupItems.add(childGroup);

        childGroup = new ArrayList<Object>();
        for (int i = 33; i <= 41; i++) {
            childGroup.add(dbAdapter.getTitlePeldeNex(i));
        }
        groupItems.add(childGroup);

        childGroup = new ArrayList<Object>();
        // Ids 42 to 57 give the largest group, sixteen titles.
        for (int i = 42; i <= 57; i++) {
            childGroup.add(dbAdapter.getTitlePeldeNex(i));
        }
        groupItems.add(childGroup);

        childGroup = new ArrayList<Object>();
        for (int i = 58; i <= 65; i++) {
            childGroup.add(dbAdapter.getTitlePeldeNex(i));
        }
        groupItems.add(childGroup);

        childGroup = new ArrayList<Object>();
        for (int i = 66; i <= 69; i++) {
            childGroup.add(dbAdapter.getTitlePeldeNex(i));
        }
        groupItems.add(childGroup);

        childGroup = new ArrayList<Object>();
        for (int i = 70; i <= 77; i++) {
            childGroup.add(dbAdapter.getTitlePeldeNex(i));
        }
        groupItems.add(childGroup);

        childGroup = new ArrayList<Object>();
        // Last group, ids 78 to 85. After this, groupItems holds eleven entries, one per heading
        // added in loadGroupNames.
        for (int i = 78; i <= 85; i++) {
            childGroup.add(dbAdapter.getTitlePeldeNex(i));
        }
        groupItems.add(childGroup);

    }

    // Group headers of the list.
    public void loadGroupNames() {
        // Index 0 is the heading for the single record-86 group. The leading space is part of the
        // text shown.
        groupNames.add(" Nguyễn tắc Cúng, Khấn, Vái, Lạy");
        groupNames.add(" Văn khấn Tết Nguyên Đán");
        groupNames.add(" Văn khấn các tiết trong năm");
        groupNames.add(" Văn khấn Mồng Một và Mười Rằm");
        groupNames.add(" Văn khấn nghi lễ của Lễ tục vòng đời");
        groupNames.add(" Văn khấn dâng sao giải hạn");
        groupNames.add(" Văn khấn trong tang lễ");
        groupNames.add(" Văn khấn khi cúng giỗ");
        groupNames.add(" Văn khấn thần linh tại gia");
        groupNames.add(" Văn khấn tại Chùa");
        groupNames.add(" Văn khấn cúng lễ tại Đình, Đền, Miếu, Phủ");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_peldenex);
        ButterKnife.bind(this);
        // Relies on ButterKnife.bind above having already filled lay_ads and
        // id_admob_bannerMediation.
        loadBannerAd(PeldeNex.this);
        dbAdapter = new DataBaseAdapter(this);

        // Loading fonts
        Typeface semiboldFont = Typeface.createFromAsset(getAssets(), getResources().getString(R.string.font_OpenSans_Semibold));
        // Both typefaces are loaded from asset paths held in string resources and are shared by
        // the adapter and the title view.
        Typeface regularFont = Typeface.createFromAsset(getAssets(), getResources().getString(R.string.font_OpenSans_Regular));

        //Setting listview
        ExpandableListView expandableListView = (ExpandableListView) findViewById(android.R.id.list);
        expandableListView.setDividerHeight(2);
        // Passing null removes the default expand/collapse indicator drawn beside each group.
        expandableListView.setGroupIndicator(null);
        expandableListView.setClickable(true);

        // Set up our adapter
        loadGroupNames();
        // Must run after dbAdapter is created and before the adapter is built, since the adapter
        // receives these two lists.
        loadChildGroups ();

        PeldeNexAdapter adapter = new PeldeNexAdapter(groupNames, groupItems);

        // This key must match intentKey in PeldeNexInfo, which reads the record id under it.
        adapter.setup((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE), this, regularFont, semiboldFont, "key_peldenex_id");
        expandableListView.setAdapter(adapter);
        // ExpandableListActivity implements OnChildClickListener, so the activity itself receives
        // child clicks.
        expandableListView.setOnChildClickListener(this);

        //Set text font
        TextView title = (TextView) findViewById(R.id.lbl_title);
        title.setTypeface(semiboldFont);

        //Back button
        findViewById(R.id.btn_back).setOnClickListener(v -> onBackClicked(v));
        // Records a screen-view event under the name PeldeNex.
        FBAnalytics.pushEventScreen(this, "PeldeNex");
    }

    public void hideAds() {
        // GONE rather than INVISIBLE, so the container takes no layout space.
        lay_ads.setVisibility(View.GONE);
    }

    private void showInterstitialThen(int actionId) {
        // The action runs only through the callback given to InterstitialAdManager; when it runs
        // is decided there.
        InterstitialAdManager.getInstance().showInterstitialAd(this, () -> handleAction(actionId));

    }

}
