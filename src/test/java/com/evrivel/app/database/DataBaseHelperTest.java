package com.evrivel.app.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
        assertEquals("0", helper.getMaxUpdate());
        assertEquals("", helper.getFeatureMaxUpdate());

        SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        String insert = "insert into %s (title, is_active, created_at, updated_at) values (?, 1, ?, ?)";
        db.execSQL(String.format(insert, "feature"), new Object[]{"a", "2024-01-02", "2024-01-01"});
        db.execSQL(String.format(insert, "application"), new Object[]{"b", "2024-01-01", "2024-03-01"});
        db.close();

        DataBaseHelper.copyDataBase();
        helper = new DataBaseHelper(G.context).open();
        assertEquals("2024-01-02", helper.getFeatureMaxUpdate());
        assertEquals("2024-03-01", helper.getApplicationMaxUpdate());
        assertEquals("2024-03-01", helper.getMaxUpdate());
    }
}
