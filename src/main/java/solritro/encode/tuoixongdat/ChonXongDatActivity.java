/*
 * Lets the user pick a day, month and birth year on three NumberPickerViews, then opens
 * InfoXongDatActivity with that date. onCreate sets the layout, binds lay_ads and the ad unit id,
 * starts the banner load, then builds the pickers in initViews. Picker listeners keep the day,
 * month and birthYear fields in step, and month or year changes recompute the month length so
 * updateDayPicker can clamp the day. Both buttons go through an interstitial callback into
 * handleAction, keyed by request code.
 */
package solritro.encode.tuoixongdat;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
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

import solritro.encode.customview.NumberPickerView;
import solritro.encode.singleton.FBAnalytics;
import solritro.encode.singleton.InterstitialAdManager;
import solritro.encode.tetnguyendan.R;
import solritro.encode.tetnguyendan.TetApplication;
import solritro.encode.utils.GlobalFuntion;
import solritro.encode.utils.InternetConnection;

import java.util.ArrayList;
import java.util.GregorianCalendar;

public class ChonXongDatActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * onClick only accepts years from 1924 to 2020, so the default of 1990 passes; February's
     * length also depends on this year.
     */
    int birthYear = 1990;

    /**
     * Day and month are 1-based to match the pickers' minimum values, and they set the pickers'
     * starting positions.
     */
    int day = 25, month = 8;
    /**
     * daysInMonth is the selected month's length; lastDaysInMonth is the day picker's current
     * maximum. Both start at 31 because August, the default month, has 31 days and initViews sets
     * the maximum to 31.
     */
    int daysInMonth = 31;
    int lastDaysInMonth = 31;

    NumberPickerView dayPicker, monthPicker, yearPicker;

    ArrayList<String> dayItems = new ArrayList<>(), monthItems = new ArrayList<>(), yearItems = new ArrayList<>();

    /**
     * Filled by ButterKnife.bind in onCreate, which must run before loadBannerAd or hideAds
     * touches it.
     */
    @BindView(R.id.lay_ads)
    LinearLayout lay_ads;
    @BindString(R.string.id_admob_bannerMediation)
    String id_admob_bannerMediation;

    private void performAction(int requestCode) {
        handleAction(requestCode);
    }

    /**
     * The request code is held in the callback and handled only when InterstitialAdManager invokes
     * it.
     */
    private void showInterstitialThen(int requestCode) {
        InterstitialAdManager.getInstance().showInterstitialAd(this,
                () -> performAction(requestCode));
    }

    /**
     * 100 finishes the screen. 1 sends the date as decimal strings with SEX fixed at "0". For
     * example, 25 August 1990 becomes "25", "8", "1990", with the month not zero-padded. Other
     * codes do nothing.
     */
    private void handleAction(int requestCode) {
        switch (requestCode) {
            case 100: {
                FBAnalytics.pushEventFuntion(this, "btnback_xongdat");
                finish();
                break;
            }
            case 1: {
                FBAnalytics.pushEventFuntion(this, "btninfoxongdat_xongdat");
                Intent nextIntent = new Intent(this, InfoXongDatActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("DAY",day+"");
                bundle.putString("MONTH",month+"");
                bundle.putString("YEAR",birthYear+"");
                bundle.putString("SEX","0");
                nextIntent.putExtras(bundle);
                startActivity(nextIntent);
                break;
            }
        }
    }

    public void initViews() {
        findViewById(R.id.btn_backinputage).setOnClickListener(this);
        findViewById(R.id.btn_createinputage).setOnClickListener(this);

        dayPicker = (NumberPickerView) findViewById(R.id.picker_day);
        monthPicker = (NumberPickerView) findViewById(R.id.picker_month);
        yearPicker = (NumberPickerView) findViewById(R.id.picker_year);

        Typeface typeface = Typeface.createFromAsset(getAssets(), getResources().getString(R.string.font_OpenSans_Semibold));
        Typeface regularTypeface = Typeface.createFromAsset(getAssets(), getResources().getString(R.string.font_OpenSans_Regular));
        ((TextView) findViewById(R.id.lbl_title)).setTypeface(typeface);
        ((TextView) findViewById(R.id.lbl_yearluna)).setTypeface(typeface);
        ((TextView) findViewById(R.id.lbl_date)).setTypeface(typeface);
        ((TextView) findViewById(R.id.lbl_day)).setTypeface(typeface);
        ((TextView) findViewById(R.id.lbl_month)).setTypeface(typeface);
        ((TextView) findViewById(R.id.lbl_year)).setTypeface(typeface);
        ((TextView) findViewById(R.id.txt_yearluna)).setTypeface(regularTypeface);
        ((TextView) findViewById(R.id.lbl_trailer)).setTypeface(regularTypeface);

        // Day labels are padded to two digits, so 5 shows as "05" and 12 as "12".
        for (int i = 1; i <= 31; i++) {
            if (i < 10) {
                dayItems.add("0" + i);
            } else {
                dayItems.add("" + i);
            }
        }
        for (int i = 1; i <= 12; i++) {
            monthItems.add("Tháng " + i);
        }

        // There are 301 year labels, one for each value in the year picker's range of 1900 to
        // 2200.
        for (int i = 1900; i <= 2200; i++) {
            yearItems.add(i + "");
        }

        String[] Dayarray = new String[dayItems.size()];
        String[] DisplayDayarray = dayItems.toArray(Dayarray);
        String[] Montharray = new String[monthItems.size()];
        String[] DisplayMontharray = monthItems.toArray(Montharray);
        String[] Yeararray = new String[yearItems.size()];
        String[] DisplayYeararray = yearItems.toArray(Yeararray);

        // Each display array's length equals max − min + 1 for its picker: 31, 12 and 301.
        dayPicker.setMinValue(1);
        dayPicker.setDisplayedValues(DisplayDayarray);
        dayPicker.setMaxValue(31);
        dayPicker.setValue(day);
        monthPicker.setMinValue(1);
        monthPicker.setDisplayedValues(DisplayMontharray);
        monthPicker.setMaxValue(12);
        monthPicker.setValue(month);

        yearPicker.setMinValue(1900);
        yearPicker.setDisplayedValues(DisplayYeararray);
        yearPicker.setMaxValue(2200);
        yearPicker.setValue(birthYear);

        yearPicker.setOnValueChangedListener((picker, oldVal, newVal) -> onYearChanged(picker, oldVal, newVal));
        dayPicker.setOnValueChangedListener((picker, oldVal, newVal) -> onDayChanged(picker, oldVal, newVal));
        monthPicker.setOnValueChangedListener((picker, oldVal, newVal) -> onMonthChanged(picker, oldVal, newVal));
    }

    /**
     * GregorianCalendar applies the century rule, so 1900 and 2100 are not leap years but 2000 is.
     */
    public boolean isLeapYear(int year) {
        return new GregorianCalendar().isLeapYear(year);
    }

    /**
     * The day picker's maximum only changes when the month length changes. A day that no longer
     * fits drops to the last day, as the picker does, e.g. day 31 moving to April becomes 30.
     */
    public void updateDayPicker() {
        if (daysInMonth != lastDaysInMonth) {
            dayPicker.setMaxValue(daysInMonth);
            lastDaysInMonth = daysInMonth;
            day = Math.min(day, daysInMonth);
            // After clamping, the value is pushed only when day is at most 28, or at most 30
            // outside February. For example, day 31 moving to April is set to 30. Day 29 in a leap
            // February, or day 31 in a 31-day month, is left to the picker.
            if ((day <= 30 && month != 2) || (day <= 28)) {
                dayPicker.setValue(day);
            }
        }
    }

    private void onDayChanged(NumberPickerView picker, int oldVal, int newVal) {
        day = newVal;
    }

    private void onMonthChanged(NumberPickerView picker, int oldVal, int newVal) {
        month = newVal;
        // February is 28 or 29 days depending on the year currently held in birthYear.
        if (newVal == 2) {
            //28 là chỉ năm thường, nếu năm nhuần sẽ là 29 ngày
            if (isLeapYear(birthYear))
                daysInMonth = 29;
            else
                daysInMonth = 28;
        } else if (newVal == 4 || newVal == 6 || newVal == 9 || newVal == 11) {
            // April, June, September and November.
            daysInMonth = 30;
        } else {
            daysInMonth = 31;
        }
        // updateDayPicker does nothing unless the length differs from the picker's current
        // maximum.
        updateDayPicker();
    }

    private void onYearChanged(NumberPickerView picker, int oldVal, int newVal) {
        birthYear = newVal;
        // Only February depends on the year. For example, with 29 February 2000 selected, changing
        // to 2001 gives 28 days, clamps day to 28 and sets the picker to it.
        if (month == 2) {
            if (isLeapYear(newVal))
                //28 là chỉ năm thường, nếu năm nhuần sẽ là 29 ngày
                daysInMonth = 29;
            else
                daysInMonth = 28;
            updateDayPicker();
        }
    }

    /**
     * Stays null when loadBannerAd returns early, which is why onDestroy checks it.
     */
    AdView adView;

    public void loadBannerAd(Activity activity) {
        // Without a connection the container is hidden and no AdView is created.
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
            public void onAdLoaded() {
                super.onAdLoaded();
                // Clearing first leaves the loaded banner as the only child, and the container is
                // shown only once an ad has arrived.
                lay_ads.removeAllViews();
                lay_ads.addView(adView);
                lay_ads.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                super.onAdFailedToLoad(error);
                // A failed load collapses the container, so no empty space is left.
                hideAds();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_createinputage: {
                // The bounds are inclusive. Outside them a toast asks for a year in that range and
                // nothing opens.
                if (birthYear >= 1924 && birthYear <= 2020){
                    showInterstitialThen(1);
                } else {
                    Toast.makeText(this, "Bạn vui lòng chọn năm sinh gia chủ từ 1924 -> 2020", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case R.id.btn_backinputage: {
                // Going back also passes through the interstitial before finishing.
                showInterstitialThen(100);
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come first so ButterKnife and initViews can find the views. The
        // banner load needs lay_ads bound, so it follows bind.
        setContentView(R.layout.input_age);
        ButterKnife.bind(this);
        loadBannerAd(this);
        initViews();
        FBAnalytics.pushEventScreen(this, "ChonXongDatActivity");
        ((TetApplication) getApplication()).onAppForegrounded();
    }

    public void hideAds() {
        lay_ads.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        // Destroying the banner frees its resources before the activity goes away.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
}
