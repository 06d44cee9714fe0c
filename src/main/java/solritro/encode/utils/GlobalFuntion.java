/*
 * Static methods only, with no shared state; each takes the Context or Activity it needs. Cards go
 * through two steps: drawMultilineTextToBitmap paints text on a copy of a drawable, using
 * getmarginLeftRight and the caller's top offset, and saveimage writes that bitmap, has it indexed
 * and optionally shares it.
 */
package solritro.encode.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.google.android.gms.ads.AdSize;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.Normalizer;
import java.util.concurrent.TimeUnit;

/**
 * Static helpers shared by the screens: banner size, dates, SMS, and drawing and saving cards.
 */
public class GlobalFuntion {

    /**
     * Adaptive banner size for the full screen width, in dp.
     */
    public static AdSize getAdSize(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // widthPixels over density is the width in dp, e.g. 1080 px at density 2.625 gives 411;
        // the cast drops the fraction.
        int adWidth = (int) (metrics.widthPixels / metrics.density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
    }

    /**
     * Whole days from one time in milliseconds to another, rounded down.
     */
    public static long getDateDiff(long from, long to) {
        // For example, 36 hours apart gives 1; a to that lies before from gives a negative count.
        return TimeUnit.MILLISECONDS.toDays(to - from);
    }

    public static boolean isPackageExists(Context context, String packageName) {
        try {
            // Flags 0 asks for no extra details; only whether the lookup throws matters.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Opens the SMS app with the text. With vi false the Vietnamese marks are dropped first
     * ("Chúc Tết" becomes "Chuc Tet", đ becomes d) for phones that can't show them.
     */
    public static void sendSms(Activity activity, String text, boolean vi) {
        String body = text;
        if (!vi) {
            // NFD splits each accented letter into its base letter and combining marks, which
            // \p{M} removes; đ and Đ don't decompose that way, hence the explicit replace.
            body = Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("\\p{M}", "")
                    .replace('đ', 'd').replace('Đ', 'D');
        }
        // smsto: with no number leaves the recipient to the user, and sms_body prefills the
        // message.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        intent.putExtra("sms_body", body);
        activity.startActivity(intent);
    }

    /**
     * Left and right margin of a card's text area: 24dp.
     */
    public static int getmarginLeftRight(float density) {
        // For example, density 2 gives 48 px.
        return (int) (24 * density);
    }

    /**
     * Top margin of a card's text area: a quarter of the card's height, below its top ornament.
     */
    public static int getmarginTop2(int height, int width) {
        // Integer division: a card 1280 px high gives 320.
        return height / 4;
    }

    /**
     * Bottom margin of a card's text area: an eighth of the card's height.
     */
    public static int getmarginBottom2(int height, int width) {
        return height / 8;
    }

    /**
     * The background drawable with the text wrapped inside the side margins, starting marginTop
     * px from the top: centred lines for type 0, left-aligned for any other type. colour is a
     * Color.parseColor string such as "#FFF78F".
     */
    public static Bitmap drawMultilineTextToBitmap(Context context, int backgroundResId, String colour, String text,
                                                   int type, float textSize, int marginTop) {
        // decodeResource yields an immutable bitmap and Canvas needs a mutable one, so it is
        // copied as ARGB_8888 before drawing.
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), backgroundResId)
                .copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(bitmap);
        TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.parseColor(colour));
        paint.setTextSize(textSize);

        // The margin follows the screen's density, not the bitmap's: density 2 on a 720-px-wide
        // card leaves a wrap width of 720 − 96 = 624 px.
        int side = getmarginLeftRight(context.getResources().getDisplayMetrics().density);
        Layout.Alignment alignment = type == 0 ? Layout.Alignment.ALIGN_CENTER : Layout.Alignment.ALIGN_NORMAL;
        // Spacing multiplier 1, no extra spacing and includePad false keep lines at the font's
        // natural spacing.
        StaticLayout layout = new StaticLayout(text, paint, bitmap.getWidth() - 2 * side, alignment, 1f, 0f, false);
        // Moves the origin to the text area's top-left, since the layout always draws from 0,0.
        canvas.translate(side, marginTop);
        layout.draw(canvas);
        return bitmap;
    }

    /**
     * Saves the bitmap as a PNG in Pictures/TetNguyenDan, lets the gallery index it and tells the
     * result with a toast. With shareMode 1 the saved file is then offered to other apps.
     */
    public static void saveimage(Activity activity, Bitmap bitmap, int shareMode) {
        // Pictures of the shared storage, written from the root FileProvider's external-path
        // starts at (res/xml/file_paths.xml), so the share Uri always resolves.
        File pictures = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES);
        File dir = new File(pictures, "TetNguyenDan");
        // If the folder can't be made, opening the stream below fails and the error toast reports
        // it.
        dir.mkdirs();
        // The millisecond timestamp makes each save a new file rather than overwriting the last.
        File file = new File(dir, "TetNguyenDan_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Toast.makeText(activity, "Không lưu được ảnh", Toast.LENGTH_SHORT).show();
            // Returns before scanning and sharing, so nothing further happens after a failed
            // write.
            return;
        }
        // The scan is what makes the new picture appear in gallery apps straight away.
        MediaScannerConnection.scanFile(activity, new String[]{file.getAbsolutePath()}, new String[]{"image/png"}, null);
        Toast.makeText(activity, "Đã lưu ảnh vào " + file.getAbsolutePath(), Toast.LENGTH_SHORT).show();

        if (shareMode == 1) {
            // The authority must match the provider declared in the manifest, or getUriForFile
            // throws.
            Uri uri = FileProvider.getUriForFile(activity, "solritro.encode.tetnguyendan.fileprovider", file);
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("image/png");
            share.putExtra(Intent.EXTRA_STREAM, uri);
            // The grant lets the receiving app read the content Uri without any storage permission
            // of its own.
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivity(Intent.createChooser(share, "Chia sẻ thiệp"));
        }
    }
}
