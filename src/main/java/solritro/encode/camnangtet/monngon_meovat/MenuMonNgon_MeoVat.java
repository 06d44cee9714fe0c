/*
 * Hosts two pages in a ViewPager, page 0 from MeoVatFragment and page 1 from MonNgonFragment, with
 * two text tabs above them and a banner ad below. Tapping a tab moves the pager, and each page
 * change recolours the tabs, so tabs and pager stay in step in both directions. The back button
 * goes through InterstitialAdManager, and only its callback reaches runAction, which logs the
 * event and finishes. onCreate must bind ButterKnife before initBannerAd, because initBannerAd
 * reads the bound lay_ads and ad unit string. initViews must run before setupViewPager, which uses
 * the viewPager that initViews finds.
 */
package solritro.encode.camnangtet.monngon_meovat;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import fragments.MeoVatFragment;
import fragments.MonNgonFragment;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;

import solritro.encode.singleton.FBAnalytics;
import solritro.encode.singleton.InterstitialAdManager;
import solritro.encode.tetnguyendan.R;
import solritro.encode.tetnguyendan.TetApplication;
import solritro.encode.utils.GlobalFuntion;
import solritro.encode.utils.InternetConnection;

import java.util.LinkedList;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public class MenuMonNgon_MeoVat extends FragmentActivity implements View.OnClickListener {
	private ViewPager viewPager;
	private TabPagerAdapter pagerAdapter;
	private FragmentManager fragmentManager;
	TextView meoVatTab, monNgonTab;
	RelativeLayout layMeoVat;
	AdView adView;
	/**
	 * Filled from resources by ButterKnife.bind in onCreate, so it is null until then.
	 */
	@BindString(R.string.id_admob_bannerMediation)
	String id_admob_bannerMediation;
	@BindView(R.id.lay_ads)
	LinearLayout lay_ads;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu_meovat_monngon);
		ButterKnife.bind(this);
		initBannerAd();
		initViews();
		setupViewPager();
		FBAnalytics.pushEventScreen(this, "MenuMonNgon_MeoVat");
		((TetApplication) this.getApplication()).onAppForegrounded();
	}

	/**
	 * Both fragments are created once, when the adapter is built. getItem returns the fragment at
	 * a position and getCount reports the count, which is always two.
	 */
	class TabPagerAdapter extends FragmentPagerAdapter {
		/**
		 * Index 0 holds MeoVatFragment and index 1 holds MonNgonFragment; onClick and
		 * onPageSelected rely on that order.
		 */
		LinkedList<Fragment> fragments = new LinkedList<Fragment>();

		public TabPagerAdapter(FragmentManager fm, int behavior) {
			super(fm, behavior);
			Fragment f1 = new MeoVatFragment();
			fragments.add(f1);
			Fragment f2 = new MonNgonFragment();
			fragments.add(f2);
		}

		@Override
		public Fragment getItem(int i) {
			// Returns the same instance on each call; an index other than 0 or 1 makes
			// LinkedList.get throw IndexOutOfBoundsException.
			return fragments.get(i);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

	}

	private void setupViewPager() {
		fragmentManager = getSupportFragmentManager();
		pagerAdapter = new TabPagerAdapter(fragmentManager, 1);
		viewPager.setAdapter(pagerAdapter);
		// Added after setAdapter, so nothing fires for the starting page; until the first page
		// change the tabs keep the colours they already have.
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			// Highlights the tab of the selected page
			@Override
			public void onPageSelected(int position) {
				switch (position) {
				case 0:
					// The selected tab gets text #f8d229 and a transparent background, and the
					// other gets #804800 on color_menu_meovat; case 1 swaps both. For the first
					// tab the background is set on layMeoVat, not on meoVatTab.
					meoVatTab.setTextColor(Color.parseColor("#f8d229"));
					monNgonTab.setTextColor(Color.parseColor("#804800"));
					layMeoVat.setBackgroundColor(getResources().getColor(
							android.R.color.transparent));
					monNgonTab.setBackgroundColor(getResources().getColor(
							R.color.color_menu_meovat));
					break;
				case 1:
					meoVatTab.setTextColor(Color.parseColor("#804800"));
					monNgonTab.setTextColor(Color.parseColor("#f8d229"));
					layMeoVat.setBackgroundColor(getResources().getColor(
							R.color.color_menu_meovat));
					monNgonTab.setBackgroundColor(getResources().getColor(
							android.R.color.transparent));
					break;
				default:
					break;
				}
			}

			@Override
			public void onPageScrolled(int position, float offset, int offsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	public void initViews() {
		viewPager = (ViewPager) findViewById(R.id.main_fragment);
		meoVatTab = (TextView) findViewById(R.id.txt_meovat);
		meoVatTab.setOnClickListener(this);
		monNgonTab = (TextView) findViewById(R.id.txt_monngon);
		monNgonTab.setOnClickListener(this);
		// One Typeface, loaded from the asset path named in the font string resource, is shared by
		// both tabs.
		Typeface tf = Typeface.createFromAsset(getAssets(),
				getResources().getString(R.string.font_OpenSans_Semibold));
		meoVatTab.setTypeface(tf);
		monNgonTab.setTypeface(tf);
		layMeoVat = (RelativeLayout) findViewById(R.id.lay_meovat);
		findViewById(R.id.btn_back).setOnClickListener(this);
	}

	public void initBannerAd() {
		// Without a mobile connection the container is hidden, but the request below is still
		// made, and the onAdLoaded callback sets the container visible again.
		if (!InternetConnection.checkMobileInternetConnect(this)) {
			lay_ads.setVisibility(View.GONE);
		}
		adView = new AdView(this);
		adView.setAdSize(GlobalFuntion.getAdSize(this));
		adView.setAdUnitId(id_admob_bannerMediation);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		// The AdView is added to lay_ads only in onAdLoaded, while onAdFailedToLoad hides the container.
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdFailedToLoad(LoadAdError errorCode) {
				super.onAdFailedToLoad(errorCode);
				lay_ads.setVisibility(View.GONE);
			}

			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				// Cleared first so a second onAdLoaded does not add the same adView again, which
				// would throw because it already has a parent.
				lay_ads.removeAllViews();
				lay_ads.addView(adView);
				lay_ads.setVisibility(View.VISIBLE);
			}

		});
	}

	@Override
	public void onClick(View view) {
		// Tab taps move the pager, whose listener then recolours the tabs; back does not finish at
		// once but waits for the interstitial callback.
		switch (view.getId()) {
		case R.id.btn_back:
			showInterstitialThenAction(100);
			break;
		case R.id.txt_meovat:
			viewPager.setCurrentItem(0);
			break;
		case R.id.txt_monngon:
			viewPager.setCurrentItem(1);
			break;
		default:
			break;
		}
	}

	@Override
	public void onDestroy() {
		if (adView != null)
			adView.destroy();
		super.onDestroy();
	}
	private void showInterstitialThenAction(final int action) {
		// runAction is handed over as a callback; when, or whether, it runs is decided by
		// InterstitialAdManager.
		InterstitialAdManager.getInstance().showInterstitialAd(this, () -> runAction(action));
	}

	// 100: back button
	private void runAction(int action) {
		// Any code other than 100 does nothing.
		switch (action) {
			case 100:
				FBAnalytics.pushEventFuntion(this, "btnback_menu_monngonmeovat");
				finish();
				break;
		}
	}
}
