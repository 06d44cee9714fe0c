/*
 * Lets the user write or edit a greeting message, choose centered or left alignment, and pass it
 * on as a new ObjectWish to either the card builder or the share screen. onCreate binds views and
 * starts the banner. It then reads the incoming wish and origin tag, and only after that builds
 * the UI, because initViews ends in updateAlignment, which reads objectWish. The back, home and
 * done buttons all go through showInterstitialThen, so the interstitial manager decides when
 * performAction runs. The popup library opens InfoSMSActivity with the same origin tag and a
 * category number, and that screen can return here with a chosen wish.
 */
package solritro.encode.createcard;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import solritro.encode.object.ObjectWish;
import solritro.encode.singleton.InterstitialAdManager;
import solritro.encode.tetnguyendan.MainActivity;
import solritro.encode.tetnguyendan.R;
import solritro.encode.tetnguyendan.TetApplication;
import solritro.encode.utils.GlobalFuntion;
import solritro.encode.utils.GlobalValue;
import solritro.encode.utils.MyPopupMenu;

import static solritro.encode.singleton.FBAnalytics.pushEventFuntion;
import static solritro.encode.singleton.FBAnalytics.pushEventScreen;
import static solritro.encode.utils.InternetConnection.checkMobileInternetConnect;

public class CustomSMS extends AppCompatActivity implements View.OnClickListener {

    /**
     * Current alignment choice: 0 means centered and any other value means left. It is set from
     * the incoming wish and by the align buttons, then copied into the wish built on done.
     */
    int alignType = 0;
    EditText editText;
    TextView txt_alignleft;
    TextView txt_aligncenter;
    /**
     * Origin tag from the KeyIntent extra; it is passed unchanged to InfoSMSActivity. On done,
     * "CreateCard" (any case) sends the wish to CreateCard and anything else sends it to
     * ShareWish, so it must be non-null by then.
     */
    String from = "0";
    AdView adView;

    /**
     * Wish received in the intent; it supplies the initial alignment and text and is forwarded to
     * the library screen, but this class never modifies it.
     */
    ObjectWish objectWish;
    @BindString(R.string.id_admob_bannerMediation)
    String id_admob_bannerMediation;
    @BindView(R.id.lay_ads)
    LinearLayout lay_ads;

    //neu popup ra
    private boolean onPopupMenuItem(MenuItem item) {
        // Any item other than item2 to item7 falls back to category 1. For example, item4 sends
        // "4", which InfoSMSActivity maps to its CT_PARENTS table.
        int typeSPopup = 1;
        switch (item.getItemId()) {
            case R.id.item2:
                typeSPopup = 2;
                break;
            case R.id.item3:
                typeSPopup = 3;
                break;
            case R.id.item4:
                typeSPopup = 4;
                break;
            case R.id.item5:
                typeSPopup = 5;
                break;
            case R.id.item6:
                typeSPopup = 6;
                break;
            case R.id.item7:
                typeSPopup = 7;
                break;
        }

        pushEventFuntion(CustomSMS.this, "btnpopupclick_infosms_customsms");
        Intent intent = new Intent(CustomSMS.this, InfoSMSActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("KeyIntent", from);
        bundle.putSerializable("ObjectWish", objectWish);
        // The category goes as a string because InfoSMSActivity reads it with getString and parses
        // it back to an int.
        bundle.putString(GlobalValue.KEY_INTENT_MENUSMS, String.valueOf(typeSPopup));
        intent.putExtras(bundle);
        startActivity(intent);

        // Returning true marks the menu click as consumed.
        return true;
    }

    public void initViews() {
        editText = findViewById(R.id.txt_edittext);
        txt_alignleft = (TextView) findViewById(R.id.txt_alignleft);
        txt_aligncenter = (TextView) findViewById(R.id.txt_aligncenter);
        // These starting ticks are replaced by updateAlignment at the end of this method.
        txt_aligncenter.setCompoundDrawablesWithIntrinsicBounds(R.drawable.tick_click, 0, 0, 0);
        txt_alignleft.setCompoundDrawablesWithIntrinsicBounds(R.drawable.tick, 0, 0, 0);

        Typeface semiOpen = Typeface.createFromAsset(getAssets(), getResources().getString(R.string.font_OpenSans_Semibold));
        Typeface regularOpen = Typeface.createFromAsset(getAssets(), getResources().getString(R.string.font_OpenSans_Regular));

        editText.setTypeface(regularOpen);
        ((TextView) findViewById(R.id.txt_titlecustomcard)).setTypeface(semiOpen);
        txt_aligncenter.setTypeface(semiOpen);
        txt_alignleft.setTypeface(semiOpen);

        findViewById(R.id.txt_aligncenter).setOnClickListener(this);
        findViewById(R.id.txt_alignleft).setOnClickListener(this);
        findViewById(R.id.btn_backcustomcard).setOnClickListener(this);
        findViewById(R.id.btn_homecustomcard).setOnClickListener(this);
        findViewById(R.id.btn_donecustomcard).setOnClickListener(this);

        // Must run after the view fields above are assigned and after readIntentExtras, since it
        // uses editText, both align labels and objectWish.
        updateAlignment();
    }

    public void readIntentExtras() {
        // The extras bundle must be present; the wish and origin tag read here are needed by
        // initViews and by the done action.
        Bundle bundle = getIntent().getExtras();

        objectWish = (ObjectWish) bundle.getSerializable("ObjectWish");
        from = bundle.getString("KeyIntent");

    }

    public void updateAlignment() {
        // Type 0 centers the text and gives the center label the tick drawable. Any other type
        // aligns left and moves tick to the left label, and the other label gets tick_click.
        alignType = objectWish.getType();
        if (0 == alignType) {
            editText.setGravity(Gravity.CENTER);
            txt_aligncenter.setCompoundDrawablesWithIntrinsicBounds(R.drawable.tick, 0, 0, 0);
            txt_alignleft.setCompoundDrawablesWithIntrinsicBounds(R.drawable.tick_click, 0, 0, 0);
        } else {
            editText.setGravity(Gravity.LEFT);
            txt_aligncenter.setCompoundDrawablesWithIntrinsicBounds(R.drawable.tick_click, 0, 0, 0);
            txt_alignleft.setCompoundDrawablesWithIntrinsicBounds(R.drawable.tick, 0, 0, 0);
        }
        // Text is copied only when the wish's info is non-empty, so an empty message leaves the
        // EditText as laid out; info itself must not be null.
        if (!(objectWish.getInfo()).equalsIgnoreCase(""))
            editText.setText(objectWish.getInfo());


    }


    public void loadBannerAd(Activity activity) {
        // Ẩn banner
        if (!checkMobileInternetConnect(activity)) {
            hideAds();
            return;
        }

        // Hiển thị Banner
        adView = new AdView(activity);
        // lay_ads and the ad unit id are filled by ButterKnife.bind, so this method must run after
        // binding.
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
                // Clearing first leaves exactly one ad view in the container even if this callback
                // fires again.
                lay_ads.removeAllViews();
                lay_ads.addView(adView);
                lay_ads.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnLibrarySMS:
                pushEventFuntion(CustomSMS.this, "btnshowpopuplibrary_customsms");
                showpopup(v);
                break;
            case R.id.txt_aligncenter:
                pushEventFuntion(CustomSMS.this, "btnaligncenter_customsms");
                editText.setGravity(Gravity.CENTER);
                txt_aligncenter.setCompoundDrawablesWithIntrinsicBounds(R.drawable.tick, 0, 0, 0);
                txt_alignleft.setCompoundDrawablesWithIntrinsicBounds(R.drawable.tick_click, 0, 0, 0);
                // The done action reads alignType when building the new wish, so the latest tap
                // here decides the saved alignment.
                alignType = 0;
                break;
            case R.id.txt_alignleft:
                pushEventFuntion(CustomSMS.this, "btnalignleft_customsms");
                editText.setGravity(Gravity.LEFT);
                txt_aligncenter.setCompoundDrawablesWithIntrinsicBounds(R.drawable.tick_click, 0, 0, 0);
                txt_alignleft.setCompoundDrawablesWithIntrinsicBounds(R.drawable.tick, 0, 0, 0);
                alignType = 1;
                break;
            case R.id.btn_homecustomcard:
                showInterstitialThen(MULTI_GO_HOME);
                break;
            case R.id.btn_backcustomcard:
                showInterstitialThen(MULTI_GO_BACK);
                break;
            case R.id.btn_donecustomcard:
                // An empty message shows a toast and goes no further; whitespace-only text is not
                // empty and passes.
                if (editText.getText().toString().equalsIgnoreCase(""))
                    Toast.makeText(CustomSMS.this, "Bạn cần nhập thông điệp để có thể bắt đầu tạo thiệp", Toast.LENGTH_SHORT).show();
                else {
                    showInterstitialThen(MULTI_GO_CREATE_CARD);
                }
                break;
            default:

                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_card);
        // Binding supplies lay_ads and the ad unit string that loadBannerAd needs next.
        ButterKnife.bind(this);
        loadBannerAd(this);

        // readIntentExtras must come before initViews because updateAlignment reads objectWish.
        readIntentExtras();
        initViews();
        pushEventScreen(CustomSMS.this, "CustomSMS");
        ((TetApplication) getApplication()).onAppForegrounded();
    }

    @Override
    public void onDestroy() {
        if (adView != null)
            adView.destroy();
        super.onDestroy();
    }

    public void showpopup(View v) {
        // creating a popup menu
        MyPopupMenu myPopupMenu = new MyPopupMenu(this, v);
        // inflating menu from xml resource
        myPopupMenu.getMenuInflater().inflate(R.menu.popup_menu, myPopupMenu.getMenu());

        // Item clicks go to onPopupMenuItem, which opens the category list.
        myPopupMenu.setOnMenuItemClickListener(this::onPopupMenuItem);
        myPopupMenu.show();
    }

    private void performAction(int action) {
        switch (action) {
            case MULTI_GO_BACK:
                pushEventFuntion(CustomSMS.this, "btnback_customsms");
                finish();
                break;

            case MULTI_GO_HOME:
                pushEventFuntion(CustomSMS.this, "btnhome_customsms");
                Intent intent = new Intent(CustomSMS.this, MainActivity.class);
                // With CLEAR_TOP, if MainActivity is already in the task, the activities above it,
                // this one included, are finished.
                startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                break;

            case MULTI_GO_CREATE_CARD:
                // The fresh wish shadows the field, so the incoming wish is left untouched. Its id
                // is fixed at 1000, and it carries the edited text and the current alignType.
                ObjectWish objectWish = new ObjectWish();
                objectWish.setId(1000);
                objectWish.setInfo(editText.getText().toString());
                objectWish.setType(alignType);

                // No KeyIntent is sent onward, so CreateCard and ShareWish receive only the wish.
                if (from.equalsIgnoreCase("CreateCard")) {
                    pushEventFuntion(CustomSMS.this, "btncreatecard_customsms");
                    Intent cardIntent = new Intent(CustomSMS.this, CreateCard.class);
                    Bundle cardBundle = new Bundle();
                    cardBundle.putSerializable("ObjectWish", objectWish);
                    cardIntent.putExtras(cardBundle);
                    startActivity(cardIntent);
                } else {
                    pushEventFuntion(CustomSMS.this, "btnsharewish_customsms");
                    Intent shareIntent = new Intent(CustomSMS.this, ShareWish.class);
                    Bundle shareBundle = new Bundle();
                    shareBundle.putSerializable("ObjectWish", objectWish);
                    shareIntent.putExtras(shareBundle);
                    startActivity(shareIntent);
                }

                break;
        }
    }

    /**
     * These action codes are used only by this class's performAction and need only differ from
     * each other; InfoSMSActivity has its own set.
     */
    static final int MULTI_GO_BACK = 100;
    static final int MULTI_GO_HOME = 101;
    static final int MULTI_GO_CREATE_CARD = 1;

    private void showInterstitialThen(final int action) {
        // Navigation is deferred: the interstitial manager receives performAction as a callback
        // and decides when it runs.
        InterstitialAdManager.getInstance().showInterstitialAd(this, () -> performAction(action));
    }

    public void hideAds() {
        // GONE rather than INVISIBLE also gives up the banner's space in the layout.
        lay_ads.setVisibility(View.GONE);
    }
}
