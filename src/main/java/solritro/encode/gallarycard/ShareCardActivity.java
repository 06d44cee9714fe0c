/*
 * Shows the cards one per page in a ViewPager, starting at the index passed as the image_id extra.
 * The user can save or share the current card or go back, with a banner ad above the pager.
 * Buttons and page changes go through showAdThenAction, which gives the interstitial ad manager a
 * callback; handleAction runs only when that callback fires. Saving and sharing decode the card
 * drawable at currentIndex into currentBitmap and set pendingShare. saveWithPermission then either
 * saves at once or requests storage access, and onRequestPermissionsResult finishes the save from
 * those same two fields.
 */
package solritro.encode.gallarycard;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import carddata.CardImages;

import solritro.encode.singleton.FBAnalytics;
import solritro.encode.singleton.InterstitialAdManager;
import solritro.encode.tetnguyendan.R;
import solritro.encode.tetnguyendan.TetApplication;
import solritro.encode.utils.GlobalFuntion;
import solritro.encode.utils.InternetConnection;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public class ShareCardActivity extends Activity {

    @BindView(R.id.lay_ads)
    LinearLayout lay_ads;
    AdView adView;
    /**
     * Zero-based page index. It is set from the intent, then updated by each page selection, and
     * is used both for the title and to pick the drawable in cardIds.
     */
    int currentIndex = 0;

    /**
     * Bitmap to save, decoded in handleAction before the permission step.
     * onRequestPermissionsResult reads it later, so it must stay set across the permission
     * request.
     */
    Bitmap currentBitmap;
    /**
     * 0 for a plain save and 1 for a share; it is passed to GlobalFuntion.saveimage together with
     * currentBitmap.
     */
    int pendingShare = 0;

    /**
     * Thirty drawables indexed by currentIndex; handleAction requires currentIndex to be from 0 to
     * 29.
     */
    public int[] cardIds = {
            R.drawable.card_1,  R.drawable.card_2,  R.drawable.card_3,  R.drawable.card_4,  R.drawable.card_5,
            R.drawable.card_6,  R.drawable.card_7,  R.drawable.card_8,  R.drawable.card_9,  R.drawable.card_10,
            R.drawable.card_11, R.drawable.card_12, R.drawable.card_13, R.drawable.card_14, R.drawable.card_15,
            R.drawable.card_16, R.drawable.card_17, R.drawable.card_18, R.drawable.card_19, R.drawable.card_20,
            R.drawable.card_21, R.drawable.card_22, R.drawable.card_23, R.drawable.card_24, R.drawable.card_25,
            R.drawable.card_26, R.drawable.card_27, R.drawable.card_28, R.drawable.card_29, R.drawable.card_30
    };
    @BindString(R.string.id_admob_bannerMediation)
    String id_admob_bannerMediation;
    TextView titleView;

    /**
     * Codes: 1 saves, 2 shares, 3 refreshes the title and 100 finishes; any other code does
     * nothing. Save and share differ only in the pendingShare value they set.
     */
    private void handleAction(int act) {
        switch (act) {
            case 1:
                FBAnalytics.pushEventFuntion(this, "btnSaveCard_sharecard");
                currentBitmap = BitmapFactory.decodeResource(getResources(), cardIds[currentIndex]);
                pendingShare = 0;
                saveWithPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                break;
            case 2:
                FBAnalytics.pushEventFuntion(this, "btnShareFace_sharecard");
                currentBitmap = BitmapFactory.decodeResource(getResources(), cardIds[currentIndex]);
                pendingShare = 1;
                saveWithPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                break;
            case 3:
                FBAnalytics.pushEventFuntion(this, "btnchangetitle_sharecard");
                updateTitle(currentIndex);
                break;
            case 100:
                FBAnalytics.pushEventFuntion(this, "btnback_sharecard");
                finish();
                break;
        }
    }

    /**
     * Negative button of the rationale dialog: tells the user that storage access was refused and
     * cancels the dialog.
     */
    private void onStorageDenied(DialogInterface dialog, int id) {
        Toast.makeText(getApplicationContext(), getResources()
                .getString(R.string.noti_false_accept_permission_writestorage), Toast.LENGTH_SHORT).show();
        dialog.cancel();
    }

    /**
     * Request code 1 here must match the case in onRequestPermissionsResult. When access is
     * already granted, or the SDK is outside that range, the save happens immediately; otherwise
     * the save waits for the permission result.
     */
    public void saveWithPermission(String permission) {
        int sdk = Build.VERSION.SDK_INT;
        // The storage permission is only requested at runtime on API 23 to 32
        if (sdk >= 23 && sdk <= 32) {
            if (checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
                GlobalFuntion.saveimage(this, currentBitmap, pendingShare);
            } else {
                requestPermissions(new String[]{permission}, 1);
            }
        } else {
            GlobalFuntion.saveimage(this, currentBitmap, pendingShare);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fr_image_pager);
        ButterKnife.bind(this);

        loadBannerAd(this);
        // Defaults to page 0 if no image_id was sent.
        currentIndex = getIntent().getIntExtra("image_id", 0);
        titleView = (TextView) findViewById(R.id.lbl_title);
        // The title is set once here; later updates come from action 3 after a page change.
        updateTitle(currentIndex);

        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new CardPagerAdapter(this));
        // setCurrentItem runs before the listener is added, so this initial jump does not trigger
        // an interstitial or action 3.
        pager.setCurrentItem(currentIndex);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            public void onPageScrollStateChanged(int state) {
            }

            public void onPageSelected(int position) {
                // currentIndex is updated at once, so a save right after a swipe uses the new
                // card, while the title update waits for the ad callback.
                currentIndex = position;
                handlePageChange(ShareCardActivity.this, 3);
            }
        });

        findViewById(R.id.btn_backcard).setOnClickListener(this::onBackClicked);
        findViewById(R.id.btn_savecard).setOnClickListener(this::onSaveClicked);
        findViewById(R.id.btn_shareface).setOnClickListener(this::onShareClicked);

        FBAnalytics.pushEventScreen(this, "ShareCardActivity");
        ((TetApplication) getApplication()).onAppBackgrounded();
    }

    @Override
    public void onDestroy() {
        // adView stays null if no connection was found at creation.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    /**
     * The checks run in order. If a rationale should be shown, a dialog offers to ask again or
     * cancel. Otherwise a grant saves using currentBitmap and pendingShare, and a refusal shows an
     * explanatory dialog with only a dismiss button. Only request code 1 is handled.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An interrupted request answers with empty arrays, which counts as a cancel.
        if (grantResults.length == 0) {
            return;
        }
        switch (requestCode) {
            case 1:
                if (shouldShowRequestPermissionRationale(permissions[0])) {

                    new AlertDialog.Builder(ShareCardActivity.this)
                            .setTitle(getResources().getString(R.string.request_per))
                            .setMessage(getResources().getString(R.string.request_per_info_storage))
                            .setPositiveButton(getResources().getString(R.string.lbl_yes), (dialog, which) ->
                                    onRationaleConfirmed(dialog, which))
                            .setNegativeButton(getResources().getString(R.string.lbl_cancel), (dialog, which) ->
                                    onStorageDenied(dialog, which))
                            .show();
                } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    GlobalFuntion.saveimage(this, currentBitmap, pendingShare);
                } else {
                    new AlertDialog.Builder(ShareCardActivity.this)
                            .setTitle(getResources().getString(R.string.request_per))
                            .setMessage(getResources().getString(R.string.noti_nevel_request))
                            .setPositiveButton(getResources().getString(R.string.lbl_yes), (dialog, which) ->
                                    dismissDialog(dialog, which)).show();
                }
                break;
        }
    }

    /**
     * Same flow as the gallery screen: the banner area is hidden when the connection check fails,
     * the banner is inserted into lay_ads only after a successful load, and the area is hidden on
     * failure.
     */
    public void loadBannerAd(Activity activity) {
        if (!InternetConnection.checkMobileInternetConnect(activity)) {
            hideAds();
            return;
        }
        adView = new AdView(activity);
        adView.setAdSize(GlobalFuntion.getAdSize(this));
        adView.setAdUnitId(id_admob_bannerMediation);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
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
                // Clearing first prevents a second copy of the banner on a repeat load.
                lay_ads.removeAllViews();
                lay_ads.addView(adView);
                lay_ads.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Static entry point used by the page listener to queue an action through the interstitial
     * path.
     */
    static void handlePageChange(ShareCardActivity act, int actionType) {
        act.showAdThenAction(actionType);
    }

    private void onBackClicked(View v) {
        showAdThenAction(100);
    }

    private void onSaveClicked(View v) {
        showAdThenAction(1);
    }

    private void onShareClicked(View v) {
        showAdThenAction(2);
    }

    /**
     * Serves one page per URL. Each page's inflated layout is its own key object, added to the
     * container on instantiate and removed on destroy.
     */
    private static class CardPagerAdapter extends PagerAdapter {

        private static final String[] imageUrls = CardImages.urls;
        Context context;
        private LayoutInflater inflater;

        private DisplayImageOptions options;

        CardPagerAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);

            // Unlike the grid, pages are cached only on disk, scaled to exactly fit the view and
            // faded in over 300 ms. The view is reset before each load.
            options = new DisplayImageOptions.Builder()
                    .showImageForEmptyUri(R.drawable.anh_chuc_mung)
                    .showImageOnFail(R.drawable.anh_chuc_mung)
                    .resetViewBeforeLoading(true)
                    .cacheOnDisk(true)
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .considerExifParams(true)
                    .displayer(new FadeInBitmapDisplayer(300))
                    .build();
        }

        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        public int getCount() {
            return imageUrls.length;
        }

        public boolean isViewFromObject(View view, Object object) {
            // Works because instantiateItem returns the inflated page layout itself as the key.
            return view.equals(object);
        }

        public Object instantiateItem(ViewGroup view, int position) {
            final View imageLayout = inflater.inflate(R.layout.item_pager_image, view, false);
            ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image);
            final ProgressBar loading = (ProgressBar) imageLayout.findViewById(R.id.loading);

            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                    .build();
            ImageLoader.getInstance().init(config);

            ImageLoader.getInstance().displayImage(imageUrls[position], imageView, options, new com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener() {
                public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
                    // Turns the failure type into a short toast message, then hides the spinner.
                    String message = null;
                    switch (failReason.getType()) {
                        case IO_ERROR:
                            message = "Input/Output error";
                            break;
                        case DECODING_ERROR:
                            message = "Image can't be decoded";
                            break;
                        case NETWORK_DENIED:
                            message = "Downloads are denied";
                            break;
                        case OUT_OF_MEMORY:
                            message = "Out Of Memory error";
                            break;
                        case UNKNOWN:
                            message = "Unknown error";
                            break;
                    }
                    Toast.makeText(view.getContext(), message, Toast.LENGTH_SHORT).show();
                    loading.setVisibility(View.GONE);
                }

                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    loading.setVisibility(View.GONE);
                }

                public void onLoadingStarted(String imageUri, View view) {
                    loading.setVisibility(View.VISIBLE);
                }
            });

            // The page is added to the container and returned as its key, which isViewFromObject
            // and destroyItem depend on.
            view.addView(imageLayout, 0);
            return imageLayout;
        }

        /**
         * No pager state is saved, so restoreState has nothing to read back.
         */
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        public Parcelable saveState() {
            return null;
        }
    }

    /**
     * Asks again by re-running saveWithPermission, using the bitmap and mode already stored in the
     * fields.
     */
    private void onRationaleConfirmed(DialogInterface dialog, int id) {
        saveWithPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private void runAction(int act) {
        handleAction(act);
    }

    private void showAdThenAction(int act) {
        InterstitialAdManager.getInstance().showInterstitialAd(this, () -> runAction(act));
    }

    public void updateTitle(int id) {
        // Shows the one-based position over the URL count: with index 0 and 30 URLs, the text is
        // "Thiệp: 1/30".
        titleView.setText("Thiệp: " + (id + 1) + "/" + CardImages.urls.length);
    }

    public void hideAds() {
        lay_ads.setVisibility(View.GONE);
    }
}
