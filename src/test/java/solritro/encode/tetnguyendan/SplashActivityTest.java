package solritro.encode.tetnguyendan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static solritro.encode.tetnguyendan.AppTestSupport.freshApp;
import static solritro.encode.tetnguyendan.AppTestSupport.idle;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import solritro.encode.database.DataBaseAdapter;

/** The splash stores the house ads its SIM rule keeps, then opens MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private HttpServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = freshApp();
        // The house-ads list server stand-in: the files of stubs/houseads on the port the app names.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 18923), 0);
        server.createContext("/", exchange -> {
            // Paths resolve against the working directory. A missing file answers 404, and both a
            // missing and an empty file pass length -1, which sendResponseHeaders takes as no
            // body, so an empty file answers 200 with nothing in it.
            File file = new File("stubs/houseads", exchange.getRequestURI().getPath());
            byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
            exchange.sendResponseHeaders(file.isFile() ? 200 : 404, body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    @After
    public void tearDown() {
        // stop(0) does not wait for open exchanges, so the port is free for the next test's create
        // on 18923.
        server.stop(0);
    }

    /** Runs the splash until it has walked `expected` kept ads (its own package included). */
    private SplashActivity runSplash(int expected) throws InterruptedException {
        // insertedCount is read between rounds that drain the looper and then sleep 20 ms of real
        // time. After 15 s the loop gives up and returns anyway, so a splash that stalls shows up
        // as a failed title check instead of a hung run.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(15);
        while (splash.insertedCount < expected && System.nanoTime() < end) {
            idle();
            Thread.sleep(20);
        }
        return splash;
    }

    private List<String> storedTitles() {
        DataBaseAdapter db = new DataBaseAdapter(app);
        List<String> titles = new ArrayList<>();
        // Titles come in id order, one for each id from 1 up to the largest id in HOUSE_ADS.
        for (int id = 1; id <= db.getMaxIDTable("HOUSE_ADS", "id"); id++) {
            titles.add(db.gettitleAds(id));
        }
        return titles;
    }

    @Test
    public void storesTheAdsForItsSimThenOpensTheMenu() throws Exception {
        SplashActivity splash = runSplash(3);
        // Not Vietnam: the id_vn 1 ads, less the one for this very app; the starting rows are gone.
        assertEquals(Arrays.asList("Lì Xì Xinh", "Pháo Hoa Giấy"), storedTitles());

        // The move to MainActivity is posted with a delay, so the looper clock is moved on 2 s
        // before the started intent is read and the splash is checked as finishing.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        idle();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aVietnameseSimKeepsTheOtherAds() throws Exception {
        // A vn SIM keeps the other group of ads: three titles, in id order.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("vn");
        runSplash(3);
        assertEquals(Arrays.asList("Câu Đối Đỏ", "Mâm Ngũ Quả", "Bánh Chưng Xanh"), storedTitles());
    }
}
