/*
 * Records which downloaded playbacks belong to which product, in a SQLite table keyed by the pair
 * of file id and product id. The player inserts rows, and countPlayback tells whether a copy is
 * kept for a product. updateDownloadProgress removes one pair. sync removes every pair whose file
 * id has no record in the offline SDK's DBManager.
 */
package com.selvavio.chaozhi.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.selvavio.chaozhi.api.bean.PlaybackBean;
import com.zalrerex.sdk.offline.DB.DBManager;

import java.util.ArrayList;

/**
 * The playbacks kept on the device for a product (table playback in SQLite): the player stores one
 * when it downloads it (file_id is the download's id), with the product and the kind it was
 * opened with.
 */
public class PlaybackDao {

    /**
     * The application context, kept for the DBManager lookup in sync.
     */
    private final Context context;
    private final SQLiteOpenHelper helper;

    public PlaybackDao(Context context) {
        this.context = context.getApplicationContext();
        helper = new SQLiteOpenHelper(this.context, "playback.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // The composite key lets one file id be stored for several products, but each pair
                // only once.
                db.execSQL("CREATE TABLE playback (file_id TEXT NOT NULL, product_id INTEGER NOT NULL, type INTEGER NOT NULL,"
                        + " PRIMARY KEY (file_id, product_id))");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /** Stores the playback for its product (the player's call); stored again, it is replaced. */
    public void insert(PlaybackBean bean) {
        ContentValues values = new ContentValues();
        values.put("file_id", bean.getFile_id());
        values.put("product_id", bean.getProductId());
        values.put("type", bean.getType());
        // REPLACE on an existing pair removes the old row first, so the type from the latest
        // insert wins.
        helper.getWritableDatabase().insertWithOnConflict("playback", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** Every stored playback, in the order they were stored. */
    public ArrayList<PlaybackBean> allPlaybacks() {
        ArrayList<PlaybackBean> list = new ArrayList<>();
        try (Cursor c = helper.getReadableDatabase().query("playback", new String[]{"file_id", "product_id", "type"},
                null, null, null, null, "rowid")) {
            while (c.moveToNext()) {
                PlaybackBean bean = new PlaybackBean();
                bean.setFile_id(c.getString(0));
                bean.setProductId(c.getInt(1));
                bean.setType(c.getInt(2));
                list.add(bean);
            }
        }
        return list;
    }

    /** How many playbacks of this id are kept for the product (0 or 1): > 0 means a local copy. */
    public int countPlayback(String fileId, int productId) {
        // Example: a file id stored for product 5 only gives 1 for product 5 and 0 for product 6.
        return (int) DatabaseUtils.queryNumEntries(helper.getReadableDatabase(), "playback",
                "file_id = ? AND product_id = ?", new String[]{fileId, String.valueOf(productId)});
    }

    /** The download of the playback was deleted: it is no longer kept for the product. */
    public void updateDownloadProgress(String fileId, int productId) {
        // A pair that is not stored deletes nothing.
        helper.getWritableDatabase().delete("playback", "file_id = ? AND product_id = ?",
                new String[]{fileId, String.valueOf(productId)});
    }

    /** Drops the playbacks whose download record is gone. */
    public void sync() {
        DBManager downloads = DBManager.getInstance(context);
        for (PlaybackBean bean : allPlaybacks()) {
            // An id with no DBManager record loses its rows for every product, because the delete
            // matches file_id alone. A later entry with the same id then finds nothing left to
            // delete.
            if (downloads.getDownInfos(bean.getFile_id()) == null) {
                helper.getWritableDatabase().delete("playback", "file_id = ?", new String[]{bean.getFile_id()});
            }
        }
    }
}
