/*
 * Shows one category of stored greeting messages in a list and forwards the tapped one to the next
 * screen. The category number in the intent picks both the database table and the screen title.
 * onCreate must run initViews before readIntentExtras, which writes into titleScreen, and
 * readIntentExtras before loadWishList, which reads parentTable. The adapter is built on
 * allObjectWish, so loadWishList fills that same list and then notifies the adapter. A tap stores
 * the wish, tags it with its table and goes through the interstitial manager to performAction,
 * where the KeyIntent origin decides between CustomSMS, CreateCard and ShareWish.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.WishAdapter;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import solritro.encode.database.DataBaseAdapter;
import solritro.encode.object.ObjectWish;
import solritro.encode.singleton.InterstitialAdManager;
import solritro.encode.tetnguyendan.MainActivity;
import solritro.encode.tetnguyendan.R;
import solritro.encode.tetnguyendan.TetApplication;
import solritro.encode.utils.GlobalFuntion;
import solritro.encode.utils.GlobalValue;

import java.util.ArrayList;

import listener.OnItemClickListener;
import listener.RecyclerItemClickListener;

import static solritro.encode.singleton.FBAnalytics.pushEventFuntion;
import static solritro.encode.singleton.FBAnalytics.pushEventScreen;
import static solritro.encode.utils.InternetConnection.checkMobileInternetConnect;

public class InfoSMSActivity extends AppCompatActivity {

    TextView titleScreen;
    Typeface regularOpen;
    Typeface semiOpen;

    //quang cao
    AdView adView;

    RecyclerView recyclerView;
    WishAdapter myAdapter;
    @BindString(R.string.id_admob_bannerMediation)
    String id_admob_bannerMediation;
    @BindView(R.id.lay_ads)
    LinearLayout lay_ads;

    /**
     * Table names chosen by the category number; the chosen one is passed to DataBaseAdapter as
     * the table to read.
     */
    String typeSMSTEEN = "SMSTEEN";
    String typeNormal = "CT_NORMAL";
    String typeGrand = "CT_GRANDPARENTS";
    String typeParent = "CT_PARENTS";
    String typeTeah = "CT_TEACHER";
    String typeLove = "CT_LOVE";
    String typeBoss = "CT_BOSS";
    String typePowerfull = "CT_POWEM";

    /**
     * The SMSTEEN default is kept when the category number matches no case, for example 8.
     */
    String parentTable = "SMSTEEN";

    ObjectWish objectWish = new ObjectWish();
    /**
     * The tapped list entry, sent on by performAction; it starts as an empty wish.
     */
    ObjectWish selectedWish = new ObjectWish();
    String from = "0";

    /**
     * Backing list shared with WishAdapter; loadWishList appends to it without clearing, so every
     * call adds rows.
     */
    ArrayList<ObjectWish> allObjectWish = new ArrayList<>();

    private void performAction(int action) {
        switch (action) {
            case MULTI_GO_BACK:
                pushEventFuntion(InfoSMSActivity.this, "btnback_infosms");
                finish();
                break;
            case MULTI_GO_HOME:
                pushEventFuntion(InfoSMSActivity.this, "btnhome_infosms");
                Intent homeIntent = new Intent(InfoSMSActivity.this, MainActivity.class);
                startActivity(homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                break;
            case MULTI_GO_CREATE_CARD:
                // "CustomSMS" or "CreateCard" (any case) returns to the editor with the same
                // origin tag, so its done button later picks CreateCard or ShareWish from that
                // tag. The editor also prefills its text and alignment from the chosen wish.
                if (from.equalsIgnoreCase("CustomSMS") || from.equalsIgnoreCase("CreateCard")) {
                    pushEventFuntion(InfoSMSActivity.this, "btncustomsms_infosms");
                    Intent intent = new Intent(InfoSMSActivity.this, CustomSMS.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("KeyIntent", from);
                    bundle.putSerializable("ObjectWish", selectedWish);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if (from.equalsIgnoreCase("CreateCard2")) {
                    pushEventFuntion(InfoSMSActivity.this, "btncreatecard_infosms");
                    Intent intent = new Intent(InfoSMSActivity.this, CreateCard.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("KeyIntent", "CreateCard");
                    bundle.putSerializable("ObjectWish", selectedWish);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    pushEventFuntion(InfoSMSActivity.this, "btnsharewish_infosms");
                    Intent intent = new Intent(InfoSMSActivity.this, ShareWish.class);
                    intent.putExtra("ObjectWish", selectedWish);
                    startActivity(intent);
                }

                break;
        }
    }

    public void initViews() {
        findViewById(R.id.btn_back).setOnClickListener(this::onBackClicked);

        findViewById(R.id.btn_home).setOnClickListener(this::onHomeClicked);

        semiOpen = Typeface.createFromAsset(getAssets(), getResources().getString(R.string.font_OpenSans_Semibold));
        regularOpen = Typeface.createFromAsset(getAssets(), getResources().getString(R.string.font_OpenSans_Regular));
        titleScreen = (TextView) findViewById(R.id.txt_title);
        titleScreen.setTypeface(semiOpen);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        // allObjectWish is handed to the adapter while still empty; loadWishList fills it later
        // and then calls notifyDataSetChanged.
        myAdapter = new WishAdapter(allObjectWish, regularOpen, semiOpen);
        LinearLayoutManager verticalLayoutManager = new LinearLayoutManager(InfoSMSActivity.this);
        // set eventClick cho cac item

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(verticalLayoutManager);
        recyclerView.setAdapter(myAdapter);

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, recyclerView, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // selectedWish is the list element itself, so setParentTable also changes the entry in
                // allObjectWish. The tag records which table the wish came from.
                selectedWish = allObjectWish.get(position);
                selectedWish.setParentTable(parentTable);
                forwardAction(InfoSMSActivity.this, MULTI_GO_CREATE_CARD);
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        }));
    }

    /**
     * Static helper that lets the anonymous listener route through this instance's
     * showInterstitialThen.
     */
    static void forwardAction(InfoSMSActivity instance, int action) {
        instance.showInterstitialThen(action);
    }

    private void onBackClicked(View v) {
        showInterstitialThen(MULTI_GO_BACK);
    }

    private void onHomeClicked(View v) {
        showInterstitialThen(MULTI_GO_HOME);
    }

    public void readIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        // The category is read as a string and parsed below, so it must be present and numeric, or
        // parseInt throws NumberFormatException.
        String menuType = bundle.getString(GlobalValue.KEY_INTENT_MENUSMS);

        from = bundle.getString("KeyIntent");

        objectWish = (ObjectWish) bundle.getSerializable("ObjectWish");
        // kiem tra xe voi loai nao se hien thi loai do
        switch (Integer.parseInt(menuType)) {
            case 1:
                // Chọn SMS Teen
                parentTable = typeSMSTEEN;
                titleScreen.setText(getResources().getString(R.string.title_sms_smsteen));
                break;
            case 2:
                parentTable = typeNormal;
                titleScreen.setText(getResources().getString(R.string.title_sms_ctnormal));
                break;
            case 3:
                parentTable = typeGrand;
                titleScreen.setText(getResources().getString(R.string.title_sms_ctgrandparents));
                break;
            case 4:
                parentTable = typeParent;
                titleScreen.setText(getResources().getString(R.string.title_sms_ctparents));
                break;
            case 5:
                parentTable = typeTeah;
                titleScreen.setText(getResources().getString(R.string.title_sms_ctteacher));
                break;
            case 6:
                parentTable = typeLove;
                titleScreen.setText(getResources().getString(R.string.title_sms_ctlove));
                break;
            case 7:
                parentTable = typeBoss;
                titleScreen.setText(getResources().getString(R.string.title_sms_ctboss));
                break;
            case 10:
                parentTable = typePowerfull;
                titleScreen.setText(getResources().getString(R.string.txt_ct_powem));
                break;
        }
    }

    public void loadBannerAd(Activity activity) {
        // Ẩn banner
        if (!checkMobileInternetConnect(activity)) {
            hideAds();
            return;
        }

        // Hiển thị Banner
        adView = new AdView(activity);
        adView.setAdSize(GlobalFuntion.getAdSize(this));
        adView.setAdUnitId(id_admob_bannerMediation);
        AdRequest adRequest = new AdRequest.Builder().build();

        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                super.onAdFailedToLoad(adError);
                hideAds();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // Clearing first leaves exactly one ad view in the container.
                lay_ads.removeAllViews();
                lay_ads.addView(adView);
                lay_ads.setVisibility(View.VISIBLE);
            }
        });
    }

    public void loadWishList() {
        DataBaseAdapter dbAdapter = new DataBaseAdapter(InfoSMSActivity.this);
        ObjectWish wish;

        // Rows are fetched one at a time for ids 1 through the table's max id, and null results
        // are skipped. With max id 5 and no row 3, four wishes load; a max id of 0 loads none.
        int maxId = dbAdapter.getMaxID(parentTable);
        for (int id = 1; id <= maxId; id++) {
            wish = dbAdapter.getDataTable(parentTable, id);
            if (wish != null)
                allObjectWish.add(wish);
        }

        // The list given to the adapter in initViews was filled in place, so a change notification
        // is enough to redraw it.
        myAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nd_fullsms);
        // Binding first supplies lay_ads and the ad unit id to loadBannerAd.
        ButterKnife.bind(this);
        loadBannerAd(this);

        initViews();
        readIntentExtras();
        loadWishList();
        pushEventScreen(InfoSMSActivity.this, "InfoSMSActivity");
        ((TetApplication) getApplication()).onAppForegrounded();
    }

    @Override
    public void onDestroy() {
        if (adView != null)
            adView.destroy();
        super.onDestroy();
    }

    static final int MULTI_GO_BACK = 100;
    static final int MULTI_GO_HOME = 101;
    /**
     * MULTI_GO_CREATE_CARD is 2 here and 1 in CustomSMS; each class's switch sees only its own
     * codes.
     */
    static final int MULTI_GO_CREATE_CARD = 2;

    private void showInterstitialThen(final int action) {
        // The interstitial manager gets performAction as a callback and decides when navigation
        // happens.
        InterstitialAdManager.getInstance().showInterstitialAd(this, () -> performAction(action));
    }

    public void hideAds() {
        lay_ads.setVisibility(View.GONE);
    }
}
