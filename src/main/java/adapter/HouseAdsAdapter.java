/*
 * Binds a list of IconAds to RecyclerView rows: onCreateViewHolder inflates one item layout,
 * AdHolder keeps its icon and title views, and onBindViewHolder fills them from the ad at that
 * position and points the row's click at openStore. The adapter reads the list it was given on
 * every bind, so its size and order must match what the RecyclerView was last told.
 */
package adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import solritro.encode.ads.houseads.IconAds;
import solritro.encode.tetnguyendan.R;

/**
 * MainActivity's horizontal strip of house ads: each ad's stored icon above its title. A tap
 * opens the ad's store page, or its link when no store app is installed.
 */
public class HouseAdsAdapter extends RecyclerView.Adapter<HouseAdsAdapter.AdHolder> {
    /**
     * Held, not copied, and read on every getItemCount and bind, so changes by the owner show only
     * after the RecyclerView is notified.
     */
    private final ArrayList<IconAds> ads;
    private final Context context;

    public HouseAdsAdapter(ArrayList<IconAds> ads, Context context) {
        this.ads = ads;
        this.context = context;
    }

    public static class AdHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title;

        AdHolder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(R.id.img_house_ad_icon);
            title = (TextView) view.findViewById(R.id.txt_house_ad_title);
        }
    }

    @Override
    public AdHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself; parent still
        // supplies the layout params.
        return new AdHolder(LayoutInflater.from(context).inflate(R.layout.item_house_ad_icon, parent, false));
    }

    @Override
    public void onBindViewHolder(AdHolder holder, int position) {
        IconAds ad = ads.get(position);
        byte[] png = ad.getSource_image_byte();
        // An ad with no stored bytes, or bytes BitmapFactory can't decode, gives a null bitmap, so
        // a reused holder shows no icon rather than the previous row's.
        holder.icon.setImageBitmap(png == null ? null : BitmapFactory.decodeByteArray(png, 0, png.length));
        holder.title.setText(ad.getTitle());
        // The lambda captures this ad, so a recycled holder always opens the ad it was bound to
        // last.
        holder.itemView.setOnClickListener(v -> openStore(ad));
    }

    @Override
    public int getItemCount() {
        return ads.size();
    }

    private void openStore(IconAds ad) {
        try {
            // A market: Uri needs a store app; when none is installed startActivity throws
            // ActivityNotFoundException and the ad's web link is opened instead.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + ad.getPackageName())));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ad.getLink())));
        }
    }
}
