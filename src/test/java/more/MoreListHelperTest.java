/*
 * Builds a MoreListHelper for every screen number 1 to 10 inside one bare Robolectric activity,
 * clicks each row it adds, and checks the codes, the row texts against getMoreItems, and the five
 * target classes.
 */
package more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static solritro.encode.tetnguyendan.AppTestSupport.texts;

import android.app.Activity;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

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
import solritro.encode.tuoixongdat.ChonXongDatActivity;

/** The "more" rows every screen shows: their codes, their titles and where they lead. */
@RunWith(RobolectricTestRunner.class)
public class MoreListHelperTest {
    /** The callers' screen numbers 1 to 10, in order. */
    private static final Class<?>[] SCREENS = {TetOriginActivity.class, PhongTucActivity.class,
            DieuLanhActivity.class, KiengKyActivity.class, XuatHanhDauNamActivity.class, MenuSMSActivity.class,
            ChonXongDatActivity.class, GalleryCardActivity.class, PeldeNex.class, MenuMonNgon_MeoVat.class};

    @Test
    public void rowsGiveCodes10To14AndLeadToFiveOtherScreens() {
        // A bare Activity is enough, since the helper needs only a context for its inflater and
        // Intents.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        for (int screen = 1; screen <= 10; screen++) {
            // A fresh container per screen, so rows from one screen number never mix with the
            // next.
            LinearLayout rows = new LinearLayout(host);
            MoreListHelper helper = new MoreListHelper(host, rows, screen);
            List<Integer> codes = new ArrayList<>();
            // codes::add records each code in click order.
            helper.setOnItemClickListener(codes::add);
            List<String> titles = new ArrayList<>();
            Set<String> targets = new HashSet<>();
            for (ObjectMore item : helper.getMoreItems()) {
                titles.add(item.getTitle());
                targets.add(item.getIntent().getComponent().getClassName());
            }
            for (int n = 0; n < rows.getChildCount(); n++) {
                // performClick runs each row's listener at once, so codes is complete before the
                // asserts.
                rows.getChildAt(n).performClick();
            }
            // Rows must have been added in the same order as codes 10 to 14.
            assertEquals(Arrays.asList(10, 11, 12, 13, 14), codes);
            assertEquals(titles, texts(rows));
            // A set of class names: exactly five entries means no screen appears twice.
            assertEquals("five different screens", 5, targets.size());
            // SCREENS[screen - 1] is the caller's own class, because screen numbers start at 1.
            assertFalse("screen " + screen + " leads to itself", targets.contains(SCREENS[screen - 1].getName()));
        }
    }
}
