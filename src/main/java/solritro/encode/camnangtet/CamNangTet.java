/*
 * A menu screen showing six titled icons in a grid and a back button, with a banner ad above or
 * below the content. Every tap, on a menu item or on back, first goes to
 * InterstitialAdManager.showInterstitialAd, and navigateTo runs only from the callback passed to
 * it. navigateTo then starts the matching screen or finishes, logging an analytics event either
 * way. Grid positions 0..5 map directly onto navigateTo cases, and back uses 100. onCreate must
 * bind the ButterKnife fields before loadBannerAd, since the banner code reads lay_ads and the ad
 * unit id.
 */
package solritro.encode.camnangtet;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;

import solritro.encode.camnangtet.monngon_meovat.MenuMonNgon_MeoVat;
import solritro.encode.singleton.FBAnalytics;
import solritro.encode.singleton.InterstitialAdManager;
import solritro.encode.tetnguyendan.R;
import solritro.encode.tetnguyendan.TetApplication;
import solritro.encode.utils.GlobalFuntion;
import solritro.encode.utils.InternetConnection;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

import adapter.MenuGridAdapter;

public class CamNangTet extends AppCompatActivity {

    @BindView(R.id.lay_ads)
    LinearLayout lay_ads;
    @BindString(R.string.id_admob_bannerMediation)
    String id_admob_bannerMediation;
    AdView adView;

    MenuGridAdapter gridAdapter;
    /**
     * menuTitles and menuIcons are parallel: index i in each is grid position i and navigateTo
     * case i, so adding an entry means updating all three together.
     */
    String[] menuTitles = {"Nguồn gốc ý nghĩa tết", "Phong tục\nngày tết",
            "Điều lành\nngày tết", "Kiêng kỵ\nngày tết", "Xuất hành đầu năm 2023", "Món ngon Mẹo vặt tết"};
    int[] menuIcons = {R.drawable.state_icon_nguongoctet, R.drawable.state_icon_phongtucngaytet, R.drawable.state_icon_dieulanhngaytet, R.drawable.state_icon_kiengkyngaytet
            , R.drawable.state_icon_chonhuongxuathanh, R.drawable.state_icon_monngon};

    // 0..5 open the menu entries, 100 is the back button
    private void navigateTo(int action) {
        // Any value other than 0..5 and 100 falls through and does nothing.
        switch (action) {
            case 0:
                startActivity(new Intent(this, TetOriginActivity.class));
                FBAnalytics.pushEventFuntion(this, "TetOriginActivity_Camnangtet");
                return;
            case 1:
                startActivity(new Intent(this, PhongTucActivity.class));
                FBAnalytics.pushEventFuntion(this, "PhongTucActivity_Camnangtet");
                return;
            case 2:
                startActivity(new Intent(this, DieuLanhActivity.class));
                FBAnalytics.pushEventFuntion(this, "DieuLanhActivity_Camnangtet");
                return;
            case 3:
                startActivity(new Intent(this, KiengKyActivity.class));
                FBAnalytics.pushEventFuntion(this, "KiengKyActivity_Camnangtet");
                return;
            case 4:
                startActivity(new Intent(this, XuatHanhDauNamActivity.class));
                FBAnalytics.pushEventFuntion(this, "XuatHanhDauNamActivity_Camnangtet");
                return;
            case 5:
                startActivity(new Intent(this, MenuMonNgon_MeoVat.class));
                FBAnalytics.pushEventFuntion(this, "MenuMonNgon_MeoVat_Camnangtet");
                return;
            case 100:
                FBAnalytics.pushEventFuntion(this, "btnback_Camnangtet");
                finish();
        }
    }

    public void loadBannerAd(Activity activity) {
        // With no connection no request is made and the ad container is hidden at once.
        if (!InternetConnection.checkMobileInternetConnect(activity)) {
            hideAds();
            return;
        }
        // Each call creates a new AdView; it is added to lay_ads only once a load succeeds.
        adView = new AdView(activity);
        adView.setAdSize(GlobalFuntion.getAdSize(this));
        adView.setAdUnitId(id_admob_bannerMediation);
        AdRequest request = new AdRequest.Builder().build();
        adView.loadAd(request);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                // On a failed load the container is hidden, so no empty space is left.
                hideAds();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // Clearing first keeps at most one banner in the container if a load succeeds
                // again.
                lay_ads.removeAllViews();
                lay_ads.addView(adView);
                lay_ads.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_camnangtet);
        // Must come before loadBannerAd, which needs the bound lay_ads and
        // id_admob_bannerMediation.
        ButterKnife.bind(this);
        loadBannerAd(this);
        // One typeface serves both the title and the grid labels.
        Typeface txtFont = Typeface.createFromAsset(getAssets(), getResources().getString(R.string.font_OpenSans_Semibold));
        ((TextView) findViewById(R.id.lbl_title)).setTypeface(txtFont);
        GridView gridView = (GridView) findViewById(R.id.grv_camnangtet);
        this.gridAdapter = new MenuGridAdapter(this, menuTitles, menuIcons, txtFont);
        gridView.setAdapter(gridAdapter);
        // The grid position is passed on unchanged as the navigateTo case.
        gridView.setOnItemClickListener((parent, view, position, id) -> CamNangTet.this.onMenuItemClick(parent,view,position,id));
        findViewById(R.id.btn_back).setOnClickListener(view -> CamNangTet.this.onBackClick(view));
        FBAnalytics.pushEventScreen(this, "CamNangTet");
        ((TetApplication) getApplication()).onAppForegrounded();
    }

    private void onMenuItemClick(AdapterView parent, View view, int position, long id) {
        showAdThen(position);
    }

    private void onBackClick(View view) {
        // 100 is the back action in navigateTo.
        showAdThen(100);
    }

    private void runAfterAd(int position) {
        navigateTo(position);
    }

    private void showAdThen(int action) {
        // Navigation happens only when the manager invokes this callback; the action number is
        // captured for it.
        InterstitialAdManager.getInstance().showInterstitialAd(this, () -> CamNangTet.this.runAfterAd(action));
    }

    /**
     * GONE, so the hidden container takes no layout space.
     */
    public void hideAds() {
        lay_ads.setVisibility(View.GONE);
    }


}
