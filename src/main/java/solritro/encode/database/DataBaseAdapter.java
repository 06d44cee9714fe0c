/*
 * Reads and writes the bundled database through the static mDB handle that the parent class opens,
 * and decodes text stored in shifted form. The constructor runs the parent's version check and
 * copy with the current static name and PATH, then calls openDB(). Query methods build their SQL
 * by concatenation and read the first matching row by column position. They call the helper's
 * close(), and on any exception they return whatever default was set before the failure. Column 2
 * of the wish, custom and generic column lookups passes through decodeVigenereCipher with a fixed
 * key, and the ad tables store bitmaps as compressed image bytes.
 */
package solritro.encode.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import android.graphics.Bitmap;
import android.util.Log;

import solritro.encode.ads.exitads.ObjectAdsExit;
import solritro.encode.object.ObjectPhongTucTet;
import solritro.encode.object.ObjectWish;
import solritro.encode.object.ObjectXongDat;

import java.io.ByteArrayOutputStream;

public class DataBaseAdapter extends DBAdapter {
    public DataBaseAdapter(Context context) {
        super(context, name, PATH);
        openDB();
    }

    /**
     * Returns the shift for position pos, taken from the key letter at pos modulo the key length.
     * A or a gives 0 up to Z or z giving 25, and any other key character gives 0. The key must be
     * non-empty because its length is the divisor. Example: key "bcd" at pos 4 uses index 1, 'c',
     * which gives shift 2.
     */
    public int checkKeyVigenereCipher(String key_String, int pos) {
        char kq = 0;
        if (key_String.charAt(pos % key_String.length()) > 64
                && key_String.charAt(pos % key_String.length()) < 91) {
            kq = (char) (key_String.charAt(pos % key_String.length()) - 'A');
        } else if (key_String.charAt(pos % key_String.length()) > 96
                && key_String.charAt(pos % key_String.length()) < 123) {
            kq = (char) (key_String.charAt(pos % key_String.length()) - 'a');
        } else {
            kq = 0;
        }
        return kq;
    }

    /**
     * Decoding reverses the text first, so key positions count from the last character of the
     * stored text.
     */
    public String daoNguocXuoiXau(String chuoi) {
        // StringBuilder gồm 1 dãy nhiêu ký tự liên tiếp nhau.
        // Khởi tạo với chiều dài được yêu cầu
        StringBuilder daoNguoc = new StringBuilder(chuoi.length());
        for (int i = chuoi.length() - 1; i >= 0; i--) {
            daoNguoc.append(chuoi.charAt(i));
        }
        return daoNguoc.toString();
    }

    /**
     * Shifts each letter of the reversed text back by the key shift for its index, wrapping within
     * its own case. Example: 'B' with shift 2 gives 66 - 2 = 64, which is below 65, so 26 is added
     * and the result is 90, 'Z'. The key index advances on every character, letter or not.
     * Characters below 'A' or above 'z' are copied unchanged, and a null input returns "".
     */
    public String decodeVigenereCipher(String cipherText, String key_String) {
        StringBuilder plaintext = new StringBuilder();
        if (cipherText != null) {
            cipherText = daoNguocXuoiXau(cipherText);
            for (int i = 0; i < cipherText.length(); i++) {
                if (cipherText.charAt(i) >= 'A'
                        && (cipherText.charAt(i) <= 'Z'
                        || cipherText.charAt(i) >= 'a')
                        && cipherText.charAt(i) <= 'z') {
                    if (cipherText.charAt(i) > 64 && cipherText.charAt(i) < 91) {
                        plaintext
                                .append((char) ((cipherText.charAt(i) - checkKeyVigenereCipher(
                                        key_String, i)) < 65 ? (cipherText
                                        .charAt(i) - checkKeyVigenereCipher(key_String,
                                        i)) + 26 : cipherText.charAt(i)
                                        - checkKeyVigenereCipher(key_String, i)));
                    } else if (cipherText.charAt(i) > 96
                            && cipherText.charAt(i) < 123) {
                        plaintext
                                .append((char) ((cipherText.charAt(i) - checkKeyVigenereCipher(
                                        key_String, i)) < 97 ? (cipherText
                                        .charAt(i) - checkKeyVigenereCipher(key_String,
                                        i)) + 26 : cipherText.charAt(i)
                                        - checkKeyVigenereCipher(key_String, i)));
                    }
                } else {
                    plaintext.append(cipherText.charAt(i));
                }
            }
        }
        return plaintext.toString();
    }

    /**
     * Returns the given column of the VANKHANTET row with this ID. id is an int, so only a number is
     * spliced into the SQL.
     */
    public String getDataPeldeNexInfo(int id, int column)
    {
        String s = "";
        try {
            Cursor cursor = mDB.rawQuery("SELECT * FROM VANKHANTET WHERE ID = "
                    + id, null);
            // With no matching row, moveToFirst is false and the empty string is returned.
            if (cursor.moveToFirst())
                s = cursor.getString(column);
            // close() is the inherited helper method, not a call on mDB.
            close();
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }

    /**
     * Prefixes the title with one space, so "X" becomes " X". If no row matches, reading column 1
     * throws and the catch leaves "".
     */
    public String getTitlePeldeNex(int id)// tieu de
    {
        String s = "";
        try {
            Cursor cursor = mDB.rawQuery("SELECT * FROM VANKHANTET WHERE ID = "
                    + id, null);
            cursor.moveToFirst();
            s = " " + cursor.getString(1);
            close();
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }

    /**
     * Fills a wish from the row with this ID: column 0 is the ID, column 1 the type and column 2
     * the encoded text, which is decoded. A stored type of 2 becomes 0, so types 0, 1 and 2 map to
     * 0, 1 and 0. parentTable goes into the SQL as text, so it must be a real table name. If no
     * row matches, the first read throws and a wish with only default fields is returned.
     */
    public ObjectWish getDataTable(String parentTable, int id) {
        ObjectWish objectWish = new ObjectWish();
        try {
            Cursor cursor = mDB.rawQuery("SELECT * FROM " + parentTable
                    + " WHERE ID = " + id, null);
            cursor.moveToFirst();
            objectWish.setInfo(decodeVigenereCipher(cursor.getString(2), "minhnx"));
            if (cursor.getInt(1) == 2) {
                objectWish.setType(0);
            } else {
                objectWish.setType(cursor.getInt(1));
            }

            objectWish.setId(cursor.getInt(0));
            objectWish.setParentTable(parentTable);
            close();
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return objectWish;
    }

    /**
     * Same lookup as getDataTable: column 1 is kept as the raw title and column 2 is decoded.
     */
    public ObjectPhongTucTet getDataPhongTucTet(String parentTable, int id) {
        ObjectPhongTucTet objectPhongTucTet = new ObjectPhongTucTet();
        try {
            Cursor cursor = mDB.rawQuery("SELECT * FROM " + parentTable
                    + " WHERE ID = " + id, null);
            cursor.moveToFirst();
            objectPhongTucTet.setInfo(decodeVigenereCipher(cursor.getString(2), "minhnx"));
            objectPhongTucTet.setTitle(cursor.getString(1));
            objectPhongTucTet.setId(cursor.getInt(0));
            close();
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return objectPhongTucTet;
    }

    /**
     * Selects rows where column name equals id and returns column colum of the first. Only index 2
     * is decoded, and this happens after the catch, so a failed read decodes "" and still returns
     * "". Example: colum 1 returns stored text, colum 2 returns decoded text.
     */
    public String getDataColum(String table, String name, int id, int colum) {
        String s = "";
        try {
            Cursor cursor = mDB.rawQuery("SELECT * FROM " + table + " WHERE "
                    + name + " = " + id, null);
            cursor.moveToFirst();
            s = cursor.getString(colum);
            close();
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (colum == 2) {
            s = decodeVigenereCipher(s, "minhnx");
        }
        return s;
    }

    /**
     * Integer form of getDataColum with no decoding. It returns 0 on any failure, which looks the
     * same as a stored 0.
     */
    public int getDataColumInt(String table, String name, int id, int colum) {
        int s = 0;
        try {
            Cursor cursor = mDB.rawQuery("SELECT * FROM " + table + " WHERE "
                    + name + " = " + id, null);
            cursor.moveToFirst();
            s = cursor.getInt(colum);
            close();
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }

    /**
     * Copies columns 1 to 9 of the XONGDAT row into the object in this fixed order; column 0 is
     * not copied. If no row matches, the object comes back with unset fields.
     */
    public ObjectXongDat getdataXD(int id) {// xongdat
        ObjectXongDat objectXongDat = new ObjectXongDat();
        try {
            Cursor cursor = mDB.rawQuery("SELECT * FROM XONGDAT WHERE ID ="
                    + id, null);
            cursor.moveToFirst();
            objectXongDat.setYear(cursor.getString(1));
            objectXongDat.setYearname(cursor.getString(2));
            objectXongDat.setYearinfo1(cursor.getString(3));
            objectXongDat.setYearinfo2(cursor.getString(4));
            objectXongDat.setMenh(cursor.getString(5));
            objectXongDat.setMenhinfo(cursor.getString(6));
            objectXongDat.setBattrach(cursor.getString(7));
            objectXongDat.setBattrachnu(cursor.getString(8));
            objectXongDat.setMenhnam(cursor.getString(9));
            close();
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return objectXongDat;
    }

    /**
     * insertOrThrow throws on a constraint failure, and the catch turns that into a printed stack
     * trace.
     */
    public void insertversion(int ver, String link, String info) {
        ContentValues values = new ContentValues();
        try {
            values.put("version", ver);
            values.put("link", link);
            values.put("info", info);

            mDB.insertOrThrow("VersionApp", null, values);
            close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The HOUSE_ADS getters read by position: 1 is the title, 2 the link, 3 the image bytes and 5
     * the package name. They depend on the table's column order, not on the names insertAds
     * writes.
     */
    public String getlinkAds(int id) {
        String s = "";
        try {
            Cursor cursor = mDB.rawQuery(
                    "SELECT * FROM HOUSE_ADS WHERE id =" + id, null);
            cursor.moveToFirst();
            s = cursor.getString(2);
            close();
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }

    public String gettitleAds(int id) {
        String s = "";
        try {
            Cursor cursor = mDB.rawQuery(
                    "SELECT * FROM HOUSE_ADS WHERE id =" + id, null);
            cursor.moveToFirst();
            s = cursor.getString(1);
            close();
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }

    public String getPackageNameAds(int id) {
        String s = "";
        try {
            Cursor cursor = mDB.rawQuery(
                    "SELECT * FROM HOUSE_ADS WHERE id =" + id, null);
            cursor.moveToFirst();
            s = cursor.getString(5);
            cursor.close();
            close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }

    /**
     * Returns null rather than an empty array when the lookup fails.
     */
    public byte[] getpathAds(int id) {
        byte[] array = null;
        try {
            Cursor cursor = mDB.rawQuery(
                    "SELECT * FROM HOUSE_ADS WHERE id =" + id, null);
            cursor.moveToFirst();
            array = cursor.getBlob(3);
            close();
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return array;
    }

    public void deleteversion() {
        try {
            // Removes only the row whose id is 1.
            mDB.delete("VersionApp", "id = 1", null);
            close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteAds(String name) {
        try {
            // A null where clause deletes every row of the named table but keeps the table.
            mDB.delete(name, null, null);
            close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the bitmap as PNG bytes in the path column. A null bitmap throws inside the try, so
     * no row is inserted.
     */
    public void insertAds(String title, String link, Bitmap bitmap, String icon, String pack) {
        ContentValues values = new ContentValues();
        try {
            values.put("title", title);
            values.put("link", link);
            values.put("link_icon", icon);
            values.put("package_name", pack);

            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            byte[] b = out.toByteArray();

            values.put("path", b);

            mDB.insertOrThrow("HOUSE_ADS", null, values);
            close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads HOUSE_ADS_EXIT by position: 1 link, 2 package id, 4 install text and 5 image bytes.
     * Column 3 is not read.
     */
    public ObjectAdsExit getObjectAdsExit(int id) {
        ObjectAdsExit exit = new ObjectAdsExit();
        try {
            Cursor cursor = mDB.rawQuery("SELECT * FROM HOUSE_ADS_EXIT WHERE id =" + id, null);
            cursor.moveToFirst();

            exit.setLink(cursor.getString(1));
            exit.setPackId(cursor.getString(2));
            exit.setText_intall(cursor.getString(4));

            exit.setData_image(cursor.getBlob(5));

            close();
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return exit;
    }

    /**
     * Writes the row that getObjectAdsExit reads. all_en_vi is stored, but that getter does not
     * return it.
     */
    public void insertAdsExit(String link, Bitmap bitmap, String text, String pack, int allEnVi) {
        ContentValues values = new ContentValues();
        try {
            values.put("link_store", link);
            values.put("text_install", text);
            values.put("packId", pack);
            values.put("all_en_vi", allEnVi);

            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            byte[] b = out.toByteArray();
            values.put("data_image", b);
            Log.d("mnx293", "database" + pack);
            mDB.insertOrThrow("HOUSE_ADS_EXIT", null, values);
            close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Banner images are stored as JPEG at quality 100, unlike the PNG used for the other ad
     * tables. The count argument goes into the Version column.
     */
    public void insertAdsBanner(Bitmap bitmap, String linkSTore, String name, int count, String pack_id, int prio, int vn) {
        ContentValues values = new ContentValues();
        try {
            values.put("Link_Store", linkSTore);
            values.put("Name", name);
            values.put("Version", count);
            values.put("Pack_Id", pack_id);
            values.put("priority", prio);
            values.put("Is_Vn", vn);

            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            byte[] b = out.toByteArray();

            values.put("Bitmap", b);

            mDB.insertOrThrow("ADS_BANNER", null, values);
            close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the largest ID in the table. Any failure leaves 0 and prints the stack trace.
     */
    public int getMaxID(String table) {
        int id = 0;
        try {
            String query = "SELECT MAX(ID) FROM " + table;
            SQLiteStatement statement = mDB.compileStatement(query);
            id = (int) statement.simpleQueryForLong();
            statement.close();

            close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    /**
     * Same query as getMaxID, but errors are dropped without output and 0 is still returned.
     */
    public int getMaxIDTable(String table) {
        int id = 0;
        try {
            String query = "SELECT MAX(ID) FROM " + table;
            SQLiteStatement statement = mDB.compileStatement(query);
            id = (int) statement.simpleQueryForLong();
            statement.close();

            close();

        } catch (Exception e) {
        }
        return id;
    }

    /**
     * Sets one named column to value and sets Count, on the row whose ID equals idType.
     */
    public void updatedata(String table, int idType, String name, String value, int count) {
        ContentValues values = new ContentValues();
        try {
            values.put(name, value);
            values.put("Count", count);
            mDB.update(table, values, "ID = " + idType, null);
            close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rewrites every field of the ADS_BANNER row with this id and encodes the bitmap again as
     * JPEG. Failures are ignored without output.
     */
    public void updatedataBitmap(Bitmap bitmap, String link, String name, int count, String packId, int prio, int vn, int id) {
        ContentValues values = new ContentValues();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            byte[] b = out.toByteArray();

            values.put("Bitmap", b);
            values.put("Link_Store", link);
            values.put("Name", name);
            values.put("Version", count);
            values.put("Pack_Id", packId);
            values.put("priority", prio);
            values.put("Is_Vn", vn);

            mDB.update("ADS_BANNER", values, "ID = " + id, null);
            close();
        } catch (Exception e) {

        }
    }

    /**
     * Like getMaxIDTable(String), but takes the column to maximize. payloadAdsName is placed into
     * the SQL text, so it must be a column name. The (int) cast keeps only the low 32 bits of the
     * long.
     */
    public int getMaxIDTable(String table, String payloadAdsName) {
        int id = 0;
        try {
            String query = "SELECT MAX(" + payloadAdsName + ") FROM " + table;
            SQLiteStatement statement = mDB.compileStatement(query);
            id = (int) statement.simpleQueryForLong();
            statement.close();

            close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }
}
