/*
 * One constructor call builds the whole list: for each of five offsets it picks a screen index,
 * stores an ObjectMore with that screen's title and Intent, and adds a TextView row to the
 * container. Rows report only their code 10 to 14 through the listener; the caller turns a code
 * into a screen through getMoreItems, whose entries are in the same order.
 */
package more;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import solritro.encode.camnangtet.DieuLanhActivity;
import solritro.encode.camnangtet.KiengKyActivity;
import solritro.encode.camnangtet.PhongTucActivity;
import solritro.encode.camnangtet.TetOriginActivity;
import solritro.encode.camnangtet.XuatHanhDauNamActivity;
import solritro.encode.camnangtet.monngon_meovat.MenuMonNgon_MeoVat;
import solritro.encode.createcard.MenuSMSActivity;
import solritro.encode.gallarycard.GalleryCardActivity;
import solritro.encode.object.ObjectMore;
import solritro.encode.peldenex.PeldeNex;
import solritro.encode.tetnguyendan.R;
import solritro.encode.tuoixongdat.ChonXongDatActivity;

/**
 * The "more" list at the foot of a screen: five other screens of the app, one row each, added
 * to the container. Screen numbers are 1 TetOriginActivity, 2 PhongTucActivity, 3
 * DieuLanhActivity, 4 KiengKyActivity, 5 XuatHanhDauNamActivity, 6 MenuSMSActivity, 7
 * ChonXongDatActivity (InfoXongDatActivity), 8 GalleryCardActivity, 9 PeldeNex (PeldeNexInfo) and
 * 10 MenuMonNgon_MeoVat (MonNgonInfo). The list holds the five screens that follow the caller's
 * own in that order, wrapping round after 10, so it never holds the caller's own.
 */
public class MoreListHelper {

    /**
     * Gets 10 + n when row n is tapped.
     */
    public interface OnItemClickListener {
        void onItemClick(int action);
    }

    /**
     * TITLES and SCREENS are parallel: index i holds screen number i + 1, so both must change
     * together and keep length 10.
     */
    private static final String[] TITLES = {"Nguồn gốc ý nghĩa Tết", "Phong tục ngày Tết", "Điều lành ngày Tết",
            "Kiêng kỵ ngày Tết", "Xuất hành đầu năm", "Tin nhắn chúc Tết", "Chọn tuổi xông đất",
            "Thư viện thiệp Tết", "Văn khấn Tết", "Món ngon, mẹo vặt ngày Tết"};
    private static final Class<?>[] SCREENS = {TetOriginActivity.class, PhongTucActivity.class, DieuLanhActivity.class,
            KiengKyActivity.class, XuatHanhDauNamActivity.class, MenuSMSActivity.class, ChonXongDatActivity.class,
            GalleryCardActivity.class, PeldeNex.class, MenuMonNgon_MeoVat.class};

    /**
     * Filled only in the constructor, one entry per row in the order the rows are added.
     */
    private final ArrayList<ObjectMore> moreItems = new ArrayList<>();
    /**
     * Null until setOnItemClickListener is called, and taps before that are dropped; rows read it
     * at tap time, so setting it after construction still works.
     */
    private OnItemClickListener listener;

    public MoreListHelper(Activity activity, LinearLayout container, int screen) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        for (int n = 0; n < 5; n++) {
            // Screen 9 (PeldeNex) gives indices 9, 0, 1, 2, 3: MenuMonNgon_MeoVat,
            // TetOriginActivity, PhongTucActivity, DieuLanhActivity, KiengKyActivity. Screen s
            // sits at index s - 1, so offset 0 is the next screen and only offset 9 would reach
            // the caller's own.
            int index = (screen + n) % SCREENS.length;
            moreItems.add(new ObjectMore(TITLES[index], new Intent(activity, SCREENS[index])));

            // attachToRoot false gives the row the container's layout params while leaving the
            // single add to addView below.
            TextView row = (TextView) inflater.inflate(R.layout.item_more, container, false);
            row.setText(TITLES[index]);
            // A fixed copy per row, since the lambda can't capture n, which keeps changing.
            final int action = 10 + n;
            row.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onItemClick(action);
                }
            });
            container.addView(row);
        }
    }

    /**
     * The rows in order: entry n is the screen that action 10 + n stands for.
     */
    public ArrayList<ObjectMore> getMoreItems() {
        return moreItems;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
