/*
 * Opens CreateCard for one wish, steps its background counter through a full cycle and saves the
 * card as a PNG. The test runs with native graphics so bitmaps hold real pixels. setUp resets the
 * static currentBackgroundIndex, which outlives any one activity and would otherwise start where
 * another test left it. savedCard returns the PNG that the save wrote.
 */
package solritro.encode.createcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static solritro.encode.tetnguyendan.AppTestSupport.freshApp;
import static solritro.encode.tetnguyendan.AppTestSupport.launch;
import static solritro.encode.tetnguyendan.AppTestSupport.savedCard;
import static solritro.encode.tetnguyendan.AppTestSupport.tap;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;


import solritro.encode.object.ObjectWish;
import solritro.encode.tetnguyendan.R;

/** CreateCard's background counter wraps after 23, and save writes the card as a PNG. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CreateCardTest {
    private Application app;

    @Before
    public void setUp() {
        app = freshApp();
        CreateCard.currentBackgroundIndex = 0;
    }

    @Test
    public void changingTheBackgroundWrapsAndSaveWritesThePng() throws Exception {
        ObjectWish wish = new ObjectWish();
        wish.setId(1000);
        wish.setInfo("Chúc mừng năm mới");
        CreateCard card = launch(CreateCard.class, new Intent(app, CreateCard.class).putExtra("ObjectWish", wish));
        TextView title = card.findViewById(R.id.txt_title);
        // The title counts from 1 while the index starts at 0.
        assertEquals("Hình nền tạo thiệp: 1/23", title.getText().toString());
        tap(card.findViewById(R.id.btn_changebg));
        assertEquals("Hình nền tạo thiệp: 2/23", title.getText().toString());
        // The first tap reached 2; the 21 taps for i = 2 to 22 bring it to 23.
        for (int i = 2; i < 23; i++) {
            tap(card.findViewById(R.id.btn_changebg));
        }
        assertEquals("Hình nền tạo thiệp: 23/23", title.getText().toString());
        // The 24th tap wraps the counter back to 1.
        tap(card.findViewById(R.id.btn_changebg));
        assertEquals("Hình nền tạo thiệp: 1/23", title.getText().toString());

        // A request cut short answers with empty arrays: nothing is saved and no dialog shows.
        card.onRequestPermissionsResult(1, new String[0], new int[0]);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        tap(card.findViewById(R.id.btn_savecard));
        Bitmap png = savedCard();
        // The first background, with the wish written on it: same corner, other pixels.
        Bitmap background = BitmapFactory.decodeResource(card.getResources(), R.drawable.thiep1_007b7c);
        // Pixel (0,0) matches the first background, which shows the wish is drawn over that
        // background and not over another one.
        assertEquals(background.getPixel(0, 0), png.getPixel(0, 0));
        assertFalse(png.sameAs(background));
    }
}
