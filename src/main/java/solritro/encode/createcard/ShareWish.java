/*
 * Shows one greeting wish received in the "ObjectWish" extra and lets the user step through the
 * other wishes of its parent table, copy it, send it by SMS in one of two modes, or open
 * card-making and editing screens, with a banner ad at the bottom. initViews must run before
 * bindWishFromIntent, which needs the views and the DataBaseAdapter that initViews creates.
 * bindWishFromIntent then sets curID, maxID and parentTable, which the next and back actions use
 * to page through rows with wraparound. Navigation taps go through showAdThenAction, so
 * performAction runs from InterstitialAdManager's callback, while copying and the SMS buttons act
 * at once.
 */
package solritro.encode.createcard;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import solritro.encode.database.DataBaseAdapter;
import solritro.encode.object.ObjectWish;
import solritro.encode.singleton.FBAnalytics;
import solritro.encode.singleton.InterstitialAdManager;
import solritro.encode.tetnguyendan.MainActivity;
import solritro.encode.tetnguyendan.R;
import solritro.encode.tetnguyendan.TetApplication;
import solritro.encode.utils.GlobalFuntion;
import solritro.encode.utils.InternetConnection;

import com.google.android.gms.ads.LoadAdError;

public class ShareWish extends AppCompatActivity implements View.OnClickListener {
	DataBaseAdapter dbAdapter;
	ObjectWish wish;
	TextView txt_title, txt_info;
	LinearLayout lay_control_info;
	/**
	 * Defaults used until bindWishFromIntent reads the wish; for a user-written wish they are
	 * never replaced, and paging is disabled instead.
	 */
	int curID = 1, maxID = 10;
	/**
	 * Table the wish came from; it stays empty for a user-written wish.
	 */
	String parentTable = "";
	AdView bannerAdView;
	@BindString(R.string.id_admob_bannerMediation)
	String id_admob_bannerMediation;
	@BindView(R.id.lay_ads)
	LinearLayout lay_ads;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_wish);
		ButterKnife.bind(this);
		loadBannerAd(this);
		initViews();
		// Must follow initViews, which creates txt_info, txt_title, lay_control_info and dbAdapter
		// used here.
		bindWishFromIntent();
		FBAnalytics.pushEventScreen(this, "ShareWish");
		((TetApplication) getApplication()).onAppForegrounded();
	}
	@Override
	public void onDestroy() {
		if (bannerAdView != null) {
			bannerAdView.destroy();
		}
		super.onDestroy();
	}
	public void initViews() {
		Typeface regular_OpenSan = Typeface.createFromAsset(this.getAssets(), getResources().getString(R.string.font_OpenSans_Regular));
		Typeface semibold_OpenSan = Typeface.createFromAsset(this.getAssets(), getResources().getString(R.string.font_OpenSans_Semibold));
		TextView txt_sendsms = (TextView) findViewById(R.id.txt_sendsms);
		txt_sendsms.setTypeface(semibold_OpenSan);
		txt_sendsms.setOnClickListener(this);
		TextView txt_creadcard = (TextView) findViewById(R.id.txt_creadcard);
		txt_creadcard.setTypeface(semibold_OpenSan);
		txt_creadcard.setOnClickListener(this);
		TextView txt_copy = (TextView) findViewById(R.id.txt_copy);
		txt_copy.setTypeface(semibold_OpenSan);
		txt_copy.setOnClickListener(this);
		findViewById(R.id.btn_back_sharewish).setOnClickListener(this);
		findViewById(R.id.btn_home_sharewish).setOnClickListener(this);
		findViewById(R.id.btn_combacksms).setOnClickListener(this);
		findViewById(R.id.btn_nextsms).setOnClickListener(this);
		findViewById(R.id.btn_smsvi).setOnClickListener(this);
		findViewById(R.id.btn_smsen).setOnClickListener(this);
		txt_title = (TextView) findViewById(R.id.txt_title_sharewish);
		txt_info = (TextView) findViewById(R.id.txt_info_sharewish);
		lay_control_info = (LinearLayout) findViewById(R.id.lay_control_info);
		txt_title.setTypeface(semibold_OpenSan);
		txt_info.setTypeface(regular_OpenSan);
		dbAdapter = new DataBaseAdapter(ShareWish.this);
		// Placeholder only; bindWishFromIntent replaces it with the wish from the extra.
		wish = new ObjectWish();
	}
	public void bindWishFromIntent() {
		Intent startingIntent = getIntent();
		// Requires extras holding "ObjectWish"; with no extras, getExtras() returns null and this
		// line throws NullPointerException.
		wish = (ObjectWish) startingIntent.getExtras().getSerializable("ObjectWish");
		txt_info.setText("" + wish.getInfo());
		// Type 0 centres the text, type 1 aligns it left, and any other type keeps the layout's
		// gravity; showWishAt repeats this rule, so the two must change together.
		if (wish.getType() == 0) {
			lay_control_info.setGravity(Gravity.CENTER);
			txt_info.setGravity(Gravity.CENTER);
		} else if (wish.getType() == 1) {
			lay_control_info.setGravity(Gravity.LEFT);
			txt_info.setGravity(Gravity.LEFT);
		}
		// id 1000 marks a wish written by the user, which has no neighbours to browse
		if (wish.getId() == 1000) {
			txt_title.setText("Lời chúc của bạn");
			// Disabling works because setOnClickListener in initViews already ran; setting a
			// listener after this would make these views clickable again.
			findViewById(R.id.btn_nextsms).setClickable(false);
			findViewById(R.id.btn_combacksms).setClickable(false);
		} else {
			parentTable = wish.getParentTable();
			// maxID bounds the paging in performAction; for example, wish 3 of a 20-row table
			// shows "3/20".
			maxID = dbAdapter.getMaxID(parentTable);
			txt_title.setText(wish.getId() + "/" + maxID);
			curID = wish.getId();
		}
	}
	public void loadBannerAd(Activity act) {
		if (!InternetConnection.checkMobileInternetConnect(act)) {
			hideBannerAd();
			return;
		}
		bannerAdView = new AdView(act);
		bannerAdView.setAdSize(GlobalFuntion.getAdSize(ShareWish.this));// set size banner and mediation
		bannerAdView.setAdUnitId(id_admob_bannerMediation);

		AdRequest adRequest = new AdRequest.Builder().build();
		bannerAdView.loadAd(adRequest);

		bannerAdView.setAdListener(new com.google.android.gms.ads.AdListener() {
			@Override
			public void onAdFailedToLoad(LoadAdError loadAdError) {
				// gone layout ads
				super.onAdFailedToLoad(loadAdError);
				hideBannerAd();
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

	public void hideBannerAd() {
		lay_ads.setVisibility(View.GONE);
	}
	public void showWishAt(int id) {
		// Loads row id of parentTable, then redraws the title, text and alignment with the same
		// rules as bindWishFromIntent.
		wish = dbAdapter.getDataTable(parentTable, id);
		txt_title.setText(wish.getId() + "/" + maxID);
		txt_info.setText("" + wish.getInfo());
		if (wish.getType() == 0) {
			lay_control_info.setGravity(Gravity.CENTER);
			txt_info.setGravity(Gravity.CENTER);
		} else if (wish.getType() == 1) {
			lay_control_info.setGravity(Gravity.LEFT);
			txt_info.setGravity(Gravity.LEFT);
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnEdit:
				showAdThenAction(5);
				break;
			case R.id.btn_back_sharewish:
				showAdThenAction(100);
				break;
			case R.id.btn_home_sharewish:
				showAdThenAction(101);
				break;
			case R.id.btn_combacksms:
				showAdThenAction(3);
				break;
			case R.id.btn_nextsms:
				showAdThenAction(2);
				break;
			// Both SMS buttons hide the chooser that txt_sendsms shows and send the wish text at
			// once, without an interstitial; they differ only in the boolean passed to sendSms.
			case R.id.btn_smsvi:
				FBAnalytics.pushEventFuntion(ShareWish.this, "btnLangeVI_sharewish");
				findViewById(R.id.lay_smsvi_en).setVisibility(View.GONE);
				GlobalFuntion.sendSms(ShareWish.this, wish.getInfo(), true);
				break;
			case R.id.btn_smsen:
				FBAnalytics.pushEventFuntion(ShareWish.this, "btnLangeEN_sharewish");
				findViewById(R.id.lay_smsvi_en).setVisibility(View.GONE);
				GlobalFuntion.sendSms(ShareWish.this, wish.getInfo(), false);
				break;
			case R.id.txt_copy:
				FBAnalytics.pushEventFuntion(ShareWish.this, "btncopy_sharewish");
				// Copies the wish text as plain text and confirms with a short toast.
				ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				ClipData clip = ClipData.newPlainText("label", wish.getInfo());
				clipboard.setPrimaryClip(clip);
				Toast.makeText(ShareWish.this, getResources().getString(R.string.noti_copydone), Toast.LENGTH_SHORT).show();
				break;
			case R.id.txt_creadcard:
				showAdThenAction(4);
				break;
			// Only reveals the chooser; the message itself is sent by btn_smsvi or btn_smsen.
			case R.id.txt_sendsms:
				FBAnalytics.pushEventFuntion(ShareWish.this, "btnSendsms_sharewish");
				findViewById(R.id.lay_smsvi_en).setVisibility(View.VISIBLE);
				break;
			default:
				break;
		}
	}
	/**
	 * Tách logic action ra khỏi listener
	 */
	private void performAction(int actionType) {
		switch (actionType) {
			case 101:
				FBAnalytics.pushEventFuntion(ShareWish.this, "btnhome_sharewish");
				// CLEAR_TOP removes the activities above MainActivity when it is already in the
				// task, instead of stacking another copy on top.
				Intent intent = new Intent(ShareWish.this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				break;
			case 2:
				FBAnalytics.pushEventFuntion(ShareWish.this, "btnnextsms_sharewish");
				// Wraps past the end: with maxID 20, curID 20 becomes 1, while curID 7 becomes 8.
				if (curID + 1 <= maxID)
					curID++;
				else curID = 1;
				showWishAt(curID);
				break;
			case 3:
				FBAnalytics.pushEventFuntion(ShareWish.this, "btnbacksms_sharewish");
				// Wraps past the start: curID 1 becomes maxID, for example 20.
				if (curID - 1 >= 1)
					curID--;
				else curID = maxID;
				showWishAt(curID);
				break;
			case 4:
				FBAnalytics.pushEventFuntion(ShareWish.this, "btncreatecard_sharewish");
				Intent startCustomWishIntent = new Intent(ShareWish.this, CreateCard.class);
				// This changes the wish field itself before it is sent to CreateCard, so the new
				// background count also stays on this screen's wish.
				wish.setCountBackgound("1");
				Bundle bundle = new Bundle();
				bundle.putSerializable("ObjectWish", wish);
				startCustomWishIntent.putExtras(bundle);
				startActivity(startCustomWishIntent);
				break;
			case 5:
				FBAnalytics.pushEventFuntion(ShareWish.this, "btncustomsms_sharewish");
				Intent customIntent = new Intent(ShareWish.this, CustomSMS.class);
				Bundle customBundle = new Bundle();
				customBundle.putString("KeyIntent", "MenuSMS");
				customBundle.putSerializable("ObjectWish", wish);
				customIntent.putExtras(customBundle);
				startActivity(customIntent);
				// finish drops this screen from the back stack, so leaving CustomSMS does not
				// return here.
				finish();
				break;
			case 100:
				FBAnalytics.pushEventFuntion(ShareWish.this, "btnback_sharewish");
				finish();
				break;
			default:
				break;
		}
	}
	/**
	 * Hiển thị quảng cáo rồi mới thực hiện action
	 */
	private void showAdThenAction(int actionType) {
		// The lambda captures actionType; curID, maxID and wish are read from the fields when the
		// callback runs.
		InterstitialAdManager.getInstance().showInterstitialAd(ShareWish.this, () -> performAction(actionType));
	}
}
