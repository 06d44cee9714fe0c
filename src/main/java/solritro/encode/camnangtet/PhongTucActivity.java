/*
 * Shows expandable title/info rows read from the PHONGTUCTET table, plus a native ad, a banner ad
 * and a list of further items. onCreate binds the banner container and ad ids, starts both ad
 * loads, loads fonts, builds rows and sets up the item list. The back button and item taps both
 * pass an int code through the interstitial manager, whose callback runs handleMoreItemClick to
 * act on it. The native ad and banner view in use are kept in fields, so a newer native ad
 * destroys the older one and onDestroy releases both.
 */
package solritro.encode.camnangtet;

import android.app.Activity;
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

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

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

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;

import com.google.android.gms.ads.nativead.NativeAdOptions;

public class PhongTucActivity extends AppCompatActivity{

	/**
	 * Loaded once in onCreate; titles and rows use semibold, info text uses regular.
	 */
	Typeface semiboldTypeface, regularTypeface;
	/**
	 * Every info row is appended here; it must be set before loadInfoRows.
	 */
	LinearLayout mainLayout;
	@BindView(R.id.lay_ads) LinearLayout lay_ads;

	/**
	 * Remains null if loadBannerAd returned early; onDestroy checks for that.
	 */
	AdView bannerAdView;
	/**
	 * Current native ad, destroyed by showNativeAd when a newer one arrives.
	 */
	NativeAd nativeAd;
	@BindString(R.string.id_admob_native) String id_admob_native_1;
	@BindString(R.string.id_admob_bannerMediation) String id_admob_bannerMediation;

	/**
	 * Set by setupMoreList; codes 10 to 14 read indexes 0 to 4.
	 */
	private ArrayList<ObjectMore> moreItems;
	/**
	 * Updated only by onNativeAdFailed and loadNativeAd.
	 */
	int failedAdCount = 0;
	int nativeLoadCount = 0;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phongtuc_tet);
		// Must follow setContentView, and must precede the ad loads, which use the bound ids and
		// lay_ads.
		ButterKnife.bind(this);

		// Both requests complete later through their listeners; rows are built meanwhile.
		loadNativeAd(this);
		loadBannerAd(this);

		//Tải nội dung
		mainLayout = (LinearLayout) findViewById(R.id.lay_main);
		semiboldTypeface = Typeface.createFromAsset(getAssets(), getResources().getString(R.string.font_OpenSans_Semibold));
		regularTypeface = Typeface.createFromAsset(getAssets(), getResources().getString(R.string.font_OpenSans_Regular));
		// The title view is a local lookup here, not a bound field, and no title text is set on
		// it.
		TextView txt_title = findViewById(R.id.txt_title);
		txt_title.setTypeface(semiboldTypeface);
		// The back click is routed through onBackButtonClick to action code 100.
		findViewById(R.id.btn_backphongtuc_tet).setOnClickListener(view -> onBackButtonClick(view));

		// Depends on mainLayout and the typefaces assigned above.
		loadInfoRows();
		setupMoreList();
		FBAnalytics.pushEventScreen(this, "PhongTucActivity");
		((TetApplication) getApplication()).onAppForegrounded();
	}

	@Override
	public void onDestroy() {
		if (null != bannerAdView) bannerAdView.destroy();
		if (null != nativeAd) nativeAd.destroy();
		super.onDestroy();
	}

	/**
	 * The finish itself happens later, in handleMoreItemClick, once the interstitial manager runs
	 * the callback.
	 */
	private void onBackButtonClick(View view) {
		showInterstitialThenAction(100);

	}


	/**
	 * Reads ids 1 through getMaxID inclusive and skips those with no record; a max of 4 with id 2
	 * absent yields three rows. getMaxID is re-evaluated on each loop test.
	 */
	public void loadInfoRows() {
		DataBaseAdapter mydb = new DataBaseAdapter(this);
		for (int i = 1; i <= mydb.getMaxID("PHONGTUCTET"); i++) {
			ObjectPhongTucTet myData = mydb.getDataPhongTucTet("PHONGTUCTET", i);
			if (myData != null)
				addInfoRow(myData.getTitle(), myData.getInfo(), false);
		}
	}

	/**
	 * value sets the starting state: true is expanded with ic_tru, false is collapsed with
	 * ic_cong. The only caller passes false.
	 */
	private void addInfoRow(String title, String infos, boolean value) {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View rowView = inflater.inflate(R.layout.item_phongtuctet_info, null);
		CheckedTextView title_phieu = (CheckedTextView) rowView.findViewById(R.id.txt_label);
		TextView info_phieu = (TextView) rowView.findViewById(R.id.txt_info);

		if (value) {
			title_phieu.setChecked(true);
			info_phieu.setVisibility(View.VISIBLE);
			title_phieu.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_tru, 0, 0, 0);
		} else {
			title_phieu.setChecked(false);
			info_phieu.setVisibility(View.GONE);
			title_phieu.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_cong, 0, 0, 0);
		}

		title_phieu.setText(title);
		info_phieu.setText(infos);

		title_phieu.setTypeface(semiboldTypeface);
		info_phieu.setTypeface(regularTypeface);

		// Each row's click flips only its own title and info views.
		title_phieu.setOnClickListener(v -> toggleInfoRow(title_phieu, info_phieu, v));
		mainLayout.addView(rowView);
	}

	/**
	 * The checked flag is the row's state; flipping it also swaps the icon and shows or hides the
	 * info text.
	 */
	private static void toggleInfoRow(CheckedTextView checkedTextView, TextView textView, View view) {
		if (!checkedTextView.isChecked()) {
			checkedTextView.setChecked(true);
			checkedTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_tru, 0, 0, 0);
			textView.setVisibility(View.VISIBLE);
		} else {
			checkedTextView.setChecked(false);
			checkedTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_cong, 0, 0, 0);
			textView.setVisibility(View.GONE);
		}
	}

	/**
	 * Counts the request and loads into lay_ads_native with the bound native ad id.
	 */
	private void loadNativeAd(Activity activity) {
		nativeLoadCount++;
		LinearLayout lay_nativeAd = (LinearLayout) findViewById(R.id.lay_ads_native);
		requestNativeAd(activity, lay_nativeAd, id_admob_native_1);
	}

	/**
	 * Loaded ads are handed to showNativeAd, with video starting muted. Success makes the
	 * container visible; failure only increments failedAdCount.
	 */
	private void requestNativeAd(Activity activity, LinearLayout layout, String adKey) {
		AdLoader.Builder builder = new AdLoader.Builder(activity, adKey)
				.forNativeAd(nativeAd -> showNativeAd(layout, nativeAd));

		VideoOptions videoOptions = new VideoOptions.Builder()
				.setStartMuted(true)
				.build();

		NativeAdOptions adOptions = new NativeAdOptions.Builder()
				.setVideoOptions(videoOptions)
				.build();

		builder.withNativeAdOptions(adOptions);
		builder.withAdListener(new AdListener() {
			@Override
			public void onAdFailedToLoad(LoadAdError loadAdError) {
				super.onAdFailedToLoad(loadAdError);
				onNativeAdFailed();
			}

			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				layout.setVisibility(View.VISIBLE);
			}
		}).build().loadAd(new AdRequest.Builder().build());
	}

	void onNativeAdFailed() {
		failedAdCount++;
	}

	/**
	 * Only one native ad is held: any earlier ad is destroyed before the field is replaced, and a
	 * new NativeAdView is inflated each time.
	 */
	private void showNativeAd(LinearLayout layout, NativeAd ad) {
		if (nativeAd != null) {
			Log.d("dev042", "Destroy Native ads when it exist");
			nativeAd.destroy();
		}
		nativeAd = ad;
		NativeAdView adView = (NativeAdView) getLayoutInflater().inflate(R.layout.ad_native_mediation_info, null);
		populateNativeAdView(nativeAd, adView);
		// Drops the previous ad view before adding the new one.
		layout.removeAllViews();
		layout.addView(adView);
	}

	/**
	 * Wires the asset views into the ad view and fills them. A null call to action or icon hides
	 * its view; the call to action is shown upper-cased.
	 */
	private void populateNativeAdView(NativeAd nativeAd, NativeAdView adView) {
		VideoController vc = nativeAd.getMediaContent().getVideoController();

		// Does nothing beyond the default onVideoEnd.
		vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
			@Override
			public void onVideoEnd() {
				super.onVideoEnd();
			}
		});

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
			((TextView) adView.getCallToActionView()).setText(nativeAd.getCallToAction().toUpperCase());
		}


		if (nativeAd.getIcon() == null) {
			adView.getIconView().setVisibility(View.GONE);
		} else {
			((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
			adView.getIconView().setVisibility(View.VISIBLE);
		}

		// Done after every asset view is registered and filled.
		adView.setNativeAd(nativeAd);
	}

	private void setupMoreList() {
		LinearLayout moreLayout = findViewById(R.id.lay_more);
		// The item list is stored for handleMoreItemClick; taps send their int through
		// showInterstitialThenAction.
		MoreListHelper moreList = new MoreListHelper(this, moreLayout, 2);
		// Lấy danh sách dữ liệu và lưu vào biến toàn cục nếu cần
		moreItems = moreList.getMoreItems();
		moreList.setOnItemClickListener(this::showInterstitialThenAction);
	}



	/**
	 * With no connection reported, lay_ads is hidden and no AdView is created. Otherwise the
	 * AdView is only put into lay_ads after it loads, and a failed load hides the container.
	 */
	public void loadBannerAd(Activity activity) {
		if (!InternetConnection.checkMobileInternetConnect(activity)) {
			hideBannerAd();
			return;
		}
		bannerAdView = new AdView(activity);
		bannerAdView.setAdSize(GlobalFuntion.getAdSize(this));
		bannerAdView.setAdUnitId(id_admob_bannerMediation);

		AdRequest adRequest = new AdRequest.Builder().build();
		bannerAdView.loadAd(adRequest);

		bannerAdView.setAdListener(new AdListener() {
			@Override
			public void onAdFailedToLoad(LoadAdError adError) {
				super.onAdFailedToLoad(adError);
				hideBannerAd();
			}

			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				// Removing first means a repeated onAdLoaded does not try to add an AdView that
				// already has a parent, which Android refuses.
				lay_ads.removeAllViews();
				lay_ads.addView(bannerAdView);
				lay_ads.setVisibility(View.VISIBLE);
			}
		});
	}

	public void hideBannerAd() {
		lay_ads.setVisibility(View.GONE);
	}

	/**
	 * The action waits for the manager to call the callback.
	 */
	private void showInterstitialThenAction(int action) {
		InterstitialAdManager.getInstance().showInterstitialAd(PhongTucActivity.this, () -> runAction(action));
	}

	private void runAction(int action) {
		handleMoreItemClick(action);
	}

	private void handleMoreItemClick(int action) {
		// Codes 10 to 14 log and open moreItems.get(action - 10), and 100 logs and finishes. Any other
		// code does nothing.
		switch (action) {
			case 10:
				// Event name is the position prefix plus the item's title.
				FBAnalytics.pushEventMoreFuntion(PhongTucActivity.this, "pos_0_phongtuc_" + moreItems.get(0).getTitle());
				startActivity(moreItems.get(0).getIntent());
				break;
			case 11:
				FBAnalytics.pushEventMoreFuntion(PhongTucActivity.this, "pos_1_phongtuc_" + moreItems.get(1).getTitle());
				startActivity(moreItems.get(1).getIntent());
				break;
			case 12:
				FBAnalytics.pushEventMoreFuntion(PhongTucActivity.this, "pos_2_phongtuc_" + moreItems.get(2).getTitle());
				startActivity(moreItems.get(2).getIntent());
				break;
			case 13:
				FBAnalytics.pushEventMoreFuntion(PhongTucActivity.this, "pos_3_phongtuc_" + moreItems.get(3).getTitle());
				startActivity(moreItems.get(3).getIntent());
				break;
			case 14:
				FBAnalytics.pushEventMoreFuntion(PhongTucActivity.this, "pos_4_phongtuc_" + moreItems.get(4).getTitle());
				startActivity(moreItems.get(4).getIntent());
				break;
			// Code sent by onBackButtonClick.
			case 100:
				FBAnalytics.pushEventFuntion(PhongTucActivity.this, "btnback_phongtuc");
				finish();
				break;
		}
	}

}
