/*
 * Keeps the device's downloaded documents in one SQLite table keyed by file id. Every read goes
 * through the private query helper, which turns rows into DataLibraryBean objects. Writes replace
 * by id, and sync prunes the rows whose local file no longer exists.
 */
package com.selvavio.chaozhi.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.selvavio.chaozhi.api.bean.DataLibraryBean;

import java.io.File;
import java.util.ArrayList;

/**
 * The documents downloaded to the device (table datalibrary in SQLite): id, name, address and
 * local file.
 */
public class DataLibraryDao {

    private final SQLiteOpenHelper helper;

    public DataLibraryDao(Context context) {
        // The helper keeps the application context, not the caller's. The database file is opened,
        // and on first use created through onCreate, by getWritableDatabase or
        // getReadableDatabase.
        helper = new SQLiteOpenHelper(context.getApplicationContext(), "datalibrary.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // file_id is declared INTEGER PRIMARY KEY, so it is the table's rowid and two rows
                // can never share an id.
                db.execSQL("CREATE TABLE datalibrary (file_id INTEGER PRIMARY KEY, file_name TEXT, file TEXT, file_localurl TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /** The stored document with this id, or null. */
    public DataLibraryBean findById(int fileId) {
        ArrayList<DataLibraryBean> list = query("file_id = ?", new String[]{String.valueOf(fileId)});
        // Because file_id is unique, at most one row comes back.
        return list.isEmpty() ? null : list.get(0);
    }

    /** Stores the downloaded document; a document stored before under its id is replaced. */
    public void insert(DataLibraryBean bean) {
        if (bean == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("file_id", bean.getFile_id());
        values.put("file_name", bean.getFile_name());
        values.put("file", bean.getFile());
        values.put("file_localurl", bean.getFile_localurl());
        // REPLACE removes any row holding the same file_id before inserting, so each id keeps
        // exactly one row with the latest values.
        helper.getWritableDatabase().insertWithOnConflict("datalibrary", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** Every stored document, in the order they were stored. */
    public ArrayList<DataLibraryBean> getAllData() {
        return query(null, null);
    }

    public void deleteById(int fileId) {
        helper.getWritableDatabase().delete("datalibrary", "file_id = ?", new String[]{String.valueOf(fileId)});
    }

    /** Drops the documents whose local file is gone. */
    public void sync() {
        for (DataLibraryBean bean : getAllData()) {
            String path = bean.getFile_localurl();
            // A null path counts as missing. A path that names a directory also fails isFile, so
            // that row is dropped too.
            if (path == null || !new File(path).isFile()) {
                // The rows were already read into a list, so these deletes do not disturb the
                // loop.
                deleteById(bean.getFile_id());
            }
        }
    }

    private ArrayList<DataLibraryBean> query(String where, String[] args) {
        ArrayList<DataLibraryBean> list = new ArrayList<>();
        try (Cursor c = helper.getReadableDatabase().query("datalibrary",
                new String[]{"file_id", "file_name", "file", "file_localurl"}, where, args, null, null, "rowid")) {
            while (c.moveToNext()) {
                DataLibraryBean bean = new DataLibraryBean();
                bean.setFile_id(c.getInt(0));
                bean.setFile_name(c.getString(1));
                bean.setFile(c.getString(2));
                bean.setFile_localurl(c.getString(3));
                // The table has no progress column, so every bean loaded here carries the same
                // fixed progress value.
                bean.setProgress(101);
                list.add(bean);
            }
        }
        return list;
    }
}
