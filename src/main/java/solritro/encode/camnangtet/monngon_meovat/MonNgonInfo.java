/*
 * Shows one ObjectPhongTucTet taken from the starting Intent, with its title and info in two text
 * views, along with a native ad, a banner ad and a more list on the same screen. Back, home and
 * more-list taps all pass through showAdThenAction, so InterstitialAdManager decides when
 * dispatchAction runs. onCreate binds ButterKnife first because both ad loaders read the bound ad
 * unit strings and lay_ads. initViews must run before initInfo, which writes into the text views
 * that initViews finds. Both ads are kept in fields so onDestroy can release them.
 */
package solritro.encode.camnangtet.monngon_meovat;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import solritro.encode.tetnguyendan.MainActivity;
import solritro.encode.tetnguyendan.R;
import solritro.encode.tetnguyendan.TetApplication;
import solritro.encode.utils.GlobalFuntion;
import solritro.encode.utils.GlobalValue;
import solritro.encode.utils.InternetConnection;

import java.util.ArrayList;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;

public class MonNgonInfo extends Activity {
	DataBaseAdapter dbAdapter;
	ObjectPhongTucTet phongTucTet;
	Typeface regularTypeface, semiboldTypeface;
	TextView nameText, infoText, titleText;
	@BindView(R.id.lay_ads)
	LinearLayout lay_ads;
	@BindString(R.string.id_admob_native)
	String id_admob_native_1;
	@BindString(R.string.id_admob_bannerMediation)
	String id_admob_bannerMediation;
	AdView adView;
	private ArrayList<ObjectMore> moreItems;
	private NativeAd nativeAd;
	/**
	 * Incremented by onNativeAdFailed, which the native ad listener calls each time the request
	 * reports a failure.
	 */
	int failedNativeCount = 0;
	/**
	 * Incremented once per loadNativeAd call, which onCreate makes once.
	 */
	int nativeRequestCount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info_monngon);
		ButterKnife.bind(this);
		loadNativeAd(this);
		loadBannerAd(this);
		initViews();
		initInfo();
		initMoreList();
		FBAnalytics.pushEventScreen(this, "MonNgonInfo");
		((TetApplication) this.getApplication()).onAppForegrounded();
	}

	void onNativeAdFailed() {
		this.failedNativeCount++;
	}

	/**
	 * Reads id_admob_native_1, so it must run after ButterKnife.bind has filled that field.
	 */
	private void loadNativeAd(Activity activity) {
		nativeRequestCount++;
		LinearLayout nativeAdLayout = findViewById(R.id.lay_ads_native);
		final String adUnitId = id_admob_native_1;
		requestNativeAd(activity, nativeAdLayout, adUnitId);
	}

	private void showNativeAd(LinearLayout nativeAdLayout, NativeAd ad) {
		// Only one native ad is held at a time. The previous one gets destroy() before it is replaced,
		// and the layout is cleared so that only one ad view is shown.
		if (this.nativeAd != null) {
			Log.d("adlog42", "Destroy Native ads when it exist");
			this.nativeAd.destroy();
		}
		this.nativeAd = ad;
		NativeAdView adView = (NativeAdView) getLayoutInflater().inflate(
				R.layout.ad_native_mediation_info, null);
		populateNativeAdView(this.nativeAd, adView);
		nativeAdLayout.removeAllViews();
		nativeAdLayout.addView(adView);
	}

	private void requestNativeAd(Activity activity, LinearLayout ads_lay_native,
								 String id_admob_native) {
		// Each loaded ad is passed to showNativeAd for lay_ads_native; video ads start muted.
		com.google.android.gms.ads.AdLoader.Builder builder = new com.google.android.gms.ads.AdLoader.Builder(activity,
				id_admob_native).forNativeAd(ad -> showNativeAd(ads_lay_native, ad));
		VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true)
				.build();
		com.google.android.gms.ads.nativead.NativeAdOptions adOptions = new com.google.android.gms.ads.nativead.NativeAdOptions.Builder().setVideoOptions(videoOptions).build();
		builder.withNativeAdOptions(adOptions);
		AdListener adListener = new AdListener() {
			@Override
			public void onAdFailedToLoad(LoadAdError errorCode) {
				super.onAdFailedToLoad(errorCode);
				onNativeAdFailed();
			}
			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				ads_lay_native.setVisibility(View.VISIBLE);
				
			}
		};
		com.google.android.gms.ads.AdLoader adLoader = builder.withAdListener(adListener).build();
		adLoader.loadAd(new AdRequest.Builder().build());
	}

	private void populateNativeAdView(NativeAd nativeAd, NativeAdView adView) {
		VideoController vc = nativeAd.getMediaContent().getVideoController();
		vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
			@Override
			public void onVideoEnd() {
				super.onVideoEnd();
			}
		});
		MediaView mediaView = adView.findViewById(R.id.ad_media);
		// Each asset view is registered on the NativeAdView before it is filled, so the getters
		// below return the views found in ad_native_mediation_info.
		adView.setMediaView(mediaView);
		mediaView.setMediaContent(nativeAd.getMediaContent());
		mediaView.setImageScaleType(ImageView.ScaleType.CENTER_CROP);
		adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
		adView.setBodyView(adView.findViewById(R.id.ad_body));
		
		adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
		adView.setIconView(adView.findViewById(R.id.ad_app_icon));
		((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
		((TextView) adView.getBodyView()).setText(nativeAd.getBody());
		
		// The call-to-action text is upper-cased, so "Install" shows as "INSTALL"; when there is
		// no call to action, its button is hidden.
		if (nativeAd.getCallToAction() == null) {
			adView.getCallToActionView().setVisibility(View.GONE);
		} else {
			((TextView) adView.getCallToActionView()).setText(nativeAd.getCallToAction().toUpperCase());
		}
		// The icon is optional; when getIcon() returns null, its view is hidden.
		if (nativeAd.getIcon() == null) {
			adView.getIconView().setVisibility(View.GONE);
		} else {
			((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon()
					.getDrawable());
			adView.getIconView().setVisibility(View.VISIBLE);
		}
		// Called last, after every asset view is registered and filled, so the SDK ties the ad to
		// the finished view.
		adView.setNativeAd(nativeAd);
	}

	private void initMoreList() {
		LinearLayout layMain = (LinearLayout) findViewById(R.id.lay_main);
		// MoreListHelper's listener hands an int action to showAdThenAction, and dispatchAction
		// maps codes 10 to 14 onto moreItems.
		MoreListHelper moreList = new MoreListHelper(this, layMain, 10);
		moreItems = moreList.getMoreItems();
		moreList.setOnItemClickListener(this::showAdThenAction);
	}

	private void showAdThenAction(final int action) {
		InterstitialAdManager.getInstance().showInterstitialAd(this, () -> performAction(action));
	}

	private void performAction(int action) {
		dispatchAction(action);
	}

	// 100: back, 101: home, 10-14: entries of the more list
	private void dispatchAction(int action) {
		switch (action) {
			case 100:
				FBAnalytics.pushEventFuntion(this, "btnback_monngoninfo");
				finish();
				break;
			case 101:
				FBAnalytics.pushEventFuntion(this, "btnhome_monngoninfo");
				Intent intentHome = new Intent(MonNgonInfo.this, MainActivity.class);
				// With FLAG_ACTIVITY_CLEAR_TOP, an existing MainActivity in the task is brought
				// forward and the activities above it, this one included, are finished.
				intentHome.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intentHome);
				break;
			case 10:
				// Codes 10 to 14 open the moreItems entry at code minus 10. For example, 12 opens
				// moreItems.get(2) with request code 1 and logs its title under pos_2. moreItems
				// needs that many entries, or get throws IndexOutOfBoundsException.
				FBAnalytics.pushEventMoreFuntion(this, "pos_0_monngoninfo_" + moreItems.get(0).getTitle());
				startActivityForResult(moreItems.get(0).getIntent(), 1);
				break;
			case 11:
				FBAnalytics.pushEventMoreFuntion(this, "pos_1_monngoninfo_" + moreItems.get(1).getTitle());
				startActivityForResult(moreItems.get(1).getIntent(), 1);
				break;
			case 12:
				FBAnalytics.pushEventMoreFuntion(this, "pos_2_monngoninfo_" + moreItems.get(2).getTitle());
				startActivityForResult(moreItems.get(2).getIntent(), 1);
				break;
			case 13:
				FBAnalytics.pushEventMoreFuntion(this, "pos_3_monngoninfo_" + moreItems.get(3).getTitle());
				startActivityForResult(moreItems.get(3).getIntent(), 1);
				break;
			case 14:
				FBAnalytics.pushEventMoreFuntion(this, "pos_4_monngoninfo_" + moreItems.get(4).getTitle());
				startActivityForResult(moreItems.get(4).getIntent(), 1);
				break;
			default:
				break;
		}
	}

	public void initInfo() {
		Intent intent = getIntent();
		// The starting Intent must carry an ObjectPhongTucTet under GlobalValue.KEY_INTENT_OBJECT;
		// without it the cast yields null and the next line throws NullPointerException.
		phongTucTet = (ObjectPhongTucTet) intent.getSerializableExtra(GlobalValue.KEY_INTENT_OBJECT);
		nameText.setText(phongTucTet.getTitle());
		infoText.setText(phongTucTet.getInfo());
	}

	public void initViews() {
		dbAdapter = new DataBaseAdapter(this);
		regularTypeface = Typeface.createFromAsset(getAssets(), getResources()
				.getString(R.string.font_OpenSans_Regular));
		semiboldTypeface = Typeface.createFromAsset(getAssets(), getResources()
				.getString(R.string.font_OpenSans_Semibold));
		findViewById(R.id.btn_back).setOnClickListener((View view) -> onBackClicked(view));
		findViewById(R.id.btn_home).setOnClickListener((view) -> onHomeClicked(view));
		// Placeholder only; initInfo replaces it with the object from the Intent.
		phongTucTet = new ObjectPhongTucTet();
		titleText = (TextView) findViewById(R.id.txt_title);
		nameText = (TextView) findViewById(R.id.txt_name_monngon);
		infoText = (TextView) findViewById(R.id.txt_info);
		titleText.setTypeface(semiboldTypeface);
		nameText.setTypeface(semiboldTypeface);
		infoText.setTypeface(regularTypeface);
	}

	public void loadBannerAd(Activity activity) {
		// Unlike the tab screen, no request is made without a mobile connection, so adView stays
		// null and onDestroy must check it.
		if (!InternetConnection.checkMobileInternetConnect(activity)) {
			hideBannerAd();
			return;
		}
		adView = new AdView(activity);
		adView.setAdSize(GlobalFuntion.getAdSize((Activity)MonNgonInfo.this));
		adView.setAdUnitId(id_admob_bannerMediation);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdFailedToLoad(LoadAdError errorCode) {
				super.onAdFailedToLoad(errorCode);
				hideBannerAd();
			}
			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				// Cleared first so a repeated onAdLoaded never adds adView twice.
				lay_ads.removeAllViews();
				lay_ads.addView(adView);
				lay_ads.setVisibility(View.VISIBLE);
			}
		});
	}
	/**
	 * Also called from the banner failure callback, so a failed banner gives up its space.
	 */
	public void hideBannerAd() {
		lay_ads.setVisibility(View.GONE);
	}
	@Override
	public void onDestroy() {
		// adView is null when loadBannerAd returned early, and nativeAd is null until showNativeAd
		// has run.
		if (adView != null)
			adView.destroy();
		if (nativeAd != null)
			nativeAd.destroy();
		super.onDestroy();
	}
	private void onBackClicked(View view) {
		// Code 100 reaches dispatchAction only through the interstitial callback.
		showAdThenAction(100);
	}
	
	private void onHomeClicked(View view) {
		// Code 101 opens MainActivity once the interstitial callback runs.
		showAdThenAction(101);
	}
}
