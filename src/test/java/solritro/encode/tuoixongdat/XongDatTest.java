/*
 * The tests drive ChonXongDatActivity's date pickers, tap its button, and follow the started
 * intent into InfoXongDatActivity, whose guest list is then read back from its views. pick turns a
 * picker's inner NumberPicker through the hidden setValueInternal with notify set to true, because
 * setValue does not fire the change listener that keeps the day range in step. The relation tests
 * call InfoXongDatActivity's scoring methods directly on an activity that was never created,
 * filling ownerData, yearData and guestScores by hand.
 */
package solritro.encode.tuoixongdat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static solritro.encode.tetnguyendan.AppTestSupport.freshApp;
import static solritro.encode.tetnguyendan.AppTestSupport.launch;
import static solritro.encode.tetnguyendan.AppTestSupport.nextStarted;
import static solritro.encode.tetnguyendan.AppTestSupport.tap;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import solritro.encode.object.ObjectXongDat;
import solritro.encode.tetnguyendan.R;

/** Xông đất and the rules it rests on: the relations, the 7-of-12 cut, February's length. */
@RunWith(RobolectricTestRunner.class)
public class XongDatTest {

    @Before
    public void setUp() {
        freshApp();
    }

    /** The wheel inside a picker view, turned as a user would: the change listener fires. */
    private static void pick(Activity activity, int pickerId, int value) throws Exception {
        // Each picker id names a container whose first child is the wheel itself.
        NumberPicker wheel = (NumberPicker) ((ViewGroup) activity.findViewById(pickerId)).getChildAt(0);
        Method set = NumberPicker.class.getDeclaredMethod("setValueInternal", int.class, boolean.class);
        set.setAccessible(true);
        set.invoke(wheel, value, true);
    }

    /**
     * Only the element and the stem-and-branch name are set, which is all that addIfCompatible is
     * given in these tests.
     */
    private static ObjectXongDat age(String element, String name) {
        ObjectXongDat data = new ObjectXongDat();
        data.setMenhnam(element);
        data.setYearname(name);
        return data;
    }

    @Test
    public void aPickedBirthDateOpensItsLunarDateAndRankedGuests() throws Exception {
        ChonXongDatActivity chon = launch(ChonXongDatActivity.class, new Intent());
        // 2021 is past the allowed years. The check shows a toast naming the 1924 to 2020 range
        // and stops before any intent is started.
        pick(chon, R.id.picker_year, 2021);
        tap(chon.findViewById(R.id.btn_createinputage));
        assertEquals("Bạn vui lòng chọn năm sinh gia chủ từ 1924 -> 2020", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(chon));

        // 10/2/1991 is before Tết Tân Mùi (15/2/1991), so the owner is still Canh Ngọ.
        pick(chon, R.id.picker_year, 1991);
        pick(chon, R.id.picker_month, 2);
        pick(chon, R.id.picker_day, 10);
        tap(chon.findViewById(R.id.btn_createinputage));
        Intent next = nextStarted(chon);
        assertEquals(InfoXongDatActivity.class.getName(), next.getComponent().getClassName());
        // Day, month and year travel as strings. SEX is 0 because no choice was made on the
        // screen.
        assertEquals("10/2/1991/0", next.getStringExtra("DAY") + "/" + next.getStringExtra("MONTH") + "/"
                + next.getStringExtra("YEAR") + "/" + next.getStringExtra("SEX"));

        InfoXongDatActivity info = launch(InfoXongDatActivity.class, next);
        String main = ((TextView) info.findViewById(R.id.txt_infomain)).getText().toString();
        assertTrue(main, main.contains("10/2/1991") && main.contains("26/12/1990 - Canh Ngọ"));
        ViewGroup guests = info.findViewById(R.id.lay_main_controlguest);
        assertTrue(guests.getChildCount() > 0);
        // A row reads as a four-digit year, a two-word name, and a score out of 12.
        Pattern row = Pattern.compile("\\d{4} - \\S+ \\S+ : (\\d+)/12");
        int last = 12;
        for (int i = 0; i < guests.getChildCount(); i++) {
            String text = ((TextView) guests.getChildAt(i).findViewById(R.id.txt_tuoikhach)).getText().toString();
            Matcher m = row.matcher(text);
            assertTrue(text, m.matches());
            int score = Integer.parseInt(m.group(1));
            // Every score must be at least 7 and no higher than the row before it. This proves the
            // 7-of-12 cut and a best-first order at once.
            assertTrue(text, score >= 7 && score <= last);
            last = score;
        }
        View first = guests.getChildAt(0);
        // Tapping a row reveals how that guest compares with the owner's age and with the year
        // 2024.
        tap(first);
        TextView vsOwner = first.findViewById(R.id.txt_vsgiachu);
        assertEquals(View.VISIBLE, vsOwner.getVisibility());
        assertTrue(vsOwner.getText().toString().startsWith("So với tuổi gia chủ"));
        assertTrue(((TextView) first.findViewById(R.id.txt_vs2024)).getText().toString().startsWith("So với năm 2024"));
    }

    @Test
    public void relationsAndTheSevenOfTwelveCut() {
        // The activity is only constructed, not created; the scoring methods need no layout.
        InfoXongDatActivity a = Robolectric.buildActivity(InfoXongDatActivity.class).get();
        // Elements 1..5 = Kim, Thủy, Mộc, Hỏa, Thổ: neighbours 2, two apart 0, same 1, symmetric.
        assertEquals(2, a.getElementRelation(1, 2));
        // The order wraps round, so 5 and 1 are neighbours, while 1 and 4 are two apart going the
        // short way through 5.
        assertEquals(2, a.getElementRelation(1, 5));
        assertEquals(2, a.getElementRelation(5, 1));
        assertEquals(0, a.getElementRelation(1, 3));
        assertEquals(0, a.getElementRelation(4, 1));
        assertEquals(0, a.getElementRelation(1, 4));
        assertEquals(1, a.getElementRelation(3, 3));
        // Stems: difference 5 gives 2, 4 or 6 gives 0, any other 1.
        assertEquals(2, a.getStemRelation(1, 6));
        // 10 and 5 differ by 5, as 1 and 6 do, whichever argument comes first; 10 and 4 differ by
        // 6.
        assertEquals(2, a.getStemRelation(10, 5));
        assertEquals(0, a.getStemRelation(1, 5));
        assertEquals(0, a.getStemRelation(10, 4));
        assertEquals(1, a.getStemRelation(1, 2));
        assertEquals(1, a.getStemRelation(4, 4));
        // Branches: Tý-Sửu and Dần-Hợi hợp, Tý-Ngọ and Dần-Thân xung, Thân-Tý triad, Tý-Dần neutral.
        assertEquals(2, a.getBranchRelation(2, 1));
        assertEquals(2, a.getBranchRelation(3, 12));
        assertEquals(0, a.getBranchRelation(1, 7));
        assertEquals(0, a.getBranchRelation(9, 3));
        assertEquals(2, a.getBranchRelation(9, 1));
        assertEquals(1, a.getBranchRelation(1, 3));

        // Owner Kim Canh Dần, year Mộc Nhâm Dần. A Thủy Tý guest gets element 2 and branch 1 on
        // each side (6), plus its stem: Giáp 0 + 1 -> 7 kept, Bính 0 + 0 -> 6 dropped.
        a.ownerData = age("Kim", "Canh Dần");
        a.yearData = age("Mộc", "Nhâm Dần");
        // guestScores is set fresh because the activity was never created; addIfCompatible appends
        // only the guests it keeps.
        a.guestScores = new ArrayList<>();
        ObjectXongDat seven = age("Thủy", "Giáp Tý");
        // Giáp is stem 1. Against Canh (7) the difference is 6, giving 0, and against Nhâm (9) it
        // is 8, giving 1. Bính is stem 3, which differs by 4 and 6, both giving 0.
        a.addIfCompatible(seven);
        a.addIfCompatible(age("Thủy", "Bính Tý"));
        assertEquals(1, a.guestScores.size());
        // The kept entry wraps the very object passed in, with getTongdiem holding its total of 7.
        assertSame(seven, a.guestScores.get(0).getObjectXongDat());
        assertEquals(7, a.guestScores.get(0).getTongdiem());
    }

    @Test
    public void theDayFollowsTheMonthsLengthAndFebruaryHas29DaysOnlyInLeapYears() throws Exception {
        ChonXongDatActivity chon = launch(ChonXongDatActivity.class, new Intent());
        NumberPicker day = (NumberPicker) ((ViewGroup) chon.findViewById(R.id.picker_day)).getChildAt(0);
        // With February chosen, changing only the year resizes the day wheel by the Gregorian
        // rule. 2000 is leap as a multiple of 400, 1900 is not as a plain century, 2020 is leap
        // and 2021 is not.
        pick(chon, R.id.picker_year, 2000);
        pick(chon, R.id.picker_month, 2);
        assertEquals(29, day.getMaxValue());
        int[][] yearAndDays = {{1900, 28}, {2020, 29}, {2021, 28}};
        for (int[] c : yearAndDays) {
            pick(chon, R.id.picker_year, c[0]);
            assertEquals("year " + c[0], c[1], day.getMaxValue());
        }

        // Day 31 picked, then a shorter month: the day handed on follows the picker down.
        pick(chon, R.id.picker_year, 2020);
        pick(chon, R.id.picker_month, 1);
        pick(chon, R.id.picker_day, 31);
        // April's maximum of 30 pulls the wheel's value down from 31, so the intent carries 30/4
        // and never an invalid 31/4.
        pick(chon, R.id.picker_month, 4);
        tap(chon.findViewById(R.id.btn_createinputage));
        Intent next = nextStarted(chon);
        assertEquals("30/4", next.getStringExtra("DAY") + "/" + next.getStringExtra("MONTH"));
    }
}
