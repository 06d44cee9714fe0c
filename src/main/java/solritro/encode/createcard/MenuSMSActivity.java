/*
 * Shows the greeting-message menu: a title, a set of category rows, a custom-message row, a back
 * button and a helper-built list of extra items, with an adaptive banner ad at the bottom of the
 * layout. Each tap becomes an integer action code that goes to showAdThenAction, which hands
 * performAction to InterstitialAdManager as a callback. When the callback runs, performAction
 * opens CustomSMS, opens InfoSMSActivity with the category held in selectedType, starts an extra
 * item's intent, or finishes. ButterKnife must bind before the banner is loaded, because
 * loadBannerAd reads both bound fields.
 */
package solritro.encode.createcard;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import more.MoreListHelper;

import solritro.encode.object.ObjectMore;
import solritro.encode.object.ObjectWish;
import solritro.encode.singleton.FBAnalytics;
import solritro.encode.singleton.InterstitialAdManager;
import solritro.encode.tetnguyendan.R;
import solritro.encode.tetnguyendan.TetApplication;
import solritro.encode.utils.GlobalFuntion;
import solritro.encode.utils.GlobalValue;
import solritro.encode.utils.InternetConnection;

import java.util.ArrayList;

import com.google.android.gms.ads.LoadAdError;

public class MenuSMSActivity extends AppCompatActivity implements View.OnClickListener {
	Typeface semiboldTypeface, regularTypeface;
	AdView bannerAdView;
	@BindView(R.id.lay_ads)
	LinearLayout lay_ads;
	@BindString(R.string.id_admob_bannerMediation)
	String id_admob_bannerMediation;
	/**
	 * Category code sent to InfoSMSActivity; onClick writes it before queuing action 2, and
	 * performAction reads it only when the callback runs, so the last value written wins.
	 */
	String selectedType = "";
	/**
	 * Items from MoreListHelper; actions 10 to 14 read the entry at index actionType - 10.
	 */
	private ArrayList<ObjectMore> moreItems;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu_chuctet);
		// Binding must come before loadBannerAd: it fills lay_ads and id_admob_bannerMediation,
		// and without it hideBannerAd would hit a null layout and the ad unit id would be null.
		ButterKnife.bind(this);
		loadBannerAd(this);
		initViews();
		setupMoreMenu();
		FBAnalytics.pushEventScreen(this, "MenuSMSActivity");
		((TetApplication) getApplication()).onAppForegrounded();
	}

	@Override
	public void onDestroy() {
		// bannerAdView stays null when loadBannerAd returned early for lack of a connection, so
		// only a banner that was created is destroyed.
		if (bannerAdView != null) {
			bannerAdView.destroy();
		}
		super.onDestroy();
	}

	private void setupMoreMenu() {
		LinearLayout lay_more = (LinearLayout) findViewById(R.id.lay_more);
		MoreListHelper moreHelper = new MoreListHelper(this, lay_more, 6);
		moreItems = moreHelper.getMoreItems();
		// The helper's click codes go straight into showAdThenAction, so they share
		// performAction's switch with this screen's own codes; only 10 to 14 are handled there,
		// and any other code falls to default.
		moreHelper.setOnItemClickListener((menuAction) -> showAdThenAction(menuAction));
	}

	public void initViews() {
		// Both fonts load from asset paths kept in string resources; createFromAsset throws if a
		// path names no asset.
		semiboldTypeface = Typeface.createFromAsset(this.getAssets(), getResources().getString(R.string.font_OpenSans_Semibold));
		regularTypeface = Typeface.createFromAsset(this.getAssets(), getResources().getString(R.string.font_OpenSans_Regular));
		((TextView) findViewById(R.id.lbl_title)).setTypeface(semiboldTypeface);
		TextView txt_custom = (TextView) findViewById(R.id.txt_custom);
		// Every row uses this activity as its listener, and onClick tells the rows apart by view
		// id.
		txt_custom.setOnClickListener(this);
		txt_custom.setTypeface(semiboldTypeface);
		TextView txt_sms = (TextView) findViewById(R.id.txt_sms);
		txt_sms.setOnClickListener(this);
		txt_sms.setTypeface(semiboldTypeface);
		TextView txt_ctnormal = (TextView) findViewById(R.id.txt_ctnormal);
		txt_ctnormal.setOnClickListener(this);
		txt_ctnormal.setTypeface(semiboldTypeface);
		TextView txt_ctgrandparents = (TextView) findViewById(R.id.txt_ctgrandparents);
		txt_ctgrandparents.setOnClickListener(this);
		txt_ctgrandparents.setTypeface(semiboldTypeface);
		TextView txt_ctparents = (TextView) findViewById(R.id.txt_ctparents);
		txt_ctparents.setOnClickListener(this);
		txt_ctparents.setTypeface(semiboldTypeface);
		TextView txt_ctteacher = (TextView) findViewById(R.id.txt_ctteacher);
		txt_ctteacher.setOnClickListener(this);
		txt_ctteacher.setTypeface(semiboldTypeface);
		TextView txt_ctlove = (TextView) findViewById(R.id.txt_ctlove);
		txt_ctlove.setOnClickListener(this);
		txt_ctlove.setTypeface(semiboldTypeface);
		TextView txt_ctboss = (TextView) findViewById(R.id.txt_ctboss);
		txt_ctboss.setOnClickListener(this);
		txt_ctboss.setTypeface(semiboldTypeface);
		TextView txt_ctpowem = (TextView) findViewById(R.id.txt_ctpowem);
		txt_ctpowem.setOnClickListener(this);
		txt_ctpowem.setTypeface(semiboldTypeface);
		findViewById(R.id.btn_back).setOnClickListener(this);
	}

	public void loadBannerAd(Activity act) {
		// With no connection the ad area is hidden and bannerAdView is left null, which onDestroy
		// checks for.
		if (!InternetConnection.checkMobileInternetConnect(act)) {
			hideBannerAd();
			return;
		}
		bannerAdView = new AdView(act);
		bannerAdView.setAdSize(GlobalFuntion.getAdSize(MenuSMSActivity.this));// set size banner and mediation
		bannerAdView.setAdUnitId(id_admob_bannerMediation);

		AdRequest adRequest = new AdRequest.Builder().build();
		bannerAdView.loadAd(adRequest);

		bannerAdView.setAdListener(new com.google.android.gms.ads.AdListener() {
			@Override
			public void onAdFailedToLoad(LoadAdError errorCode) {
				// gone layout ads
				super.onAdFailedToLoad(errorCode);
				hideBannerAd();
			}

			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				// Clearing first keeps addView from throwing when the banner already sits in
				// lay_ads, as it does if onAdLoaded fires again for a later ad.
				lay_ads.removeAllViews();
				lay_ads.addView(bannerAdView);
				lay_ads.setVisibility(View.VISIBLE);
			}
		});
	}

	public void hideBannerAd() {
		lay_ads.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// The custom row leaves selectedType unchanged because action 1 does not read it.
			case R.id.txt_custom:
				showAdThenAction(1);
				break;
			// Each category row logs its name, stores its own code and queues action 2; for
			// example, txt_ctteacher stores "5", which performAction(2) then puts under
			// GlobalValue.KEY_INTENT_MENUSMS.
			case R.id.txt_sms:
				FBAnalytics.pushEvent(MenuSMSActivity.this, "MenuSMS", "txt_sms");
				selectedType = "1";
				showAdThenAction(2);
				break;
			case R.id.txt_ctnormal:
				FBAnalytics.pushEvent(MenuSMSActivity.this, "MenuSMS", "txt_ctnormal");
				selectedType = "2";
				showAdThenAction(2);
				break;
			case R.id.txt_ctgrandparents:
				FBAnalytics.pushEvent(MenuSMSActivity.this, "MenuSMS", "txt_ctgrandparents");
				selectedType = "3";
				showAdThenAction(2);
				break;
			case R.id.txt_ctparents:
				FBAnalytics.pushEvent(MenuSMSActivity.this, "MenuSMS", "txt_ctparents");
				selectedType = "4";
				showAdThenAction(2);
				break;
			case R.id.txt_ctteacher:
				FBAnalytics.pushEvent(MenuSMSActivity.this, "MenuSMS", "txt_ctteacher");
				selectedType = "5";
				showAdThenAction(2);
				break;
			case R.id.txt_ctlove:
				FBAnalytics.pushEvent(MenuSMSActivity.this, "MenuSMS", "txt_ctlove");
				selectedType = "6";
				showAdThenAction(2);
				break;
			case R.id.txt_ctboss:
				FBAnalytics.pushEvent(MenuSMSActivity.this, "MenuSMS", "txt_ctboss");
				selectedType = "7";
				showAdThenAction(2);
				break;
			case R.id.txt_ctpowem:
				selectedType = "10";
				FBAnalytics.pushEvent(MenuSMSActivity.this, "MenuSMS", "txt_ctpowem");
				showAdThenAction(2);
				break;
			case R.id.btn_back:
				// Back also goes through the interstitial step, so finish runs from the callback
				// rather than here.
				showAdThenAction(100);
				break;
			default:
				break;
		}
	}

	/**
	 * Tách logic action ra khỏi listener
	 */
	private void performAction(int actionType) {
		// Codes 1, 2 and 100 come from onClick, and 10 to 14 arrive through the more-menu
		// listener; any other code does nothing.
		switch (actionType) {
			case 1:
				FBAnalytics.pushEventFuntion(MenuSMSActivity.this, "btncustom_menusms");
				// A new wish with empty info and type 0 is sent under "ObjectWish", with
				// "CustomSMS" as KeyIntent.
				ObjectWish objectWish = new ObjectWish();
				objectWish.setInfo("");
				objectWish.setType(0);
				Intent intent = new Intent(this, CustomSMS.class);
				Bundle bundle = new Bundle();
				bundle.putString("KeyIntent", "CustomSMS");
				bundle.putSerializable("ObjectWish", objectWish);
				intent.putExtras(bundle);
				startActivity(intent);
				break;
			case 2:
				FBAnalytics.pushEventFuntion(MenuSMSActivity.this, "btninfosms_menusms");
				Intent infoIntent = new Intent(this, InfoSMSActivity.class);
				Bundle infoBundle = new Bundle();
				infoBundle.putString("KeyIntent", "MenuSMS");
				// Sends the code from the last category tap, for example "10" after txt_ctpowem.
				infoBundle.putString(GlobalValue.KEY_INTENT_MENUSMS, "" + selectedType);
				infoIntent.putExtras(infoBundle);
				startActivity(infoIntent);
				break;
			case 100:
				FBAnalytics.pushEventFuntion(MenuSMSActivity.this, "btnback_menusms");
				finish();
				break;
			case 10:
				// Each case logs the item's position and title, then starts that item's intent;
				// code 12, for example, logs "pos_2_menusms_" plus the title of moreItems.get(2).
				// get throws IndexOutOfBoundsException if the helper returned fewer items than the
				// index needs.
				FBAnalytics.pushEventMoreFuntion(MenuSMSActivity.this, "pos_0_menusms_" + moreItems.get(0).getTitle());
				startActivity(moreItems.get(0).getIntent());
				break;
			case 11:
				FBAnalytics.pushEventMoreFuntion(MenuSMSActivity.this, "pos_1_menusms_" + moreItems.get(1).getTitle());
				startActivity(moreItems.get(1).getIntent());
				break;
			case 12:
				FBAnalytics.pushEventMoreFuntion(MenuSMSActivity.this, "pos_2_menusms_" + moreItems.get(2).getTitle());
				startActivity(moreItems.get(2).getIntent());
				break;
			case 13:
				FBAnalytics.pushEventMoreFuntion(MenuSMSActivity.this, "pos_3_menusms_" + moreItems.get(3).getTitle());
				startActivity(moreItems.get(3).getIntent());
				break;
			case 14:
				FBAnalytics.pushEventMoreFuntion(MenuSMSActivity.this, "pos_4_menusms_" + moreItems.get(4).getTitle());
				startActivity(moreItems.get(4).getIntent());
				break;
			default:
				break;
		}
	}

	/**
	 * Hiển thị quảng cáo rồi mới thực hiện action
	 */
	private void showAdThenAction(int actionType) {
		// The action runs only from InterstitialAdManager's callback, so whether and when it runs
		// depends on that manager; the lambda captures actionType, but selectedType and moreItems
		// are read from the fields at run time.
		InterstitialAdManager.getInstance().showInterstitialAd(MenuSMSActivity.this, () -> performAction(actionType));
	}
}
