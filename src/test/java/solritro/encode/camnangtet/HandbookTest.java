/*
 * Robolectric tests that drive the handbook screens through AppTestSupport. Each test opens a
 * screen, then taps views or clicks grid and list items. It reads back the Intent the screen
 * started with nextStarted and launches that one in turn. Row titles and bodies are read with
 * texts, so the expected strings are the ones the screens show from their tables. The last test
 * sets a MobileAds flag before opening any screen, so the flag covers every screen it then checks.
 */
package solritro.encode.camnangtet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static solritro.encode.tetnguyendan.AppTestSupport.freshApp;
import static solritro.encode.tetnguyendan.AppTestSupport.idle;
import static solritro.encode.tetnguyendan.AppTestSupport.launch;
import static solritro.encode.tetnguyendan.AppTestSupport.nextStarted;
import static solritro.encode.tetnguyendan.AppTestSupport.tap;
import static solritro.encode.tetnguyendan.AppTestSupport.texts;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.MobileAds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import solritro.encode.camnangtet.monngon_meovat.MenuMonNgon_MeoVat;
import solritro.encode.camnangtet.monngon_meovat.MonNgonInfo;
import solritro.encode.object.ObjectPhongTucTet;
import solritro.encode.singleton.InterstitialAdManager;
import solritro.encode.tetnguyendan.R;
import solritro.encode.tetnguyendan.SplashActivity;
import solritro.encode.tuoixongdat.ChonXongDatActivity;
import solritro.encode.utils.GlobalValue;

/** The handbook menu and its screens over the handbook tables. */
@RunWith(RobolectricTestRunner.class)
public class HandbookTest {
    /**
     * Refilled before every test; open uses it as the context of each Intent it builds.
     */
    private Application app;

    @Before
    public void setUp() {
        app = freshApp();
    }

    private <T extends Activity> T open(Class<T> type) {
        // A plain explicit Intent with no extras, so the screen starts as if opened without
        // arguments.
        return launch(type, new Intent(app, type));
    }

    /** The first text (title) of each child of a list of rows. */
    private static List<String> titles(ViewGroup rows) {
        // Takes each row's first text as its title, so every row must hold at least one text:
        // get(0) throws on a row with none. For five rows it returns five titles in child order.
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            out.add(texts(rows.getChildAt(i)).get(0));
        }
        return out;
    }

    /** The rows of lay_main: the table's titles in ID order, the first one's text deciphered. */
    private static ViewGroup assertRows(Activity screen, String firstText, String... titles) {
        ViewGroup rows = screen.findViewById(R.id.lay_main);
        assertEquals(Arrays.asList(titles), titles(rows));
        // Only the first row's body is checked: it is the row's second text, and the expected
        // string is given already deciphered.
        assertEquals(firstText, texts(rows.getChildAt(0)).get(1));
        return rows;
    }

    @Test
    public void menuOpensTheOriginWhoseHeadersToggleTheirText() {
        // The manager is initialised and the looper idled so that an interstitial has loaded
        // before the grid is clicked.
        InterstitialAdManager.getInstance().init(app);
        idle();
        SplashActivity.isRunning = true; // lets the loaded interstitial show
        CamNangTet menu = open(CamNangTet.class);
        GridView grid = menu.findViewById(R.id.grv_camnangtet);
        // Six cells whose texts must equal menuTitles in the same order.
        assertEquals(6, grid.getChildCount());
        assertEquals(Arrays.asList(menu.menuTitles), texts(grid));

        // Clicking cell 0 passes the interstitial gate. With an ad loaded during the splash phase,
        // the next screen waits for the ad to close, so nothing has started yet.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertNull("the screen waits for the interstitial", nextStarted(menu));
        // Idling lets the ad show and close, which clears isRunning and starts the origin screen.
        idle();
        assertFalse("an interstitial was shown", SplashActivity.isRunning);
        Intent next = nextStarted(menu);
        assertEquals(TetOriginActivity.class.getName(), next.getComponent().getClassName());

        TetOriginActivity origin = launch(TetOriginActivity.class, next);
        // Each pair is a header id followed by the id of the text that header toggles.
        int[][] sections = {{R.id.txt_dinhdanh, R.id.txt_info_dinhdanh},
                {R.id.txt_nguongoc, R.id.txt_info_nguongoc}, {R.id.txt_ynghia, R.id.txt_info_ynghia41}};
        for (int[] section : sections) {
            View text = origin.findViewById(section[1]);
            // The starting visibility is read rather than assumed, so the check holds whether a
            // section starts open or closed. Two taps must bring it back.
            int start = text.getVisibility();
            tap(origin.findViewById(section[0]));
            // A VISIBLE text must become GONE, and any other state must become VISIBLE.
            assertEquals(start == View.VISIBLE ? View.GONE : View.VISIBLE, text.getVisibility());
            tap(origin.findViewById(section[0]));
            assertEquals(start, text.getVisibility());
        }
    }

    @Test
    public void customsListTheirRowsWhichExpandAndAMoreRowOpensItsScreen() {
        PhongTucActivity customs = open(PhongTucActivity.class);
        ViewGroup rows = assertRows(customs,
                "Ngày 23 tháng Chạp, các gia đình làm lễ tiễn ông Táo về trời báo cáo việc nhà.",
                "Cúng ông Công ông Táo", "Gói bánh chưng", "Đón Giao thừa", "Xông đất đầu năm", "Mừng tuổi");
        // Row 4 is the fifth custom; its body text is already filled while it is hidden.
        View info = rows.getChildAt(4).findViewById(R.id.txt_info);
        assertEquals("Ngày đầu năm, người lớn lì xì cho trẻ nhỏ kèm lời chúc hay ăn chóng lớn.",
                ((TextView) info).getText().toString());
        // Bodies start collapsed, and each tap on the row's label flips this one.
        assertEquals(View.GONE, info.getVisibility());
        tap(rows.getChildAt(4).findViewById(R.id.txt_label));
        assertEquals(View.VISIBLE, info.getVisibility());
        tap(rows.getChildAt(4).findViewById(R.id.txt_label));
        assertEquals(View.GONE, info.getVisibility());

        // lay_more holds links to other screens; its child 4 must start ChonXongDatActivity.
        ViewGroup more = customs.findViewById(R.id.lay_more);
        tap(more.getChildAt(4));
        assertEquals(ChonXongDatActivity.class.getName(), nextStarted(customs).getComponent().getClassName());

        // The same screen over the other two tables.
        assertRows(open(DieuLanhActivity.class), "Đi chùa cầu bình an cho gia đình là nét đẹp đầu xuân.",
                "Đi lễ chùa đầu năm", "Hái lộc", "Mua muối đầu năm", "Khai bút đầu xuân");
        assertRows(open(KiengKyActivity.class), "Theo quan niệm xưa, quét nhà đầu năm là quét đi tài lộc.",
                "Không quét nhà ngày mồng Một", "Tránh cãi vã đầu năm", "Không làm vỡ đồ", "Tránh mặc đồ màu tối");
    }

    @Test
    public void settingOutShowsItsTextAndMoreList() {
        XuatHanhDauNamActivity screen = open(XuatHanhDauNamActivity.class);
        // Only checks that the text is filled, not what it says.
        assertFalse(((TextView) screen.findViewById(R.id.txt_info_dinhdanh)).getText().toString().isEmpty());
        assertEquals(5, ((ViewGroup) screen.findViewById(R.id.lay_more)).getChildCount());
    }

    @Test
    public void dishesAndTipsListTheirRowsAndARowOpensItsText() {
        MenuMonNgon_MeoVat menu = open(MenuMonNgon_MeoVat.class);
        // Fragments are read in the manager's order: the tips page is index 0 and the dishes page
        // index 1.
        List<Fragment> pages = menu.getSupportFragmentManager().getFragments();
        ListView tips = (ListView) pages.get(0).getView();
        ListView dishes = (ListView) pages.get(1).getView();
        assertEquals(Arrays.asList("Giữ bánh chưng lâu", "Chọn cành đào đẹp", "Giữ hoa tươi lâu", "Ăn Tết khỏe mạnh"),
                texts(tips));
        assertEquals(Arrays.asList("Bánh chưng", "Thịt kho trứng", "Dưa hành", "Canh măng", "Giò lụa"), texts(dishes));

        // Position 1 is the second dish; idling lets the click handler start MonNgonInfo.
        dishes.performItemClick(dishes.getChildAt(1), 1, 1);
        idle();
        // The started Intent carries the chosen dish, so the info screen shows that dish's name
        // and text.
        MonNgonInfo info = launch(MonNgonInfo.class, nextStarted(menu));
        assertEquals("Thịt kho trứng", ((TextView) info.findViewById(R.id.txt_name_monngon)).getText().toString());
        assertEquals("Thịt ba chỉ kho với nước dừa và trứng vịt, món quen của miền Nam.",
                ((TextView) info.findViewById(R.id.txt_info)).getText().toString());
    }

    @Test
    public void aNativeAdWithoutACallToActionShowsWithItsButtonHidden() {
        // Set before any screen opens, so every native ad loaded below comes without a
        // call-to-action.
        MobileAds.setNoCallToActionForTests(true);
        List<Activity> screens = new ArrayList<>(Arrays.asList(open(TetOriginActivity.class),
                open(PhongTucActivity.class), open(DieuLanhActivity.class), open(KiengKyActivity.class),
                open(XuatHanhDauNamActivity.class)));
        // MonNgonInfo is launched directly with an empty ObjectPhongTucTet under KEY_INTENT_OBJECT
        // instead of through the menu; only its ad button is checked.
        screens.add(launch(MonNgonInfo.class, new Intent(app, MonNgonInfo.class)
                .putExtra(GlobalValue.KEY_INTENT_OBJECT, new ObjectPhongTucTet())));
        for (Activity screen : screens) {
            View button = screen.findViewById(R.id.ad_call_to_action);
            // The screen's class name is the failure message, naming the screen whose button
            // stayed visible.
            assertEquals(screen.getLocalClassName(), View.GONE, button.getVisibility());
        }
    }
}
