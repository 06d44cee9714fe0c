/*
 * Clicks cell 4 of the gallery grid, follows the started Intent to ShareCardActivity and saves
 * that card, with native graphics so bitmaps hold real pixels. The cell index travels as the
 * image_id extra, and the screen shows it counted from 1. So index 4 gives title 5/30 and resource
 * card_5, and the saved PNG must equal that resource pixel for pixel.
 */
package solritro.encode.gallarycard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static solritro.encode.tetnguyendan.AppTestSupport.freshApp;
import static solritro.encode.tetnguyendan.AppTestSupport.idle;
import static solritro.encode.tetnguyendan.AppTestSupport.launch;
import static solritro.encode.tetnguyendan.AppTestSupport.savedCard;
import static solritro.encode.tetnguyendan.AppTestSupport.nextStarted;
import static solritro.encode.tetnguyendan.AppTestSupport.tap;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;


import solritro.encode.tetnguyendan.R;

/** The gallery's 30 cells, a tapped card in ShareCardActivity, and its saved PNG. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryCardTest {
    private Application app;

    @Before
    public void setUp() {
        app = freshApp();
    }

    @Test
    public void aTappedCellOpensItsCardWhichSavesAsPng() throws Exception {
        GalleryCardActivity gallery = launch(GalleryCardActivity.class, new Intent(app, GalleryCardActivity.class));
        GridView grid = gallery.findViewById(R.id.grid);
        assertEquals(30, grid.getAdapter().getCount());
        // Position 4 with id 4 picks the fifth card; idling lets the click handler start the next
        // screen.
        grid.performItemClick(grid.getChildAt(4), 4, 4);
        idle();
        Intent opened = nextStarted(gallery);
        assertEquals(ShareCardActivity.class.getName(), opened.getComponent().getClassName());
        // The default of -1 makes a missing extra fail the check instead of passing as index 0.
        assertEquals(4, opened.getIntExtra("image_id", -1));

        ShareCardActivity share = launch(ShareCardActivity.class, opened);
        assertEquals("Thiệp: 5/30", ((TextView) share.findViewById(R.id.lbl_title)).getText().toString());
        // A request cut short answers with empty arrays: nothing is saved and no dialog shows.
        share.onRequestPermissionsResult(1, new String[0], new int[0]);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // The empty permission answer above does not block this save: savedCard still finds the
        // written PNG.
        tap(share.findViewById(R.id.btn_savecard));
        Bitmap png = savedCard();
        assertTrue(png.sameAs(BitmapFactory.decodeResource(share.getResources(), R.drawable.card_5)));
    }
}
