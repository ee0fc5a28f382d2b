/*
 * Gives access to a prebuilt SQLite file shipped in the app's assets. copyDataBase must run first
 * to put that file under the files directory. A DataBaseHelper instance then sets the static
 * DB_PATH, and open() attaches read-write to the file. The query methods read the newest
 * created/updated timestamp strings from the feature and application tables, and getMaxUpdate
 * merges the two with a floor of "0". close() releases the connection.
 */
package com.evrivel.app.database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.evrivel.app.app.G;
import com.evrivel.app.app.Logger;
import com.evrivel.app.database.TableColumns.TableApplication;
import com.evrivel.app.database.TableColumns.TableFeature;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DataBaseHelper {

    /**
     * Static and rewritten by every constructor from the application context in G, not from the
     * ctx argument. The trailing slash lets open() append the file name directly.
     */
    public static String DB_PATH;

    private static final String DATABASE_NAME = "database.sqlite";
    private static final int DATABASE_VERSION = 1;

    /**
     * Within this class it is only closed; open() opens the file itself, so the empty onCreate
     * never builds a schema here.
     */
    private DatabaseHelper DBHelper;
    private SQLiteDatabase db;

    private final Context context;

    public DataBaseHelper(Context ctx) {
        this.context = ctx;
        DB_PATH = G.context.getFilesDir().getPath() + "/databases/";
        DBHelper = new DatabaseHelper(ctx);
    }

    private static class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);

        }

        @Override
        public void onCreate(SQLiteDatabase db) {

        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion,
                              int newVersion) {
            Log.w("onUpgrade", "Upgrading database from version " + oldVersion
                    + " to "
                    + newVersion + ", which will destroy all old data");
        }
    }

    /**
     * Opens DB_PATH plus the file name directly, so the copied file must already exist or the call
     * throws. Returns this so construction and opening can be chained.
     */
    public DataBaseHelper open() throws SQLException {

        db = SQLiteDatabase.openDatabase(DB_PATH + DATABASE_NAME, null, SQLiteDatabase.OPEN_READWRITE);

        return this;
    }

    public void close() {
        DBHelper.close();
        // db is still null if open() was never called.
        if (db != null)
            db.close();
    }

    public static void copyDataBase() {

        String dbPath = G.context.getFilesDir().getPath() + "/databases";

        File dbFile = new File(dbPath);

        try {
            // The copy runs only while the databases directory is missing. A failed copy removes
            // the file and the directory again, so the next call retries. Once a copy has
            // finished, later calls do nothing and never replace the database.
            if (!dbFile.exists()) {
                dbFile.mkdirs();

                try {
                    dbFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                try (InputStream resStream = G.context.getAssets().open(DATABASE_NAME);
                     OutputStream dbStream = new FileOutputStream(dbPath + "/" + DATABASE_NAME)) {

                    copyDB(resStream, dbStream);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Removing the partial file and the directory puts the state back to "missing", which
            // lets the next call retry the copy.
            new File(dbPath + "/" + DATABASE_NAME).delete();
            dbFile.delete();
        }
    }

    /**
     * Copies in 1 KB chunks until read() reports no more bytes. The caller closes both streams.
     */
    private static void copyDB(InputStream ip, OutputStream op) throws IOException {

        byte[] buffer = new byte[1024];

        int read;
        while ((read = ip.read(buffer)) > 0) {
            op.write(buffer, 0, read);
        }
    }

    /**
     * Runs two aggregate queries and returns the larger of max(updated_at) and max(created_at) by
     * String.compareTo. Stored values must therefore sort as text in time order; for example "9"
     * beats "10" because characters are compared, not numbers.
     */
    public String getFeatureMaxUpdate() {
        String maxUpdate = "";
        String maxCreate = "";

        Cursor mCursor = db.rawQuery("select max(" + TableFeature.UPDATED_AT + ") as max_update" + " from " + TableFeature.TABLE_NAME, null);
        if (mCursor.moveToFirst())
            maxUpdate = mCursor.getString(mCursor.getColumnIndex("max_update"));
        mCursor.close();

        mCursor = db.rawQuery("select max(" + TableFeature.CREATED_AT + ") as max_create" + " from " + TableFeature.TABLE_NAME, null);
        if (mCursor.moveToFirst())
            maxCreate = mCursor.getString(mCursor.getColumnIndex("max_create"));
        mCursor.close();

        // getString returns null for the SQL NULL that max() gives on an empty table; without
        // this, compareTo would throw.
        if (maxUpdate == null)
            maxUpdate = "";
        if (maxCreate == null)
            maxCreate = "";

        return maxUpdate.compareTo(maxCreate) > 0 ? maxUpdate : maxCreate;
    }

    /**
     * Same two-query, text-compare logic as getFeatureMaxUpdate, applied to the application table.
     */
    public String getApplicationMaxUpdate() {
        String maxUpdate = "";
        String maxCreate = "";

        Cursor mCursor = db.rawQuery("select max(" + TableApplication.UPDATED_AT + ") as max_update" + " from " + TableApplication.TABLE_NAME, null);
        if (mCursor.moveToFirst())
            maxUpdate = mCursor.getString(mCursor.getColumnIndex("max_update"));
        mCursor.close();

        mCursor = db.rawQuery("select max(" + TableApplication.CREATED_AT + ") as max_create" + " from " + TableApplication.TABLE_NAME, null);
        if (mCursor.moveToFirst())
            maxCreate = mCursor.getString(mCursor.getColumnIndex("max_create"));
        mCursor.close();

        if (maxUpdate == null)
            maxUpdate = "";
        if (maxCreate == null)
            maxCreate = "";

        return maxUpdate.compareTo(maxCreate) > 0 ? maxUpdate : maxCreate;
    }

    public String getMaxUpdate() {
        String featureMaxUpdate = getFeatureMaxUpdate();
        String applicationMaxUpdate = getApplicationMaxUpdate();

        // Floors the result at "0". When both tables are empty, both maxima are "", which sorts
        // below "0", so "0" is returned. With "5" and "7", "7" wins.
        String maxUpdate = featureMaxUpdate.compareTo("0") >= 0 ? featureMaxUpdate : "0";
        maxUpdate = applicationMaxUpdate.compareTo(maxUpdate) >= 0 ? applicationMaxUpdate : maxUpdate;

        Logger.Log("featureMaxUpdate : " + featureMaxUpdate + ""
                + " , applicationMaxUpdate : " + applicationMaxUpdate + ""
                + " , ");

        return maxUpdate;
    }
}
