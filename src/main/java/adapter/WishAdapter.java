/*
 * Adapts an ObjectWish list for a RecyclerView: onCreateViewHolder inflates a row and sets its
 * font once, and onBindViewHolder only swaps the text, because the font is the same for every row.
 */
package adapter;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import solritro.encode.object.ObjectWish;
import solritro.encode.tetnguyendan.R;

/**
 * InfoSMSActivity's list: one row per wish, showing its text in the regular font. Taps are
 * reported by the RecyclerItemClickListener the screen adds.
 */
public class WishAdapter extends RecyclerView.Adapter<WishAdapter.WishHolder> {
    /**
     * Held, not copied; its size is read on each getItemCount, so the owner must notify the
     * RecyclerView after changing it.
     */
    private final ArrayList<ObjectWish> wishes;
    private final Typeface regular;

    /**
     * semibold is accepted for the caller's signature; the rows use only the regular font.
     */
    public WishAdapter(ArrayList<ObjectWish> wishes, Typeface regular, Typeface semibold) {
        this.wishes = wishes;
        this.regular = regular;
    }

    public static class WishHolder extends RecyclerView.ViewHolder {
        final TextView info;

        WishHolder(View view) {
            super(view);
            info = (TextView) view.findViewById(R.id.txt_wish);
        }
    }

    @Override
    public WishHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        WishHolder holder = new WishHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wish, parent, false));
        // Set at creation rather than on bind because a recycled holder keeps its typeface, so
        // each view needs it only once.
        holder.info.setTypeface(regular);
        return holder;
    }

    @Override
    public void onBindViewHolder(WishHolder holder, int position) {
        // The wish's info text is the row's whole content; nothing else on the holder changes
        // between positions.
        holder.info.setText(wishes.get(position).getInfo());
    }

    @Override
    public int getItemCount() {
        return wishes.size();
    }
}
