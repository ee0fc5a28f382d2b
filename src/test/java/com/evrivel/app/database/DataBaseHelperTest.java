/*
 * Tests the bundled SQLite database. G copies it into files/databases at startup, the helper
 * reports the newest date per table and across tables, and a copy that fails is tried again on the
 * next call.
 */
package com.evrivel.app.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;

import com.evrivel.app.app.G;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class DataBaseHelperTest {

    @Test
    public void startCopiesDatabaseOnceAndReportsNewestUpdate() {
        File file = new File(G.context.getFilesDir(), "databases/database.sqlite");
        assertTrue(file.exists());
        DataBaseHelper helper = new DataBaseHelper(G.context).open();
        // A fresh copy gives 0 overall but an empty string for feature, so the two getters report
        // empty tables in different ways.
        assertEquals("0", helper.getMaxUpdate());
        assertEquals("", helper.getFeatureMaxUpdate());

        SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        String insert = "insert into %s (title, is_active, created_at, updated_at) values (?, 1, ?, ?)";
        db.execSQL(String.format(insert, "feature"), new Object[]{"a", "2024-01-02", "2024-01-01"});
        // Feature's later date is its created_at and application's is its updated_at. The asserts
        // expect the later date per table: 2024-01-02 and 2024-03-01. The overall value is the
        // larger of those, 2024-03-01.
        db.execSQL(String.format(insert, "application"), new Object[]{"b", "2024-01-01", "2024-03-01"});
        db.close();

        // The rows just inserted must still be there after this call, so a copy leaves a file that
        // already exists as it is.
        DataBaseHelper.copyDataBase();
        helper = new DataBaseHelper(G.context).open();
        assertEquals("2024-01-02", helper.getFeatureMaxUpdate());
        assertEquals("2024-03-01", helper.getApplicationMaxUpdate());
        assertEquals("2024-03-01", helper.getMaxUpdate());

        helper.close();
        assertThrows(IllegalStateException.class, helper::getMaxUpdate);
    }

    @Test
    public void failedCopyIsRetriedAtTheNextCall() {
        File file = new File(G.context.getFilesDir(), "databases/database.sqlite");
        // Removes both the file and its databases folder so the next copy starts from nothing.
        assertTrue(file.delete() && file.getParentFile().delete());
        Context app = G.context;
        // The framework's assets hold no database.sqlite, so the copy fails.
        G.context = new ContextWrapper(app) {
            @Override
            public AssetManager getAssets() {
                return Resources.getSystem().getAssets();
            }
        };
        DataBaseHelper.copyDataBase();
        assertFalse(file.exists());

        // With the real assets back, the same call now makes the copy, so a failed attempt leaves
        // nothing behind that blocks a retry.
        G.context = app;
        DataBaseHelper.copyDataBase();
        assertEquals("0", new DataBaseHelper(G.context).open().getMaxUpdate());
    }
}
