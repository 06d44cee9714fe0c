/*
 * Static helpers shared by the Robolectric tests. freshApp resets the app's static database
 * handle, the Mobile Ads test switches and Firebase. launch and tap drive an activity and then
 * drain the main looper so posted ad callbacks run. texts and savedCard let a test check what the
 * screen shows and what was written to storage. Each test class calls freshApp from its @Before
 * before launching anything, because DBAdapter.PATH and DBAdapter.mDB are static and would
 * otherwise still hold the previous test's database.
 */
package solritro.encode.tetnguyendan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.MobileAds;
import com.google.firebase.FirebaseApp;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import solritro.encode.database.DBAdapter;
import solritro.encode.singleton.FBRemoteConfig;

/**
 * Joins the app to Robolectric as the app itself would start: the database folder of this host,
 * Firebase and its remote defaults, ads serving again. Static state lives across tests of one run,
 * so each test starts from here.
 */
public final class AppTestSupport {
    private AppTestSupport() {
    }

    public static Application freshApp() {
        Application app = RuntimeEnvironment.getApplication();
        // PATH is set to the folder that holds the database named DBAdapter.name under this
        // Robolectric app, with a trailing slash added to the parent path.
        DBAdapter.PATH = app.getDatabasePath(DBAdapter.name).getParent() + "/";
        // A handle left open by an earlier test is closed and then dropped, so the next use opens
        // a new one on this test's app and the old connection does not stay open.
        if (DBAdapter.mDB != null) {
            DBAdapter.mDB.close();
        }
        DBAdapter.mDB = null;
        // All three switches go back to their normal outcome: ads fill, native ads have a call to
        // action, and shows succeed. A test that turned one on would otherwise leave it set for
        // the rest of the run.
        MobileAds.setNoFillForTests(false);
        MobileAds.setNoCallToActionForTests(false);
        MobileAds.setShowFailsForTests(false);
        // FirebaseApp is set up on this app first, and then the remote config singleton is
        // initialised on the same app.
        FirebaseApp.initializeApp(app);
        FBRemoteConfig.getInstance().init(app);
        return app;
    }

    /** Runs what is posted to the main looper now (ad callbacks, clicks' follow-ups). */
    public static void idle() {
        // Only tasks that are due now run here. Delayed posts need the clock moved on, as
        // SplashActivityTest does with idleMainLooper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        // setup() runs create, start, post-create, resume and visible, so the layout exists before
        // the looper is drained.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** Clicks a view, then lets the interstitial step and the action run. */
    public static void tap(View view) {
        view.performClick();
        idle();
    }

    public static Intent nextStarted(Activity activity) {
        // This removes the intent it returns, so each call gives a later one and null once none
        // are left. Tests use that null to prove that nothing has started yet.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Every TextView text below a view, in layout order. */
    public static List<String> texts(View view) {
        // The walk is depth-first: a TextView adds its own text, a group adds its children's texts
        // in index order, and any other view adds nothing. Buttons count as TextViews.
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                out.addAll(texts(group.getChildAt(i)));
            }
        }
        return out;
    }

    /** The one card saved to Pictures/TetNguyenDan, read back as a PNG. */
    public static Bitmap savedCard() throws IOException {
        File[] saved = new File(Environment.getExternalStorageDirectory(), "Pictures/TetNguyenDan").listFiles();
        // Exactly one file must be in the folder, so a test that saves twice fails here.
        assertEquals(1, saved.length);
        byte[] bytes = Files.readAllBytes(saved[0].toPath());
        // The Options object receives the decoded format, so outMimeType tells whether the bytes
        // are a PNG whatever the file is named.
        BitmapFactory.Options read = new BitmapFactory.Options();
        Bitmap png = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, read);
        assertEquals("image/png", read.outMimeType);
        return png;
    }
}
