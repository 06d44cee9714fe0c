/*
 * Shows a greeting card screen: the wish passed in the launching intent is laid over one of 23
 * background images, each paired by index with a text colour, and the user can cycle backgrounds
 * or save and share the rendered card. onCreate binds views, starts the banner ad, reads the wish,
 * wires buttons and lays out the text area in that order, because each step uses fields set by an
 * earlier one. Back, home and background changes go through an interstitial ad call whose callback
 * runs handleAction. Save and share first render the card bitmap into cardImageView, then pass
 * through the storage permission check and, when asked, its result callback.
 */
package solritro.encode.createcard;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

import solritro.encode.object.ObjectWish;
import solritro.encode.singleton.FBAnalytics;
import solritro.encode.singleton.InterstitialAdManager;
import solritro.encode.tetnguyendan.MainActivity;
import solritro.encode.tetnguyendan.R;
import solritro.encode.tetnguyendan.SplashActivity;
import solritro.encode.tetnguyendan.TetApplication;
import solritro.encode.utils.GlobalFuntion;
import solritro.encode.utils.GlobalValue;
import solritro.encode.utils.InternetConnection;
import solritro.encode.utils.MyPopupMenu;

public class CreateCard extends FragmentActivity implements View.OnClickListener {
    TextView titleView;
    ImageView backgroundView;
    TextView infoTextView;
    /**
     * Filled by readIntentData; its info text and type drive the card text and its alignment here
     * and in the bitmap drawn for saving.
     */
    ObjectWish wish;
    @BindView(R.id.lay_card)
    RelativeLayout lay_card;
    @BindView(R.id.lay_control_info_2)
    RelativeLayout lay_control_info_2;
    @BindView(R.id.lay_ads)
    LinearLayout lay_ads;
    LinearLayout infoLayout;
    ImageView cardImageView;
    /**
     * Static, so the chosen background outlives this activity instance: reopening the screen in
     * the same process starts on the last index used.
     */
    public static int currentBackgroundIndex = 0;
    /**
     * Set in onCreate from backgroundDrawables.length and used for the wrap-around in onClick and
     * the counter in the title.
     */
    int backgroundCount;
    AdView adView;
    @BindString(R.string.id_admob_bannerMediation)
    String id_admob_bannerMediation;

    /**
     * Entry i is always used together with textColors[i] in showBackground and drawCardText, so
     * both arrays must keep the same length and order.
     */
    int[] backgroundDrawables = new int[]{
            R.drawable.thiep1_007b7c,
            R.drawable.thiep2_b01229,
            R.drawable.thiep3_ffffff,
            R.drawable.thiep4_901606,
            R.drawable.thiep5_ffffc6,
            R.drawable.thiep6_3a2796,
            R.drawable.thiep7_0048ff,
            R.drawable.thiep8_ffffff,
            R.drawable.thiep9_5a0201,
            R.drawable.thiep10_00666c,
            R.drawable.thiep11_ff0018,
            R.drawable.thiep12_833d04,
            R.drawable.thiep13_654d12,
            R.drawable.thiep14_ffffff,
            R.drawable.thiep15_ffd96c,
            R.drawable.thiep16_ffffff,
            R.drawable.thiep17_fff600,
            R.drawable.thiep18_ff0000,
            R.drawable.thiep19_ff1e00,
            R.drawable.thiep20_b12416,
            R.drawable.thiep21_fffcb0,
            R.drawable.thiep22_fac85f,
            R.drawable.thiep23_ffffff
    };

    /**
     * Each entry goes through Color.parseColor, so it must stay a valid hex colour string.
     */
    String[] textColors = new String[]{
            "#007b7c",
            "#b01229",
            "#ffffff",
            "#901606",
            "#ffffc6",
            "#3a2796",
            "#0048ff",
            "#ffffff",
            "#5a0201",
            "#00666c",
            "#ff0018",
            "#833d04",
            "#654d12",
            "#ffffff",
            "#ffd96c",
            "#ffffff",
            "#fff600",
            "#ff0000",
            "#ff1e00",
            "#b12416",
            "#fffcb0",
            "#fac85f",
            "#ffffff"
    };

    int backgroundHeight, backgroundWidth;
    /**
     * Set by the pre-draw listener in setupLayout; until the first layout pass they stay 0, so a
     * card drawn before then gets a top offset of 0.
     */
    int marginTop = 0, marginBottom = 0;

    /**
     * Runs after the interstitial step. Id 100 closes this screen, 101 starts MainActivity with
     * CLEAR_TOP so the activities above it in the task are removed, and 2 draws the background for
     * the index onClick already advanced. Any other id does nothing.
     */
    private void handleAction(int actionId) {
        switch (actionId) {
            case 100:
                FBAnalytics.pushEventFuntion(this, "btnback_createcard");
                finish();
                break;

            case 101:
                FBAnalytics.pushEventFuntion(this, "btnhome_createcard");
                startActivity(new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                break;

            case 2:
                showBackground(currentBackgroundIndex);
                break;
        }
    }

    /**
     * Finds the largest power-of-two step that keeps both halved sides at or above the request.
     * Example: 2000x2000 with 900x900 requested gives halves of 1000; 1000/1 passes, so the step
     * becomes 2; 1000/2 = 500 fails, so 2 is returned. An image that fits within both limits keeps
     * 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            // TÍNH TOÁN TỶ LỆ
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * Decodes twice: the first pass with inJustDecodeBounds fills only outWidth and outHeight
     * without allocating pixels, and the second decodes the full image with the computed
     * inSampleSize.
     */
    public static Bitmap decodeSampledBitmap(Resources res, int resId, int reqWidth, int reqHeight) {
        // Đọc kích thước của tài nguyên
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);

        // Tính toán kích thước mẫu
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        // Giải mã bitmap với inSampleSize đã tính toán
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, options);
    }

    private void setupLayout() {

        infoLayout = (LinearLayout) findViewById(R.id.lay_control_info);

        // xử lý layout
        lay_card.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removes itself on the first call, so the margins are computed once, after
                // lay_card has been measured; before that its measured sizes are 0.
                lay_card.getViewTreeObserver().removeOnPreDrawListener(this);

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                layoutParams.setMargins(
                        GlobalFuntion.getmarginLeftRight(getResources().getDisplayMetrics().density),
                        GlobalFuntion.getmarginTop2(lay_card.getMeasuredHeight(), lay_card.getMeasuredWidth()),
                        GlobalFuntion.getmarginLeftRight(getResources().getDisplayMetrics().density),
                        GlobalFuntion.getmarginBottom2(lay_card.getMeasuredHeight(), lay_card.getMeasuredWidth()));
                infoLayout.setLayoutParams(layoutParams);
                infoLayout.invalidate();

                // Kept for drawCardText, which passes it as the top offset of the saved bitmap.
                marginTop = GlobalFuntion.getmarginTop2(lay_card.getMeasuredHeight(), lay_card.getMeasuredWidth());
                marginBottom = GlobalFuntion.getmarginBottom2(lay_card.getMeasuredHeight(), lay_card.getMeasuredWidth());
                return true;
            }
        });

        // Type 0 centres the text and type 1 left-aligns it; any other type keeps the gravity from
        // the layout file.
        if (wish.getType() == 0) {
            //center
            infoLayout.setGravity(Gravity.CENTER);
            infoTextView.setGravity(Gravity.CENTER);
        } else {
            if (wish.getType() == 1) {
                infoLayout.setGravity(Gravity.LEFT);
                infoTextView.setGravity(Gravity.LEFT);
            }
        }

        // Đo kích thước của TextView
        infoTextView.measure(0, 0);

        // Draws the background the static index points to, which may be one picked on an earlier
        // visit.
        showBackground(currentBackgroundIndex);
    }

    private void onWriteStorageDenied(DialogInterface dialog, int id) {
        Toast.makeText(getApplicationContext(), getResources().getString(R.string.noti_false_accept_permission_writestorage), Toast.LENGTH_SHORT).show();
        dialog.cancel();
    }

    private boolean onPopupMenuItemClick(MenuItem item) {
        // Any item other than item2 to item7 is sent as 1.
        int menuID = 1;
        switch (item.getItemId()) {
            case R.id.item2:
                menuID = 2;
                break;
            case R.id.item3:
                menuID = 3;
                break;
            case R.id.item4:
                menuID = 4;
                break;
            case R.id.item5:
                menuID = 5;
                break;
            case R.id.item6:
                menuID = 6;
                break;
            case R.id.item7:
                menuID = 7;
                break;

        }

        //tracking
        FBAnalytics.pushEventFuntion(this, "btnpopupclick_infosms_createcard");

        Intent intent = new Intent(CreateCard.this, InfoSMSActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("KeyIntent", "CreateCard2");
        bundle.putSerializable("ObjectWish", wish);
        // Sent as a decimal string, for example "4" for item4.
        bundle.putString(GlobalValue.KEY_INTENT_MENUSMS, menuID + "");
        intent.putExtras(bundle);
        startActivity(intent);

        return true;
    }


    /**
     * Needs wish, from readIntentData, and backgroundCount to be set first; it uses both when
     * filling the text and the counter.
     */
    public void initViews() {
        cardImageView = ((ImageView) findViewById(R.id.img_shareface));
        infoTextView = (TextView) findViewById(R.id.txt_infosavecard);
        backgroundView = ((ImageView) findViewById(R.id.background));

        Typeface infoTypeface = Typeface.createFromAsset(getAssets(), getResources().getString(R.string.font_OpenSans_Regular));
        infoTextView.setTypeface(infoTypeface);
        infoTextView.setText(wish.getInfo());

        findViewById(R.id.btn_changebg).setOnClickListener(this);
        findViewById(R.id.btn_savecard).setOnClickListener(this);
        findViewById(R.id.btn_shareface).setOnClickListener(this);
        findViewById(R.id.btn_backcreateccard).setOnClickListener(this);
        findViewById(R.id.btn_homecreateccard).setOnClickListener(this);

        Typeface tf = Typeface.createFromAsset(getAssets(), getResources().getString(R.string.font_OpenSans_Semibold));
        titleView = ((TextView) findViewById(R.id.txt_title));
        titleView.setTypeface(tf);
        updateBackgroundCounter(currentBackgroundIndex);

        // Ẩn nút home khi splashMode == 2
        if (SplashActivity.splashMode == 2) {
            findViewById(R.id.btn_homecreateccard).setVisibility(View.GONE);
        }
    }


    /**
     * 0 when the save button started the save, 1 when the share button did. It lives in a field
     * because onRequestPermissionsResult may save later and reads it then.
     */
    int shareMode = 0;

    public void checkPermissionAndSave(String permission) {
        int currentapiVersion = Build.VERSION.SDK_INT;
        // Asks at runtime only from API 23 through 32. On other versions it saves straight away
        // without asking.
        if (currentapiVersion >= Build.VERSION_CODES.M && currentapiVersion <= Build.VERSION_CODES.S_V2) {
            // Check permission
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                // Request the permission
                requestPermissions(new String[]{permission}, 1);
            } else {
                // Permission already granted, perform the save operation
                GlobalFuntion.saveimage(this, ((BitmapDrawable) cardImageView.getDrawable()).getBitmap(), shareMode);
            }
        } else {
            // No runtime permission request on these versions
            GlobalFuntion.saveimage(this, ((BitmapDrawable) cardImageView.getDrawable()).getBitmap(), shareMode);
        }
    }

    // LOAD AD MOB
    public void loadAd(Activity activity) {
        //Check kết nối internet
        if (!InternetConnection.checkMobileInternetConnect(activity)) {
            // adView stays null on this path, which is why onDestroy checks it.
            hideAds();
            return;
        }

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
                // Clearing first keeps a single ad view in lay_ads if onAdLoaded fires again.
                lay_ads.removeAllViews();
                lay_ads.addView(adView);
                lay_ads.setVisibility(View.VISIBLE);
            }
        });
    }

    public void showBackground(int index) {
        // Only the matching index is drawn; an index outside the array changes nothing.
        for (int i = 0; i < backgroundDrawables.length; i++) {
            if (index == i) {
                // Requests about 900x900, so a large resource is decoded at a power-of-two
                // fraction of its size, as traced in calculateInSampleSize.
                backgroundView.setImageBitmap(decodeSampledBitmap(getResources(), backgroundDrawables[i], 900, 900));

                infoTextView.setTextColor(Color.parseColor(textColors[i]));

                // Records the view's size after layout, once per call. Here the values are only
                // logged.
                backgroundView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        backgroundView.getViewTreeObserver().removeOnPreDrawListener(this);
                        backgroundHeight = backgroundView.getMeasuredHeight();
                        backgroundWidth = backgroundView.getMeasuredWidth();

                        Log.d("mnx293", "with::" + backgroundWidth + ":height:" + backgroundHeight);

                        return true;
                    }
                });
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btnSMSCustom:
                FBAnalytics.pushEventFuntion(this, "btncustomsms_createcard");
                Intent intentCustom = new Intent(CreateCard.this, CustomSMS.class);
                Bundle bundle = new Bundle();
                bundle.putString("KeyIntent", "CreateCard");
                bundle.putSerializable("ObjectWish", wish);
                intentCustom.putExtras(bundle);
                startActivity(intentCustom);
                break;

            case R.id.btnLibrary:
                FBAnalytics.pushEventFuntion(this, "btnshowpopuplibrary_createcard");
                showpopup(v);
                break;

            case R.id.btn_backcreateccard:
                showInterstitialThen(100);
                break;
            case R.id.btn_changebg:
                // Wraps past the last background: with 23 entries, index 22 becomes 23, which is
                // above 22, so it resets to 0.
                currentBackgroundIndex++;
                if (currentBackgroundIndex > backgroundCount - 1) {
                    currentBackgroundIndex = 0;
                }

                // The counter updates at once, while the image changes only when the interstitial
                // callback runs action 2.
                updateBackgroundCounter(currentBackgroundIndex);
                showInterstitialThen(2);
                break;
            case R.id.btn_homecreateccard:
                showInterstitialThen(101);
                break;
            case R.id.btn_savecard:
                FBAnalytics.pushEventFuntion(this, "btnsavecard_createcard");
                // Renders the card before the permission step, so the bitmap is ready for both an
                // immediate save and a save after the permission dialog.
                drawCardText(currentBackgroundIndex);
                shareMode = 0;
                checkPermissionAndSave(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                break;

            case R.id.btn_shareface:
                FBAnalytics.pushEventFuntion(this, "btnshareface_createcard");
                drawCardText(currentBackgroundIndex);
                shareMode = 1;
                checkPermissionAndSave(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.create_card);

        ButterKnife.bind(this);

        // Comes after ButterKnife.bind because it uses lay_ads and id_admob_bannerMediation.
        loadAd(this);

        // Must come before initViews, whose counter text reads backgroundCount.
        backgroundCount = backgroundDrawables.length;

        // readIntentData, initViews and setupLayout must run in this order: each uses wish or
        // views set by the one before.
        readIntentData();
        initViews();
        setupLayout();
        ((TetApplication) getApplication()).onAppBackgrounded();

        //Tracking
        FBAnalytics.pushEventScreen(this, "CreateCard");
    }

    @Override
    public void onDestroy() {
        if (adView != null) adView.destroy();
        super.onDestroy();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 1 comes from checkPermissionAndSave. An interrupted request answers with
        // empty arrays, which counts as a cancel.
        if (requestCode == 1 && grantResults.length > 0) {
            // A true rationale means the user denied but may be asked again. The dialog's yes
            // button retries checkPermissionAndSave, and cancel shows a toast.
            if (shouldShowRequestPermissionRationale(permissions[0])) {
                new AlertDialog.Builder(CreateCard.this)
                        .setTitle(getResources().getString(R.string.request_per))
                        .setMessage(getResources().getString(R.string.request_per_info_storage))
                        .setPositiveButton(getResources().getString(R.string.lbl_yes), (dialog, which) -> retrySave(dialog, which))
                        .setNegativeButton(getResources().getString(R.string.lbl_cancel), (dialog, which) -> onWriteStorageDenied(dialog, which))
                        .show();
            } else {
                // On a grant it saves with the shareMode the original click stored.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    GlobalFuntion.saveimage(this, ((BitmapDrawable) cardImageView.getDrawable()).getBitmap(), shareMode);
                } else {
                    // The denied, no-rationale case only shows a notice; its button just closes
                    // the dialog.
                    new AlertDialog.Builder(CreateCard.this)
                            .setTitle(getResources().getString(R.string.request_per))
                            .setMessage(getResources().getString(R.string.noti_nevel_request))
                            .setPositiveButton(getResources().getString(R.string.lbl_yes), (dialog, which) -> dismissDialog(dialog, which))
                            .show();
                }
            }
        }
    }

    private void retrySave(DialogInterface dialog, int which) {
        checkPermissionAndSave(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    public void showpopup(View v) {
        MyPopupMenu popup = new MyPopupMenu(CreateCard.this, v);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.popup_menu, popup.getMenu());
        popup.setOnMenuItemClickListener(item -> onPopupMenuItemClick(item));
        popup.show();
    }

    private void performAction(int actionId) {
        handleAction(actionId);
    }

    private void showInterstitialThen(int actionId) {
        // The action runs from the ad manager's callback rather than directly, so the ad step
        // comes first.
        InterstitialAdManager.getInstance().showInterstitialAd(this, () -> performAction(actionId));
    }

    /**
     * Uses the same index into both arrays, the wish's text and type, the on-screen text size in
     * pixels, and the marginTop from setupLayout.
     */
    public void drawCardText(int index) {
        // Tải và tạo bitmap từ resource drawable
        cardImageView.setImageBitmap(GlobalFuntion.drawMultilineTextToBitmap(this, backgroundDrawables[index], textColors[index],
                wish.getInfo(), wish.getType(), infoTextView.getTextSize(), marginTop));
    }


    public void readIntentData() {
        Intent intent = getIntent();
        // Expects the launching intent to carry an ObjectWish under "ObjectWish".
        wish = (ObjectWish) intent.getExtras().getSerializable("ObjectWish");
    }

    public void hideAds() {
        lay_ads.setVisibility(View.GONE);
    }

    public void updateBackgroundCounter(int currentIndex) {
        // Shows a 1-based position, for example "1/23" for index 0.
        titleView.setText("Hình nền tạo thiệp: " + (currentIndex + 1) + "/" + backgroundCount);
    }


}
