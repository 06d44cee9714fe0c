/*
 * Feeds an AdapterView from two parallel arrays: getCount follows titles, getItem returns the
 * title string and getItemId the position, and getView inflates or reuses a cell and fills it from
 * the same index.
 */
package adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import solritro.encode.tetnguyendan.R;

/**
 * Cells of the menu grids (MainActivity, CamNangTet): icon i above title i, in the given font.
 * titles and icons are paired by position.
 */
public class MenuGridAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final String[] titles;
    /**
     * Must hold at least as many entries as titles, since the count comes from titles and getView
     * reads icons at the same index.
     */
    private final int[] icons;
    private final Typeface typeface;

    public MenuGridAdapter(Context context, String[] titles, int[] icons, Typeface typeface) {
        this.inflater = LayoutInflater.from(context);
        this.titles = titles;
        this.icons = icons;
        this.typeface = typeface;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public Object getItem(int position) {
        return titles[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // convertView is a cell scrolled out of sight; reusing it skips inflation, and every field
        // is set again below so nothing of its old position remains.
        if (view == null) {
            view = inflater.inflate(R.layout.item_menu_grid, parent, false);
        }
        ((ImageView) view.findViewById(R.id.img_menu_icon)).setImageResource(icons[position]);
        TextView title = (TextView) view.findViewById(R.id.txt_menu_title);
        title.setTypeface(typeface);
        title.setText(titles[position]);
        return view;
    }
}
