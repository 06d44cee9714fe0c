/*
 * Shows the result screen for one birth date. It converts the solar date from the launching Intent
 * to a lunar year, reads that year's database row for the owner and a fixed row for the reference
 * year, and prints their details as coloured HTML. It then scores database rows 1 to 95 as
 * possible guests against both rows using stem, branch and element relation tables, keeps those
 * with a total of at least 7 of 12, sorts them by total and adds one expandable row for each.
 * Expanding a row builds comparison text from the stored scores. Back, home and more-menu taps all
 * pass through the interstitial manager before handleAction runs.
 */
package solritro.encode.tuoixongdat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import more.MoreListHelper;

import solritro.encode.database.DataBaseAdapter;
import solritro.encode.object.ObjectManagerXD;
import solritro.encode.object.ObjectMore;
import solritro.encode.object.ObjectXongDat;
import solritro.encode.singleton.FBAnalytics;
import solritro.encode.singleton.InterstitialAdManager;
import solritro.encode.tetnguyendan.MainActivity;
import solritro.encode.tetnguyendan.R;
import solritro.encode.tetnguyendan.TetApplication;
import solritro.encode.utils.ChangeDateLuna;
import solritro.encode.utils.GlobalFuntion;
import solritro.encode.utils.InternetConnection;

import java.util.ArrayList;

/**
 * Registered as the click listener for the back and home buttons in initViews; the more menu uses
 * a lambda instead. The fields are filled in onCreate order and are shared by the scoring and
 * text-building methods.
 */
public class InfoXongDatActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * These defaults hold until loadIntentData overwrites day, month, year and sex from the
     * Intent. sex 0 picks getBattrach in showOwnerInfo and any other value picks getBattrachnu.
     * yearIndex is the database row read into yearData.
     */
    int day = 1, month = 1, year = 1990, sex = 0, yearIndex = 41;
    TextView infoText;
    LinearLayout guestLayout;
    DataBaseAdapter dataAdapter;
    /**
     * Both start as empty objects from initViews. loadIntentData replaces ownerData with the row
     * for the owner's lunar year and yearData with row yearIndex.
     */
    ObjectXongDat ownerData, yearData;
    /**
     * Holds the guests that passed addIfCompatible, each with its six partial scores. After
     * populateGuestList, positions match the child order of guestLayout, and the row click
     * handlers rely on that.
     */
    ArrayList<ObjectManagerXD> guestScores;
    ChangeDateLuna lunarConverter;
    Typeface semiboldFont, regularFont;
    /**
     * Filled by initMoreMenu. handleAction codes 10 to 14 read positions 0 to 4, so a shorter list
     * makes ArrayList.get throw for the higher codes.
     */
    private ArrayList<ObjectMore> moreItems;

    /**
     * Created only when loadBannerAd finds a connection, so it stays null otherwise and onDestroy
     * checks for that.
     */
    AdView adView;
    /**
     * Filled by ButterKnife.bind in onCreate, which must run before loadBannerAd reads this id and
     * lay_ads.
     */
    @BindString(R.string.id_admob_bannerMediation)
    String id_admob_bannerMediation;

    @BindView(R.id.lay_ads)
    LinearLayout lay_ads;

    /**
     * Runs only after the interstitial step. Code 100 logs and closes the screen, 101 logs and
     * starts MainActivity with FLAG_ACTIVITY_CLEAR_TOP, and 10 to 14 log the title of more-menu
     * item 0 to 4 and start its Intent. Any other code does nothing.
     */
    private void handleAction(int action) {
        switch (action) {
            case 100:
                FBAnalytics.pushEventFuntion(this, "btnback_infoxongdat");
                finish();
                break;
            case 101:
                FBAnalytics.pushEventFuntion(this, "btnhome_infoxongdat");
                startActivity(new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                break;
            case 10:
                FBAnalytics.pushEventMoreFuntion(this, "pos_0_infoxongdat_" + moreItems.get(0).getTitle());
                startActivity(moreItems.get(0).getIntent());
                break;
            case 11:
                FBAnalytics.pushEventMoreFuntion(this, "pos_1_infoxongdat_" + moreItems.get(1).getTitle());
                startActivity(moreItems.get(1).getIntent());
                break;
            case 12:
                FBAnalytics.pushEventMoreFuntion(this, "pos_2_infoxongdat_" + moreItems.get(2).getTitle());
                startActivity(moreItems.get(2).getIntent());
                break;
            case 13:
                FBAnalytics.pushEventMoreFuntion(this, "pos_3_infoxongdat_" + moreItems.get(3).getTitle());
                startActivity(moreItems.get(3).getIntent());
                break;
            case 14:
                FBAnalytics.pushEventMoreFuntion(this, "pos_4_infoxongdat_" + moreItems.get(4).getTitle());
                startActivity(moreItems.get(4).getIntent());
                break;
        }
    }

    /**
     * Uses the CheckedTextView's checked state as the expanded flag. When unchecked it checks it,
     * shows both comparison views and switches the icon to ic_tru; when checked it reverses all of
     * that, using ic_cong.
     */
    private void toggleGuestDetail(CheckedTextView checkedText, TextView yearComparison, TextView yearComparison2024, int position, View view) {
        if (!checkedText.isChecked()) {
            checkedText.setChecked(true);
            checkedText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_tru, 0, 0, 0);
            yearComparison.setVisibility(View.VISIBLE);
            yearComparison2024.setVisibility(View.VISIBLE);
            // The texts are rebuilt on every expand rather than cached, so they always reflect
            // ownerData, yearData and the scores stored at this position.
            yearComparison.setText(Html.fromHtml("<font color=#f8d229>So với tuổi gia chủ: <br /></font> " + "<font color=#fff78f>" + buildOwnerCompareText(guestScores.get(position)) + "<br /></font>"));
            yearComparison2024.setText(Html.fromHtml("<font color=#f8d229>So với năm 2024: <br /></font> " + "<font color=#fff78f>" + buildYearCompareText(guestScores.get(position)) + "</font>"));
        } else {
            checkedText.setChecked(false);
            checkedText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_cong, 0, 0, 0);
            yearComparison.setVisibility(View.GONE);
            yearComparison2024.setVisibility(View.GONE);
        }
    }

    /**
     * MoreListHelper builds the menu inside lay_more. Its click callback passes an int code
     * through showAdThenAction, and handleAction acts on that code.
     */
    private void initMoreMenu() {
        LinearLayout moreMenuLayout = findViewById(R.id.lay_more);
        MoreListHelper moreListHelper = new MoreListHelper(this, moreMenuLayout, 7);
        moreItems = moreListHelper.getMoreItems();
        moreListHelper.setOnItemClickListener(this::showAdThenAction);
    }

    /**
     * Loads both fonts from assets, styles the titles and creates the adapter and empty data
     * holders. It must run before loadIntentData, which uses dataAdapter, infoText, guestLayout
     * and the fonts.
     */
    public void initViews() {
        semiboldFont = Typeface.createFromAsset(getAssets(), getResources().getString(R.string.font_OpenSans_Semibold));
        regularFont = Typeface.createFromAsset(getAssets(), getResources().getString(R.string.font_OpenSans_Regular));
        ((TextView) findViewById(R.id.txt_titleinfotxd)).setTypeface(semiboldFont);
        ((TextView) findViewById(R.id.txt_title_info)).setTypeface(semiboldFont);
        ((TextView) findViewById(R.id.txt_title_khach)).setTypeface(semiboldFont);
        infoText = findViewById(R.id.txt_infomain);
        infoText.setTypeface(regularFont);
        guestLayout = findViewById(R.id.lay_main_controlguest);
        // The activity itself is the listener, and onClick tells these two buttons apart by view
        // id.
        findViewById(R.id.btn_backinfotxd).setOnClickListener(this);
        findViewById(R.id.btn_homeinfotxd).setOnClickListener(this);
        lunarConverter = new ChangeDateLuna();
        dataAdapter = new DataBaseAdapter(this);
        ownerData = new ObjectXongDat();
        yearData = new ObjectXongDat();
        guestScores = new ArrayList<>();
    }

    // Database rows are indexed by lunar year, row 1 being 1924.
    public int getYearIndex(int day, int month, int year) {
        // changeDateLuna returns the lunar date as slash-separated text, and the third part is
        // taken as the lunar year. A missing part or non-numeric text is caught, and the code
        // falls back to 1990.
        String[] dateParts = ChangeDateLuna.changeDateLuna(day, month, year).split("/");
        int yearValue;

        try {
            yearValue = Integer.parseInt(dateParts[2]);
        } catch (Exception e) {
            e.printStackTrace();
            yearValue = 1990;
        }

        // Example: lunar year 1990 gives 1990 - 1924 + 1 = 67. No range check is made here.
        return (yearValue - 1924) + 1;
    }

    /**
     * Inflates one guest row with no parent, labels it with the guest's year, year name and total,
     * and wires its click to toggleGuestDetail for the same index. itemIndex must still be valid
     * in guestScores when the row is clicked.
     */
    public void addGuestRow(int itemIndex) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.item_layout_xongdat, null);
        CheckedTextView guestCheck = rowView.findViewById(R.id.txt_tuoikhach);
        TextView yearComparison = rowView.findViewById(R.id.txt_vsgiachu);
        TextView yearComparison2024 = rowView.findViewById(R.id.txt_vs2024);
        guestCheck.setChecked(false);
        guestCheck.setTypeface(semiboldFont);
        yearComparison.setTypeface(regularFont);
        yearComparison2024.setTypeface(regularFont);
        ObjectXongDat guestData = guestScores.get(itemIndex).getObjectXongDat();
        // Twelve is the highest possible total: addIfCompatible sums six scores, each at most 2.
        guestCheck.setText(guestData.getYear() + " - " + guestData.getYearname() + " : " + guestScores.get(itemIndex).getTongdiem() + "/12");
        // The lambda captures itemIndex and this row's three views, so each row toggles only its
        // own texts.
        rowView.setOnClickListener(view
                -> toggleGuestDetail(guestCheck, yearComparison, yearComparison2024, itemIndex, view));
        guestLayout.addView(rowView);
    }

    /**
     * The extras DAY, MONTH, YEAR and SEX arrive as strings and go through Integer.parseInt. A
     * missing bundle, a missing key or non-numeric text throws here and stops onCreate.
     */
    public void loadIntentData() {
        Bundle b = getIntent().getExtras();
        String dayStr = b.getString("DAY");
        String monthStr = b.getString("MONTH");
        String yearStr = b.getString("YEAR");
        String sexStr = b.getString("SEX");
        day = Integer.parseInt(dayStr);
        month = Integer.parseInt(monthStr);
        year = Integer.parseInt(yearStr);
        sex = Integer.parseInt(sexStr);
        // The owner row must be loaded before showOwnerInfo, whose guest scoring compares every
        // row against ownerData and yearData.
        ownerData = dataAdapter.getdataXD(getYearIndex(day, month, year));
        // yearIndex is not reassigned anywhere in this class, so yearData is always the same row.
        yearData = dataAdapter.getdataXD(yearIndex);
        showOwnerInfo();
    }

    /**
     * When InternetConnection.checkMobileInternetConnect returns false, the banner area is hidden
     * and no AdView is created. Otherwise the view is attached to lay_ads only in onAdLoaded, and
     * onAdFailedToLoad hides the area.
     */
    public void loadBannerAd(Activity activity) {
        if (!InternetConnection.checkMobileInternetConnect(activity)) {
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
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                hideAds();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // Clearing first keeps lay_ads to a single banner if onAdLoaded fires more than
                // once.
                lay_ads.removeAllViews();
                lay_ads.addView(adView);
                lay_ads.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Maps a branch name to 1..12 in the listed order, ignoring case. An unmatched name also
     * returns 1, which cannot be told apart from the first entry. A null name throws
     * NullPointerException from equalsIgnoreCase.
     */
    public int getChiIndex(String chiName) {
        int chiValue = 1;
        if (chiName.equalsIgnoreCase("Tý")) {
            chiValue = 1;
        } else if (chiName.equalsIgnoreCase("Sửu")) {
            chiValue = 2;
        } else if (chiName.equalsIgnoreCase("Dần")) {
            chiValue = 3;
        } else if (chiName.equalsIgnoreCase("Mão")) {
            chiValue = 4;
        } else if (chiName.equalsIgnoreCase("Thìn")) {
            chiValue = 5;
        } else if (chiName.equalsIgnoreCase("Tỵ")) {
            chiValue = 6;
        } else if (chiName.equalsIgnoreCase("Ngọ")) {
            chiValue = 7;
        } else if (chiName.equalsIgnoreCase("Mùi")) {
            chiValue = 8;
        } else if (chiName.equalsIgnoreCase("Thân")) {
            chiValue = 9;
        } else if (chiName.equalsIgnoreCase("Dậu")) {
            chiValue = 10;
        } else if (chiName.equalsIgnoreCase("Tuất")) {
            chiValue = 11;
        } else if (chiName.equalsIgnoreCase("Hợi")) {
            chiValue = 12;
        }
        return chiValue;
    }

    /**
     * Maps an element name to 1..5. A null or empty name logs an FBAnalytics error event and, like
     * an unmatched name, returns 1.
     */
    public int getElementIndex(String elementName) {
        int elementValue = 1;
        if (elementName != null && !elementName.equalsIgnoreCase("")) {
            if (elementName.equalsIgnoreCase("Kim")) {
                elementValue = 1;
            } else if (elementName.equalsIgnoreCase("Thủy")) {
                elementValue = 2;
            } else if (elementName.equalsIgnoreCase("Mộc")) {
                elementValue = 3;
            } else if (elementName.equalsIgnoreCase("Hỏa")) {
                elementValue = 4;
            } else if (elementName.equalsIgnoreCase("Thổ")) {
                elementValue = 5;
            }
        } else {
            FBAnalytics.pushEventError(this, "Error null Mệnh năm");
        }
        return elementValue;
    }

    /**
     * Maps a stem name to 1..10 in the listed order and defaults to 1 for unmatched names. The
     * numbering matters because getStemRelation compares indices by their difference.
     */
    public int getStemIndex(String stemName) {
        int stemValue = 1;
        if (stemName.equalsIgnoreCase("Canh")) {
            stemValue = 1;
        } else if (stemName.equalsIgnoreCase("Tân")) {
            stemValue = 2;
        } else if (stemName.equalsIgnoreCase("Nhâm")) {
            stemValue = 3;
        } else if (stemName.equalsIgnoreCase("Quý")) {
            stemValue = 4;
        } else if (stemName.equalsIgnoreCase("Giáp")) {
            stemValue = 5;
        } else if (stemName.equalsIgnoreCase("Ất")) {
            stemValue = 6;
        } else if (stemName.equalsIgnoreCase("Bính")) {
            stemValue = 7;
        } else if (stemName.equalsIgnoreCase("Đinh")) {
            stemValue = 8;
        } else if (stemName.equalsIgnoreCase("Mậu")) {
            stemValue = 9;
        } else if (stemName.equalsIgnoreCase("Kỷ")) {
            stemValue = 10;
        }
        return stemValue;
    }

    /**
     * Both buttons go through showAdThenAction, so the interstitial may show before handleAction
     * runs code 100 or 101.
     */
    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.btn_backinfotxd) {
            showAdThenAction(100);
        } else if (viewId == R.id.btn_homeinfotxd) {
            showAdThenAction(101);
        }
    }

    /**
     * Order matters here. ButterKnife.bind fills lay_ads and the ad id before loadBannerAd.
     * initViews creates dataAdapter and the views before loadIntentData, and loadIntentData then
     * draws the owner info and the guest list.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.info_tuoixongdat);
        ButterKnife.bind(this);
        loadBannerAd(this);
        initViews();
        initMoreMenu();
        loadIntentData();
        FBAnalytics.pushEventScreen(this, "InfoXongDatActivity");
        ((TetApplication) getApplication()).onAppForegrounded();
    }

    /**
     * adView is null when loadBannerAd returned early, hence the check.
     */
    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Joins the solar date, the lunar date with the owner's year name, the owner's element info,
     * one of two direction texts chosen by sex, and yearData's element info into one HTML block.
     * It then builds the guest list, so ownerData and yearData must already be loaded.
     */
    public void showOwnerInfo() {
        String solarDate = "<font color=#f8d229>Dương lịch: </font> " + "<font color=#fff78f>" + day + "/" + month + "/" + year + "<br /></font>";
        String lunarDate = "<font color=#f8d229>Âm lịch: </font> " + "<font color=#fff78f>" + ChangeDateLuna.changeDateLuna(day, month, year) + " - " + ownerData.getYearname() + "<br /></font>";
        String elementInfo = "<font color=#f8d229>Mệnh: </font> " + "<font color=#fff78f>" + ownerData.getMenh() + " - " + ownerData.getMenhinfo() + "<br /></font>";
        String directionInfo = sex == 0 ? ("<font color=#f8d229>Bát trạch (Nam): </font> " + "<font color=#fff78f>" + ownerData.getBattrach() + "<br /></font>") : ("<font color=#f8d229>Bát trạch (Nữ): </font> " + "<font color=#fff78f>" + ownerData.getBattrachnu() + "<br /></font>");
        String yearElementInfo = "<font color=#f8d229>Niên mệnh 2024: </font> " + "<font color=#fff78f>" + yearData.getMenh() + " - " + yearData.getMenhinfo() + "</font>";
        infoText.setText(Html.fromHtml(solarDate + lunarDate + elementInfo + directionInfo + yearElementInfo));
        populateGuestList();
    }

    /**
     * Scores database rows 1 to 95 through addIfCompatible, orders the kept guests by total in
     * descending order and inflates one row for each. Nothing is cleared first, so a second call
     * would append another full set to guestScores and guestLayout.
     */
    public void populateGuestList() {
        for (int year = 1; year <= 95; year++) {
            ObjectXongDat guestData = dataAdapter.getdataXD(year);
            addIfCompatible(guestData);
        }
        // Sort guests by total score, highest first.
        for (int i = 0; i < guestScores.size(); i++) {
            // Exchange sort: any later entry with a higher total swaps into position i, so after
            // pass i that position holds the largest remaining total. The list has at most 95
            // entries, since each row adds at most one.
            for (int j = i + 1; j < guestScores.size(); j++) {
                if (guestScores.get(i).getTongdiem() < guestScores.get(j).getTongdiem()) {
                    // The swap copies all eight fields through a temporary object rather than
                    // swapping list slots. A new field in ObjectManagerXD must be added to all
                    // three blocks, or it will stay at its old position.
                    ObjectManagerXD tempData = new ObjectManagerXD();
                    tempData.setObjectXongDat(guestScores.get(i).getObjectXongDat());
                    tempData.setDiemmenh1(guestScores.get(i).getDiemmenh1());
                    tempData.setDiemmenh2(guestScores.get(i).getDiemmenh2());
                    tempData.setDiemthiencan1(guestScores.get(i).getDiemthiencan1());
                    tempData.setDiemthiencan2(guestScores.get(i).getDiemthiencan2());
                    tempData.setDiemdiachi1(guestScores.get(i).getDiemdiachi1());
                    tempData.setDiemdiachi2(guestScores.get(i).getDiemdiachi2());
                    tempData.setTongdiem(guestScores.get(i).getTongdiem());
                    guestScores.get(i).setObjectXongDat(guestScores.get(j).getObjectXongDat());
                    guestScores.get(i).setDiemmenh1(guestScores.get(j).getDiemmenh1());
                    guestScores.get(i).setDiemmenh2(guestScores.get(j).getDiemmenh2());
                    guestScores.get(i).setDiemthiencan1(guestScores.get(j).getDiemthiencan1());
                    guestScores.get(i).setDiemthiencan2(guestScores.get(j).getDiemthiencan2());
                    guestScores.get(i).setDiemdiachi1(guestScores.get(j).getDiemdiachi1());
                    guestScores.get(i).setDiemdiachi2(guestScores.get(j).getDiemdiachi2());
                    guestScores.get(i).setTongdiem(guestScores.get(j).getTongdiem());
                    guestScores.get(j).setObjectXongDat(tempData.getObjectXongDat());
                    guestScores.get(j).setDiemmenh1(tempData.getDiemmenh1());
                    guestScores.get(j).setDiemmenh2(tempData.getDiemmenh2());
                    guestScores.get(j).setDiemthiencan1(tempData.getDiemthiencan1());
                    guestScores.get(j).setDiemthiencan2(tempData.getDiemthiencan2());
                    guestScores.get(j).setDiemdiachi1(tempData.getDiemdiachi1());
                    guestScores.get(j).setDiemdiachi2(tempData.getDiemdiachi2());
                    guestScores.get(j).setTongdiem(tempData.getTongdiem());
                }
            }
        }
        // Rows are added after sorting so that child order and each captured itemIndex match the
        // sorted guestScores.
        for (int i = 0; i < guestScores.size(); i++) {
            addGuestRow(i);
        }
    }

    /**
     * Explains the guest against the reference row. The element line uses the stored diemmenh2,
     * while the stem and branch lines recompute their scores from yearData and the guest's year
     * name. A score outside 0..2 leaves that line empty.
     */
    public String buildYearCompareText(ObjectManagerXD guestData) {
        String part1 = "";
        String part2 = "";
        String part3 = "";
        int score = guestData.getDiemmenh2();
        switch (score) {
            case 0:
                part1 = "+ Ngũ hành của tuổi Khách xông nhà là " + guestData.getObjectXongDat().getMenhnam() + " tương khắc với " + yearData.getMenhnam() + " của năm 2024 - không tốt";
                break;
            case 1:
                part1 = "+ Ngũ hành của tuổi Khách xông nhà là " + guestData.getObjectXongDat().getMenhnam() + " không sinh, không khắc với " + yearData.getMenhnam() + " của năm 2024 - chấp nhận được";
                break;
            case 2:
                part1 = "+ Ngũ hành của tuổi Khách xông nhà là " + guestData.getObjectXongDat().getMenhnam() + " tương sinh với " + yearData.getMenhnam() + " của năm 2024 - rất tốt";
                break;
        }
        // Year names are split on spaces, with the stem word at index 0 and the branch word at
        // index 1. A name with fewer than two words throws ArrayIndexOutOfBoundsException at index
        // 1.
        String[] yearName = yearData.getYearname().split(" ");
        String[] guestYear = guestData.getObjectXongDat().getYearname().split(" ");
        score = getStemRelation(getStemIndex(yearName[0]), getStemIndex(guestYear[0]));
        switch (score) {
            case 0:
                part2 = "+ Thiên can của tuổi Khách xông nhà là " + guestYear[0] + " xung khắc với " + yearName[0] + " của năm 2024 - không tốt";
                break;
            case 1:
                part2 = "+ Thiên can của tuổi Khách xông nhà là " + guestYear[0] + " không tương hợp, không xung khắc với " + yearName[0] + " của năm 2024 - chấp nhận được";
                break;
            case 2:
                part2 = "+ Thiên can của tuổi Khách xông nhà là " + guestYear[0] + " tương hợp với " + yearName[0] + " của năm 2024 - rất tốt";
                break;
        }
        yearName = yearData.getYearname().split(" ");
        guestYear = guestData.getObjectXongDat().getYearname().split(" ");
        score = getBranchRelation(getChiIndex(yearName[1]), getChiIndex(guestYear[1]));
        switch (score) {
            case 0:
                part3 = "+ Địa chi của tuổi Khách xông nhà là " + guestYear[1] + " xung khắc với " + yearName[1] + " của năm 2024 - không tốt";
                break;
            case 1:
                part3 = "+ Địa chi của tuổi Khách xông nhà là " + guestYear[1] + " không tương hợp, không xung khắc với " + yearName[1] + " của năm 2024 - chấp nhận được";
                break;
            case 2:
                part3 = "+ Địa chi của tuổi Khách xông nhà là " + guestYear[1] + " tương hợp với " + yearName[1] + " của năm 2024 - rất tốt";
                break;
        }
        Log.d("KTRA", part1);
        return "<font>" + part1 + "<br />" + part2 + "<br />" + part3 + "</font>";
    }

    /**
     * The owner counterpart of buildYearCompareText. All three lines here read the first set of
     * scores stored by addIfCompatible, and only the names come from ownerData and the guest row.
     */
    public String buildOwnerCompareText(ObjectManagerXD guestData) {
        String part1 = "";
        String part2 = "";
        String part3 = "";
        int score = guestData.getDiemmenh1();
        switch (score) {
            case 0:
                part1 = "+ Ngũ hành của tuổi Khách xông nhà là " + guestData.getObjectXongDat().getMenhnam() + " tương khắc với " + ownerData.getMenhnam() + " của gia chủ - không tốt";
                break;
            case 1:
                part1 = "+ Ngũ hành của tuổi Khách xông nhà là " + guestData.getObjectXongDat().getMenhnam() + " không sinh, không khắc với " + ownerData.getMenhnam() + " của gia chủ - chấp nhận được";
                break;
            case 2:
                part1 = "+ Ngũ hành của tuổi Khách xông nhà là " + guestData.getObjectXongDat().getMenhnam() + " tương sinh với " + ownerData.getMenhnam() + " của gia chủ - rất tốt";
                break;
        }
        String[] yearName = ownerData.getYearname().split(" ");
        String[] guestYear = guestData.getObjectXongDat().getYearname().split(" ");
        score = guestData.getDiemthiencan1();
        switch (score) {
            case 0:
                part2 = "+ Thiên can của tuổi Khách xông nhà là " + guestYear[0] + " xung khắc với " + yearName[0] + " của gia chủ - không tốt";
                break;
            case 1:
                part2 = "+ Thiên can của tuổi Khách xông nhà là " + guestYear[0] + " không tương hợp, không xung khắc với " + yearName[0] + " của gia chủ - chấp nhận được";
                break;
            case 2:
                part2 = "+ Thiên can của tuổi Khách xông nhà là " + guestYear[0] + " tương hợp với " + yearName[0] + " của gia chủ - rất tốt";
                break;
        }
        yearName = ownerData.getYearname().split(" ");
        guestYear = guestData.getObjectXongDat().getYearname().split(" ");
        score = guestData.getDiemdiachi1();
        switch (score) {
            case 0:
                part3 = "+ Địa chi của tuổi Khách xông nhà là " + guestYear[1] + " xung khắc với " + yearName[1] + " của gia chủ - không tốt";
                break;
            case 1:
                part3 = "+ Địa chi của tuổi Khách xông nhà là " + guestYear[1] + " không tương hợp, không xung khắc với " + yearName[1] + " của gia chủ - chấp nhận được";
                break;
            case 2:
                part3 = "+ Địa chi của tuổi Khách xông nhà là " + guestYear[1] + " tương hợp với " + yearName[1] + " của gia chủ - rất tốt";
                break;
        }
        return "<font>" + part1 + "<br />" + part2 + "<br />" + part3 + "</font>";
    }

    // Scores the guest against the owner and the year; keeps guests with a total of at least 7.
    public void addIfCompatible(ObjectXongDat guestData) {
        // Six relations are scored, three against ownerData and three against yearData, each 0, 1
        // or 2, so totals run from 0 to 12. Example: 2+2+1 against the owner and 1+1+0 against the
        // year make 7, so the guest is kept; one point less and it is dropped.
        int elementScore1 = getElementRelation(getElementIndex(ownerData.getMenhnam()), getElementIndex(guestData.getMenhnam()));
        // elementName holds the year-name words of ownerData here and of yearData further down,
        // with the stem at index 0 and the branch at index 1.
        String[] elementName = ownerData.getYearname().split(" ");
        String[] guestYear = guestData.getYearname().split(" ");
        int stemScore1 = getStemRelation(getStemIndex(elementName[0]), getStemIndex(guestYear[0]));
        elementName = ownerData.getYearname().split(" ");
        guestYear = guestData.getYearname().split(" ");
        int branchScore1 = getBranchRelation(getChiIndex(elementName[1]), getChiIndex(guestYear[1]));
        int elementScore2 = getElementRelation(getElementIndex(yearData.getMenhnam()), getElementIndex(guestData.getMenhnam()));
        elementName = yearData.getYearname().split(" ");
        guestYear = guestData.getYearname().split(" ");
        int stemScore2 = getStemRelation(getStemIndex(elementName[0]), getStemIndex(guestYear[0]));
        elementName = yearData.getYearname().split(" ");
        guestYear = guestData.getYearname().split(" ");
        int branchScore2 = getBranchRelation(getChiIndex(elementName[1]), getChiIndex(guestYear[1]));
        int totalScore = elementScore1 + stemScore1 + branchScore1 + elementScore2 + stemScore2 + branchScore2;
        // Only kept guests store their partial scores, which the compare-text builders later read
        // back.
        if (totalScore >= 7) {
            ObjectManagerXD newData = new ObjectManagerXD();
            newData.setObjectXongDat(guestData);
            newData.setDiemmenh1(elementScore1);
            newData.setDiemthiencan1(stemScore1);
            newData.setDiemdiachi1(branchScore1);
            newData.setDiemmenh2(elementScore2);
            newData.setDiemthiencan2(stemScore2);
            newData.setDiemdiachi2(branchScore2);
            newData.setTongdiem(totalScore);
            guestScores.add(newData);
        }
    }

    /**
     * Lets the interstitial callback reach handleAction.
     */
    private void performAction(int action) {
        handleAction(action);
    }

    /**
     * The interstitial manager is a shared singleton. The action runs only from inside the
     * callback passed to it, never directly here.
     */
    private void showAdThenAction(final int action) {
        InterstitialAdManager.getInstance().showInterstitialAd(this, () -> performAction(action));
    }

    /**
     * Called when there is no connection or when the banner fails to load.
     */
    public void hideAds() {
        lay_ads.setVisibility(View.GONE);
    }

    // 2 = compatible, 0 = conflicting, 1 = neutral.
    public int getBranchRelation(int branch1, int branch2) {
        // Checks run top-down and the first match wins, so earlier rules take precedence over
        // later ones for the same pair. Pairs caught by no explicit rule fall to the spacing check
        // below. Example: (2, 6) matches no listed pair and 2 + 4 = 6 gives 2; (1, 3) is neither
        // listed nor four or eight apart, so it returns 1.
        if ((branch1 == 1 && branch2 == 2) || (branch1 == 2 && branch2 == 1)) return 2;
        if ((branch1 == 3 && branch2 == 12) || (branch1 == 12 && branch2 == 3)) return 2;
        if ((branch1 == 4 && branch2 == 11) || (branch1 == 11 && branch2 == 4)) return 2;
        if ((branch1 == 5 && branch2 == 10) || (branch1 == 10 && branch2 == 5)) return 2;
        if ((branch1 == 6 && branch2 == 9) || (branch1 == 9 && branch2 == 6)) return 2;
        if ((branch1 == 7 && branch2 == 8) || (branch1 == 8 && branch2 == 7)) return 2;
        if ((branch1 == 3 && branch2 == 9) || (branch1 == 9 && branch2 == 3)) return 0;
        if ((branch1 == 5 && branch2 == 11) || (branch1 == 11 && branch2 == 5)) return 0;
        if ((branch1 == 1 && branch2 == 7) || (branch1 == 7 && branch2 == 1)) return 0;
        if ((branch1 == 6 && branch2 == 12) || (branch1 == 12 && branch2 == 6)) return 0;
        if ((branch1 == 2 && branch2 == 8) || (branch1 == 8 && branch2 == 2)) return 0;
        if ((branch1 == 4 && branch2 == 10) || (branch1 == 10 && branch2 == 4)) return 0;
        if ((branch1 == 10 && branch2 == 11) || (branch1 == 11 && branch2 == 10)) return 0;
        if ((branch1 == 9 && branch2 == 12) || (branch1 == 12 && branch2 == 9)) return 0;
        if ((branch1 == 8 && branch2 == 1) || (branch1 == 1 && branch2 == 8)) return 0;
        if ((branch1 == 7 && branch2 == 2) || (branch1 == 2 && branch2 == 7)) return 0;
        if ((branch1 == 6 && branch2 == 12) || (branch1 == 12 && branch2 == 6)) return 0;
        if ((branch1 == 5 && branch2 == 4) || (branch1 == 4 && branch2 == 5)) return 0;
        if ((branch1 == 1 && branch2 == 4) || (branch1 == 4 && branch2 == 1)) return 0;
        if ((branch1 == 3 && branch2 == 6) || (branch1 == 6 && branch2 == 3)) return 0;
        if ((branch1 == 6 && branch2 == 9) || (branch1 == 9 && branch2 == 6)) return 0;
        if ((branch1 == 3 && branch2 == 9) || (branch1 == 9 && branch2 == 3)) return 0;
        if ((branch1 == 2 && branch2 == 11) || (branch1 == 11 && branch2 == 2)) return 0;
        if ((branch1 == 8 && branch2 == 11) || (branch1 == 11 && branch2 == 8)) return 0;
        if ((branch1 == 2 && branch2 == 8) || (branch1 == 8 && branch2 == 2)) return 0;
        // These four branches paired with themselves return 0. Any other equal pair is neither
        // listed nor four or eight apart, so it reaches the final return of 1.
        if ((branch1 == 5 && branch2 == 5) || (branch1 == 7 && branch2 == 7) || (branch1 == 10 && branch2 == 10) || (branch1 == 12 && branch2 == 12))
            return 0;
        // Branches four or eight apart form a compatible triad.
        if (branch1 + 4 == branch2 || branch2 + 4 == branch1 || branch1 + 8 == branch2 || branch2 + 8 == branch1)
            return 2;
        return 1;
    }

    /**
     * Indices form a ring 1-2-3-4-5-1: neighbours on the ring give 2 and pairs two steps apart
     * give 0. Every distinct pair is one or the other, so only equal elements reach 1. For
     * example, (3, 4) gives 2, (2, 5) gives 0 and (3, 3) gives 1.
     */
    public int getElementRelation(int element1, int element2) {
        if ((element1 == 1 && element2 == 2) || (element1 == 2 && element2 == 1)) return 2;
        if ((element1 == 2 && element2 == 3) || (element1 == 3 && element2 == 2)) return 2;
        if ((element1 == 3 && element2 == 4) || (element1 == 4 && element2 == 3)) return 2;
        if ((element1 == 4 && element2 == 5) || (element1 == 5 && element2 == 4)) return 2;
        if ((element1 == 5 && element2 == 1) || (element1 == 1 && element2 == 5)) return 2;
        if ((element1 == 1 && element2 == 3) || (element1 == 3 && element2 == 1)) return 0;
        if ((element1 == 2 && element2 == 4) || (element1 == 4 && element2 == 2)) return 0;
        if ((element1 == 3 && element2 == 5) || (element1 == 5 && element2 == 3)) return 0;
        if ((element1 == 4 && element2 == 1) || (element1 == 1 && element2 == 4)) return 0;
        if ((element1 == 5 && element2 == 2) || (element1 == 2 && element2 == 5)) return 0;
        return 1;
    }

    /**
     * Indices that differ by 5 give 2, e.g. (1, 6). Those that differ by 4 or 6 give 0, e.g. (1,
     * 5) and (1, 7). All others, including equal stems, give 1, e.g. (1, 2) or (4, 4).
     */
    public int getStemRelation(int stem1, int stem2) {
        if ((stem1 == 1 && stem2 == 6) || (stem1 == 6 && stem2 == 1)) return 2;
        if ((stem1 == 2 && stem2 == 7) || (stem1 == 7 && stem2 == 2)) return 2;
        if ((stem1 == 3 && stem2 == 8) || (stem1 == 8 && stem2 == 3)) return 2;
        if ((stem1 == 4 && stem2 == 9) || (stem1 == 9 && stem2 == 4)) return 2;
        if ((stem1 == 5 && stem2 == 10) || (stem1 == 10 && stem2 == 5)) return 2;
        if ((stem1 == 1 && stem2 == 5) || (stem1 == 5 && stem2 == 1)) return 0;
        if ((stem1 == 2 && stem2 == 6) || (stem1 == 6 && stem2 == 2)) return 0;
        if ((stem1 == 3 && stem2 == 7) || (stem1 == 7 && stem2 == 3)) return 0;
        if ((stem1 == 4 && stem2 == 8) || (stem1 == 8 && stem2 == 4)) return 0;
        if ((stem1 == 5 && stem2 == 9) || (stem1 == 9 && stem2 == 5)) return 0;
        if ((stem1 == 6 && stem2 == 10) || (stem1 == 10 && stem2 == 6)) return 0;
        if ((stem1 == 1 && stem2 == 7) || (stem1 == 7 && stem2 == 1)) return 0;
        if ((stem1 == 2 && stem2 == 8) || (stem1 == 8 && stem2 == 2)) return 0;
        if ((stem1 == 3 && stem2 == 9) || (stem1 == 9 && stem2 == 3)) return 0;
        if ((stem1 == 4 && stem2 == 10) || (stem1 == 10 && stem2 == 4)) return 0;
        return 1;
    }
}
