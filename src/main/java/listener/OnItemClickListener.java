/*
 * Callbacks RecyclerItemClickListener fires from touch handling, with the touched row's view.
 */
package listener;

import android.view.View;

/**
 * Taps and long presses on a RecyclerView row, with the row's adapter position.
 */
public interface OnItemClickListener {
    void onItemClick(View view, int position);

    void onItemLongClick(View view, int position);
}
