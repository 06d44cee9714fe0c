/*
 * Ships the app's SQLite database as an asset and keeps one shared handle to it. The constructor
 * overwrites the static name and PATH. It then calls initialize(), which compares the version
 * saved in default shared preferences against DATA_VERSION, deletes a stale file and copies the
 * asset in when no file is present. openDB() then opens that file read-write into the static mDB,
 * which every instance and subclass shares. Construction must therefore finish before any query
 * runs.
 */
package solritro.encode.database;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import androidx.preference.PreferenceManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DBAdapter extends SQLiteOpenHelper {
    /**
     * openDB() joins this directory with name, while the copy writes to Context.getDatabasePath.
     * Both must point to the same directory or the open reads a different file.
     */
    public static String PATH = "/data/data/solritro.encode.tetnguyendan/databases/";
    /**
     * Raising this makes initialize() delete and copy the database again on the next construction.
     * It is also passed to SQLiteOpenHelper as its version.
     */
    public static int DATA_VERSION = 10;
    public static String name = "TetNguyenDan.sqlite";
    private static final String SP_KEY_DB_VER = "db_ver";
    /**
     * Static handle used by every query method; null until openDB() succeeds.
     */
    public static SQLiteDatabase mDB;
    protected Context context;

    public DBAdapter(Context context, String databaseName, String datPath) {
        super(context, databaseName, null, DATA_VERSION);
        this.context = context;
        // These are static, so the last constructor call sets them for all instances. The subclass
        // passes the current values back in to keep them.
        name = databaseName;
        PATH = datPath;
        initialize();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // initialize() already copies the asset again whenever DATA_VERSION changes, and db is
        // the handle being upgraded, so it is neither reopened nor closed here.
    }

    private void initialize() {
        // Example: a stored version of 9 with DATA_VERSION 10 deletes the file. The second
        // existence check then fails, and createDatabase() copies a fresh file and stores 10.
        if (databaseExists()) {
            SharedPreferences dbPrefs = PreferenceManager.getDefaultSharedPreferences(context);
            // A missing key reads as 1, so an existing file with no stored version counts as
            // outdated and is copied again.
            int currentDbVer = dbPrefs.getInt(SP_KEY_DB_VER, 1);
            // Check if the database should be updated
            if (DATA_VERSION != currentDbVer) {
                // If the delete fails, the old file and the stored version both stay, so the same
                // mismatch is retried on the next start.
                if (!context.getDatabasePath(name).delete())
                    Log.w("DBAdapter", "Unable to update database");
            }
        }
        //Create database if it not exists
        if (!databaseExists()) {
            createDatabase();
        }
    }

    private boolean databaseExists() {
        File dbFile = null;
        try {
            dbFile = context.getDatabasePath(name);
        } catch (Exception e) {
        }
        return dbFile.exists();
    }

    /**
     * Copies the asset byte for byte into the database path. The version is stored only after the
     * whole copy succeeds; a copy that fails part way is deleted, so the next start copies again.
     */
    private void createDatabase() {
        String parentPath = context.getDatabasePath(name).getParent();
        String path = context.getDatabasePath(name).getPath();
        File file = new File(parentPath);
        // mkdir creates only the last directory level, so the copy is abandoned when its parent is
        // missing too.
        if (!file.exists()) {
            if (!file.mkdir()) {
                Log.w("DBAdapter", "Unable to create database directory");
                return;
            }
        }

        InputStream is = null;
        OutputStream os = null;
        try {
            is = context.getAssets().open(name);
            os = new FileOutputStream(path);

            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at the end of the stream, which ends the loop. Each pass writes only
            // the bytes actually read, not the whole 1024-byte buffer.
            while ((length = is.read(buffer)) > 0) {
                os.write(buffer, 0, length);
            }

            os.flush();

            SharedPreferences.Editor dbInfoEditor = PreferenceManager.getDefaultSharedPreferences(context).edit();

            dbInfoEditor.putInt(SP_KEY_DB_VER, DATA_VERSION);
            dbInfoEditor.apply();


        } catch (IOException e) {
            e.printStackTrace();
            new File(path).delete();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private boolean checkDatabase() {
        String path = PATH + name;
        try {
            mDB = SQLiteDatabase.openDatabase(path, null,
                    SQLiteDatabase.OPEN_READWRITE);
        } catch (SQLiteException e) {
        }
        if (mDB != null) {
            mDB.close();
            System.out.println("KT: c\u00c3\u00b3 database");
        } else {
            System.out.println("KT: \u00c3\u00a9o c\u00c3\u00b3 database");
        }

        return mDB != null;

    }

    @SuppressWarnings("unused")
    private void copyDataBase() throws IOException {
        System.out.println("KT: b\u00e1\u00ba\u00aft \u00c4\u2018\u00e1\u00ba\u00a7u \u00c4\u2018\u00e1\u00bb\ufffdc file");
        InputStream mIn = context.getAssets().open(name);
        System.out.println("KT: \u00c4\ufffd\u00e1\u00bb\ufffdc file xong");
        String path = PATH + name;
        OutputStream mOut = new FileOutputStream(path);
        System.out.println("KT: T\u00e1\u00ba\u00a1o file out put");
        byte[] mBffer = new byte[1024];
        int mlength;
        while ((mlength = mIn.read(mBffer)) > 0) {
            mOut.write(mBffer, 0, mlength);// ghi tá»«ng byte xuá»‘ng file
            System.out.println("KT: \u00c4\u2018\u00e1\u00ba\u00a9y byte");
        }
        mOut.flush();
        mOut.close();
        mIn.close();
        System.out.println("KT: copy xong");

    }

    public static void openDB() {
        // Opens only when there is no handle or the current one is closed, so repeated calls reuse
        // an open connection. The open has no create flag, so a missing file throws. The exception
        // is dropped, and mDB keeps its earlier null or closed value.
        if (mDB == null || (mDB != null && !mDB.isOpen())) {
            String myPath = PATH + name;
            System.out.println("KT: PATH openDATA = " + myPath);
            try {
                mDB = SQLiteDatabase.openDatabase(myPath, null,
                        SQLiteDatabase.OPEN_READWRITE);

            } catch (Exception e) {
            }
        }
    }
}
