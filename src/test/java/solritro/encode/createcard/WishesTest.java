/*
 * Walks the wish screens. MenuSMSActivity opens InfoSMSActivity or CustomSMS, a list row opens
 * ShareWish, and ShareWish, CustomSMS and CreateCard lead to one another. At each step the test
 * reads the Intent the current screen started, checks its target with follow and launches it. The
 * screens hand data on only through the ObjectWish extra keyed "ObjectWish". CreateCard's static
 * currentBackgroundIndex is reset before each CreateCard launch so its counter starts at the first
 * background.
 */
package solritro.encode.createcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static solritro.encode.tetnguyendan.AppTestSupport.freshApp;
import static solritro.encode.tetnguyendan.AppTestSupport.idle;
import static solritro.encode.tetnguyendan.AppTestSupport.launch;
import static solritro.encode.tetnguyendan.AppTestSupport.nextStarted;
import static solritro.encode.tetnguyendan.AppTestSupport.tap;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import solritro.encode.object.ObjectWish;
import solritro.encode.tetnguyendan.R;
import solritro.encode.utils.GlobalValue;

/** The wish lists (SMS) and CustomSMS, with their edit and library-popup buttons. */
@RunWith(RobolectricTestRunner.class)
public class WishesTest {
    /**
     * The first, second and fourth wishes of the category the SMS menu opens; the navigation below
     * expects them at 1/4, 2/4 and 4/4.
     */
    private static final String TEEN1 = "Năm mới chúc bạn học giỏi, chơi vui, lì xì đầy túi!";
    private static final String TEEN2 = "Xuân sang rồi, chúc cậu cười thật nhiều và luôn gặp may nhé!";
    private static final String TEEN4 = "Tết này chúc cậu ăn ngon, ngủ kỹ, mọi điều như ý!";
    private Application app;

    @Before
    public void setUp() {
        app = freshApp();
    }

    /** Follows the screen the activity started, after checking which one it is. */
    private <T extends Activity> T follow(Activity from, Class<T> type) {
        // Throws a NullPointerException if the screen started nothing, since getComponent is
        // called on the result.
        Intent next = nextStarted(from);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return launch(type, next);
    }

    private static ObjectWish wishOf(Intent intent) {
        // The cast fails if the extra holds some other Serializable type.
        return (ObjectWish) intent.getSerializableExtra("ObjectWish");
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** A finger down and up on the middle of a row, as RecyclerItemClickListener gets it. */
    private static void touchRow(RecyclerView list, int position) {
        // The row must be laid out: findViewByPosition returns null for a position with no view.
        View row = list.getLayoutManager().findViewByPosition(position);
        // The row's centre in the list's own coordinates, because getLeft and getTop are relative
        // to the parent.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event comes 50 ms after the down at the same point, a short tap; idling then lets
        // the click handler run.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    @Test
    public void smsCategoryListsItsWishesAndShareWishBrowsesCopiesAndSends() {
        MenuSMSActivity menu = launch(MenuSMSActivity.class, new Intent(app, MenuSMSActivity.class));
        tap(menu.findViewById(R.id.txt_sms));
        InfoSMSActivity list = follow(menu, InfoSMSActivity.class);
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // The category holds four wishes, hence the n/4 titles below.
        assertEquals(4, rows.getAdapter().getItemCount());

        touchRow(rows, 0);
        Intent opened = nextStarted(list);
        assertEquals(TEEN1, wishOf(opened).getInfo());
        ShareWish share = launch(ShareWish.class, opened);
        assertEquals("1/4", text(share, R.id.txt_title_sharewish));
        assertEquals(TEEN1, text(share, R.id.txt_info_sharewish));
        // Next goes from 1 to 2, back goes from 2 to 1, back from 1 wraps to 4, and next from 4
        // wraps to 1.
        String[][] steps = {{"2/4", TEEN2}, {"1/4", TEEN1}, {"4/4", TEEN4}, {"1/4", TEEN1}};
        int[] buttons = {R.id.btn_nextsms, R.id.btn_combacksms, R.id.btn_combacksms, R.id.btn_nextsms};
        for (int i = 0; i < steps.length; i++) {
            tap(share.findViewById(buttons[i]));
            assertEquals(steps[i][0], text(share, R.id.txt_title_sharewish));
            assertEquals(steps[i][1], text(share, R.id.txt_info_sharewish));
        }

        // Copy puts the wish now shown, back at 1/4, on the clipboard.
        tap(share.findViewById(R.id.txt_copy));
        ClipboardManager clip = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(TEEN1, clip.getPrimaryClip().getItemAt(0).getText().toString());

        tap(share.findViewById(R.id.txt_sendsms));
        // Send only reveals the language choice; the SMS is started by one of its two buttons.
        assertEquals(View.VISIBLE, share.findViewById(R.id.lay_smsvi_en).getVisibility());
        tap(share.findViewById(R.id.btn_smsvi));
        Intent sms = nextStarted(share);
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // The first language button sends the text unchanged as sms_body.
        assertEquals(TEEN1, sms.getStringExtra("sms_body"));
        tap(share.findViewById(R.id.btn_smsen));
        // The other button sends the same text with its diacritics removed.
        assertEquals("Nam moi chuc ban hoc gioi, choi vui, li xi day tui!", nextStarted(share).getStringExtra("sms_body"));
    }

    @Test
    public void customSmsNeedsTextThenOpensShareWishOrCreateCard() {
        MenuSMSActivity menu = launch(MenuSMSActivity.class, new Intent(app, MenuSMSActivity.class));
        tap(menu.findViewById(R.id.txt_custom));
        CustomSMS custom = follow(menu, CustomSMS.class);
        // Done with an empty field shows a toast and starts nothing.
        tap(custom.findViewById(R.id.btn_donecustomcard));
        assertEquals("Bạn cần nhập thông điệp để có thể bắt đầu tạo thiệp", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(custom));

        ((EditText) custom.findViewById(R.id.txt_edittext)).setText("Chúc mừng năm mới");
        // Changing the alignment leaves the text alone; the wish that reaches ShareWish still
        // carries exactly what was typed.
        tap(custom.findViewById(R.id.txt_alignleft));
        tap(custom.findViewById(R.id.btn_donecustomcard));
        Intent done = nextStarted(custom);
        assertEquals(ShareWish.class.getName(), done.getComponent().getClassName());
        ObjectWish wish = wishOf(done);
        assertEquals("Chúc mừng năm mới", wish.getInfo());
        // A typed wish comes out with id 1000 and type 1.
        assertEquals(1000, wish.getId());
        assertEquals(1, wish.getType());

        // Called from CreateCard's own-text button, Done goes back to a new CreateCard.
        CreateCard.currentBackgroundIndex = 0;
        CreateCard card = launch(CreateCard.class, new Intent(app, CreateCard.class).putExtra("ObjectWish", wish));
        tap(card.findViewById(R.id.btnSMSCustom));
        CustomSMS fromCard = follow(card, CustomSMS.class);
        // Nothing is typed here, so the text that reaches the new CreateCard comes from the card's
        // own wish.
        tap(fromCard.findViewById(R.id.btn_donecustomcard));
        Intent toCard = nextStarted(fromCard);
        assertEquals(CreateCard.class.getName(), toCard.getComponent().getClassName());
        assertEquals("Chúc mừng năm mới", wishOf(toCard).getInfo());
    }

    /** Picks a category in the library popup the button just opened. */
    private static Intent pickCategory(Activity from, int button, int item) {
        tap(from.findViewById(button));
        // Must be the popup this tap just showed, because getLatestPopupMenu returns whichever
        // popup was shown last.
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // performIdentifierAction returns true only if an item with that id handled the click.
        assertTrue(popup.getMenu().performIdentifierAction(item, 0));
        Intent next = nextStarted(from);
        assertEquals(InfoSMSActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void editAndTheLibraryButtonsOpenTheirScreens() {
        ObjectWish wish = new ObjectWish();
        wish.setId(2);
        wish.setInfo(TEEN2);
        wish.setParentTable("SMSTEEN");
        ShareWish share = launch(ShareWish.class, new Intent(app, ShareWish.class).putExtra("ObjectWish", wish));
        // Edit finishes ShareWish as it starts CustomSMS.
        tap(share.findViewById(R.id.btnEdit));
        assertTrue(share.isFinishing());
        CustomSMS custom = follow(share, CustomSMS.class);
        // The edit field starts filled with the wish's text.
        assertEquals(TEEN2, ((EditText) custom.findViewById(R.id.txt_edittext)).getText().toString());

        Intent fromCustom = pickCategory(custom, R.id.btnLibrarySMS, R.id.item3);
        // The chosen item's number is passed as a string under KEY_INTENT_MENUSMS, so item3 gives
        // "3".
        assertEquals("3", fromCustom.getStringExtra(GlobalValue.KEY_INTENT_MENUSMS));
        InfoSMSActivity list = launch(InfoSMSActivity.class, fromCustom);
        // Category 3 holds three wishes.
        assertEquals(3, ((RecyclerView) list.findViewById(R.id.recyclerView)).getAdapter().getItemCount());

        CreateCard.currentBackgroundIndex = 0;
        CreateCard card = launch(CreateCard.class, new Intent(app, CreateCard.class).putExtra("ObjectWish", wish));
        // CreateCard's library button opens the same popup, and item7 gives "7".
        Intent fromCard = pickCategory(card, R.id.btnLibrary, R.id.item7);
        assertEquals("7", fromCard.getStringExtra(GlobalValue.KEY_INTENT_MENUSMS));
    }
}
