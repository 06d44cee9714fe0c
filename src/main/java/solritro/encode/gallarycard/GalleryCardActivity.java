/*
 * Shows every card image URL from CardImages.urls in a grid and opens the share screen for the
 * tapped card, with a banner ad above the grid. A tap or the back button does not act directly:
 * showAdThenAction hands a callback to the interstitial ad manager, and handleAction runs only
 * when that callback fires. handleAction then either opens ShareCardActivity with the tapped
 * position or finishes. The grid's adapter loads each cell through Universal Image Loader and
 * drives a progress bar in each cell from the loader's callbacks.
 */
package solritro.encode.gallarycard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdView;

import carddata.CardImages;

import solritro.encode.singleton.FBAnalytics;
import solritro.encode.singleton.InterstitialAdManager;
import solritro.encode.tetnguyendan.R;
import solritro.encode.tetnguyendan.TetApplication;
import solritro.encode.utils.GlobalFuntion;
import solritro.encode.utils.InternetConnection;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public class GalleryCardActivity extends Activity {

    /**
     * Holds the zero-based grid position of the last tapped cell. selectImage writes it before
     * action 1 is queued, and it is sent as the image_id extra, which ShareCardActivity reads as
     * its page index.
     */
    int selectedImageId = 1;

    @BindView(R.id.lay_ads)
    LinearLayout lay_ads;
    /**
     * Created only when the connection check passes, so it stays null otherwise; onDestroy relies
     * on that null check.
     */
    AdView adView;
    @BindString(R.string.id_admob_bannerMediation)
    String id_admob_bannerMediation;

    /**
     * Action codes: 1 opens the share screen for selectedImageId and 100 closes this screen; any
     * other code is ignored. Each case logs its event name before acting.
     */
    private void handleAction(int action) {
        switch (action) {
            case 1:
                FBAnalytics.pushEventFuntion(this,"btnShareCard_GaleryCard");
                Intent shareIntent = new Intent(GalleryCardActivity.this, ShareCardActivity.class);
                shareIntent.putExtra("image_id", selectedImageId);
                startActivity(shareIntent);
                break;
            case 100:
                FBAnalytics.pushEventFuntion(this,"btnBack_GaleryCard");
                finish();
                break;
        }
    }

    /**
     * Example: tapping the third cell gives position 2, which is stored here and later sent as
     * image_id 2; the share screen then shows it as card 3.
     */
    private void selectImage(AdapterView<?> parent, View v, int position, long id) {
        selectedImageId = position;
        showAdThenAction(1);
    }

    /**
     * With no connection the banner area is hidden at once and no AdView is made. Otherwise the
     * AdView is built and loaded, but it is inserted into lay_ads only after it reports a
     * successful load; on failure the area is hidden.
     */
    public void loadBannerAd(Activity activity) {
        if (!InternetConnection.checkMobileInternetConnect(activity)) {
            hideAds();
            return;
        }
        adView = new AdView(activity);
        adView.setAdSize(GlobalFuntion.getAdSize(this));
        adView.setAdUnitId(id_admob_bannerMediation);
        com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder()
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
                // Clearing first keeps a repeat load from stacking a second copy of the banner.
                lay_ads.removeAllViews();
                lay_ads.addView(adView);
                lay_ads.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fr_image_grid);
        // Binding must come before loadBannerAd, which reads the bound lay_ads view and ad unit
        // string.
        ButterKnife.bind(this);

        loadBannerAd(this);
        GridView gridView = (GridView) findViewById(R.id.grid);
        gridView.setAdapter(new ImageAdapter (this));
        // Taps are routed through selectImage, so the share screen opens only after the
        // interstitial callback runs.
        gridView.setOnItemClickListener((parent, v, position, id) -> selectImage(parent, v, position, id));

        findViewById(R.id.btn_back).setOnClickListener(this::onBackClicked);

        FBAnalytics.pushEventScreen(this,"GalleryCardActivity");
        ((TetApplication) getApplication()).onAppForegrounded();
    }

    @Override
    public void onDestroy() {
        // adView is null when no connection was found at creation, so only a banner that was
        // actually created is destroyed.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    private void onBackClicked(View v) {
        showAdThenAction(100);
    }

    private void runAction(int act) {
        handleAction(act);
    }

    private void showAdThenAction(int act) {
        InterstitialAdManager.getInstance().showInterstitialAd(this, () -> runAction(act));
    }

    public void hideAds() {
        lay_ads.setVisibility(View.GONE);
    }

    /**
     * Serves one cell per URL in CardImages.urls and uses the position as the item id. Cell views
     * are recycled through ImageViewHolder tags.
     */
    private static class ImageAdapter extends BaseAdapter {

        private static final String[] images = CardImages.urls;

        Context context;
        private LayoutInflater inflater;

        private DisplayImageOptions options;

        ImageAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);

            // Loading, empty-URI and failure states all show the same placeholder drawable. Images
            // are cached in memory and on disk and decoded as RGB_565.
            options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.anh_chuc_mung)
                    .showImageForEmptyUri(R.drawable.anh_chuc_mung)
                    .showImageOnFail(R.drawable.anh_chuc_mung)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .bitmapConfig(Bitmap.Config.RGB_565).build();
        }

        @Override
        public int getCount() {
            return images.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageViewHolder holder;
            View view = convertView;
            // A fresh view gets its holder attached as a tag; a recycled view reuses that holder,
            // so findViewById runs only once per view.
            if (view == null) {
                view = inflater.inflate(R.layout.item_grid_image, parent, false);
                holder = new ImageViewHolder();
                holder.image = (ImageView) view.findViewById(R.id.image);
                holder.progress = (ProgressBar) view.findViewById(R.id.progress);
                view.setTag(holder);
            } else {
                holder = (ImageViewHolder) view.getTag();
            }

            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).
                    build();
            ImageLoader.getInstance().init(config);

            // The listener shows the progress bar at 0 when loading starts and hides it on
            // completion or failure; the progress lambda updates it in between.
            ImageLoader.getInstance().displayImage(images[position], holder.image, options, new com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    holder.progress.setProgress(0);
                    holder.progress.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
                    holder.progress.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    holder.progress.setVisibility(View.GONE);
                }
            }, (imageUri, progressView, current, total) -> updateProgress(holder,imageUri,progressView,current,total));
            return view;
        }

        private static void updateProgress(ImageViewHolder holder,String imageUri, View view, int current, int total) {
            // Converts bytes loaded so far into a percentage: 512 of 2048 gives round(25.0) = 25.
            // Because the division is in float, a total of 0 does not throw; 0/0 yields NaN, which
            // Math.round turns into 0.
            holder.progress.setProgress(Math.round(100.0f * current / total));
        }
    }

    /**
     * Caches a cell's image and progress views, so getView and the load callbacks can reach them
     * without further lookups.
     */
    static class ImageViewHolder {
        ImageView image;
        ProgressBar progress;
    }
}
