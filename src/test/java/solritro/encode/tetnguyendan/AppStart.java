/*
 * Runs the app's startup under Robolectric on a fixed 360 by 800 dp screen and prints what it
 * shows. It starts SplashActivity, then polls insertedCount and adList while idling the main
 * looper. Polling stops once the list has arrived and the count has held still for a second, or
 * after ten seconds. The clock is then advanced so the splash opens MainActivity. Each menu cell's
 * texts are printed, and the decor view is drawn into a PNG.
 */
package solritro.encode.tetnguyendan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static solritro.encode.tetnguyendan.AppTestSupport.freshApp;
import static solritro.encode.tetnguyendan.AppTestSupport.idle;
import static solritro.encode.tetnguyendan.AppTestSupport.nextStarted;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * The app's start here (tools/start.sh, not part of the test run): SplashActivity with the
 * house-ads stand-in served on localhost:18923, its countdown, then MainActivity, whose menu
 * titles are printed and whose screen is written to target/screenshots/main-menu.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        freshApp();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Volley fetches on its own threads and answers on the main looper.
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
        // -1 differs from any count, so the first read always counts as a change.
        int stored = -1;
        long quietSince = System.nanoTime();
        while (System.nanoTime() < end) {
            idle();
            // Each change in insertedCount restarts the one-second quiet timer.
            if (splash.insertedCount != stored) {
                stored = splash.insertedCount;
                quietSince = System.nanoTime();
            } else if (splash.adList != null && System.nanoTime() - quietSince > TimeUnit.SECONDS.toNanos(1)) {
                break;
            }
            // The pause gives the background threads time to deliver before the next idle.
            Thread.sleep(20);
        }
        System.out.println("House ads read from the list server: " + stored);

        // Moves the main looper's clock two seconds ahead so the splash countdown runs out and
        // starts the next screen.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        idle();
        Intent main = nextStarted(splash);
        assertNotNull("the splash opened no screen", main);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        // Runs four seconds of the main looper's posted work before the grid is read.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        GridView grid = activity.findViewById(R.id.grv_listsms);
        System.out.println("Main menu:");
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Each cell is built through the adapter with no recycled view, so every item is
            // printed, not only those laid out.
            View cell = grid.getAdapter().getView(i, null, grid);
            System.out.println("  " + String.join(" ", AppTestSupport.texts(cell)).replace('\n', ' '));
        }

        View screen = activity.getWindow().getDecorView();
        // Sized to the decor view as it is laid out for the configured screen.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File file = new File("target/screenshots/main-menu.png");
        // Creates target/screenshots if it is missing, so the stream below can open.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }
}
