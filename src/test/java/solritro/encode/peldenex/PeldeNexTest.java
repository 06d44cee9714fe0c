/*
 * Expands one group of the prayer list, taps a child row and follows the started Intent to
 * PeldeNexInfo. The child's record id travels as key_peldenex_id. The info screen lays its texts
 * out in lay_main as heading and body pairs.
 */
package solritro.encode.peldenex;

import static org.junit.Assert.assertEquals;
import static solritro.encode.tetnguyendan.AppTestSupport.freshApp;
import static solritro.encode.tetnguyendan.AppTestSupport.idle;
import static solritro.encode.tetnguyendan.AppTestSupport.launch;
import static solritro.encode.tetnguyendan.AppTestSupport.nextStarted;
import static solritro.encode.tetnguyendan.AppTestSupport.tap;
import static solritro.encode.tetnguyendan.AppTestSupport.texts;

import android.app.Application;
import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import solritro.encode.tetnguyendan.R;

/** The prayers by occasion, and one prayer's texts. */
@RunWith(RobolectricTestRunner.class)
public class PeldeNexTest {

    @Test
    public void aChildOfAGroupOpensItsPrayer() {
        Application app = freshApp();
        PeldeNex prayers = launch(PeldeNex.class, new Intent(app, PeldeNex.class));
        ExpandableListView list = prayers.getExpandableListView();
        // Eleven occasion groups.
        assertEquals(11, list.getExpandableListAdapter().getGroupCount());

        // Expanding group 2 inserts its children directly after it among the visible rows.
        list.expandGroup(2);
        idle();
        // Rows: groups 0, 1, 2, then group 2's children (records 9, 10, 11, ...).
        TextView child = (TextView) list.getChildAt(5);
        // The list row's text starts with a space, which the info screen's title below does not
        // have.
        assertEquals(" Văn khấn tiết Thanh minh", child.getText().toString());
        tap(child);
        Intent next = nextStarted(prayers);
        assertEquals(PeldeNexInfo.class.getName(), next.getComponent().getClassName());
        // The default of 0 makes a missing extra fail the check.
        assertEquals(11, next.getIntExtra("key_peldenex_id", 0));

        PeldeNexInfo prayer = launch(PeldeNexInfo.class, next);
        assertEquals("Văn khấn tiết Thanh minh", ((TextView) prayer.findViewById(R.id.lbl_title)).getText().toString());
        assertEquals(Arrays.asList("Ý Nghĩa", "Dịp con cháu đi tảo mộ, sửa sang phần mộ tổ tiên.",
                "Sắm Lễ", "Hương, hoa, quả, trầu cau, rượu và mâm cỗ chay hoặc mặn.",
                "Văn Khấn", "Con kính lạy các vị Tôn thần và gia tiên họ nội họ ngoại, xin chứng giám lòng thành"
                        + " và phù hộ độ trì."), texts(prayer.findViewById(R.id.lay_main)));
    }
}
