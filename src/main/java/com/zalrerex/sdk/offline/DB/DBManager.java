/*
 * Keeps one row per download id: the preload JSON, access token, room id and title, plus counters
 * for files and bytes done and a state code. Each read maps every row to a DownloadInfoMode and
 * parses the stored JSON into total size, duration, thumbnail and the two URL lists. Writes go
 * straight to the database, and nothing is cached between calls.
 */
package com.zalrerex.sdk.offline.DB;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zalrerex.sdk.offline.mode.DownloadInfoMode;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The download records, in SQLite on the device. A record keeps the preload answer it was added
 * with ({code, info: {filesize, duration, thumb, files: [url], mp4: [url]}}), which gives its files
 * and sizes, and the progress the download has saved.
 */
public class DBManager extends SQLiteOpenHelper {
    private static DBManager instance;

    private final Context context;

    private DBManager(Context context) {
        super(context, "offline_download.db", null, 1);
        this.context = context;
    }

    /** The store of the application that context belongs to. */
    public static synchronized DBManager getInstance(Context context) {
        // The shared helper holds the application context rather than the caller's, and a
        // different application context replaces the instance.
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new DBManager(app);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The three counters default to 0, so a freshly added row reads as nothing done, state 0.
        db.execSQL("CREATE TABLE download (id TEXT PRIMARY KEY, token TEXT, json TEXT, room_id TEXT, title TEXT,"
                + " finish_num INTEGER NOT NULL DEFAULT 0, finish_size INTEGER NOT NULL DEFAULT 0, state INTEGER NOT NULL DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Adds the download (not started), or starts it again from nothing if the id is known. */
    public void addDownLoadInfo(String id, String token, String json, String roomId, String title) {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("token", token);
        values.put("json", json);
        values.put("room_id", roomId);
        values.put("title", title);
        // REPLACE deletes the old row and inserts a new one, so a known id loses its counters and
        // moves to the end of the rowid order that getAllDownInfos lists.
        getWritableDatabase().insertWithOnConflict("download", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Counts arrive as strings and are parsed here; a non-number throws NumberFormatException, and
     * an unknown id changes no row.
     */
    public void updateDownLoadInfo(String id, String finishNum, String finishSize, int state) {
        ContentValues values = new ContentValues();
        values.put("finish_num", Integer.parseInt(finishNum));
        values.put("finish_size", Long.parseLong(finishSize));
        values.put("state", state);
        getWritableDatabase().update("download", values, "id = ?", new String[]{id});
    }

    /** The download with this id, or null. */
    public DownloadInfoMode getDownInfos(String id) {
        List<DownloadInfoMode> list = query("id = ?", new String[]{id});
        // id is the primary key, so at most one row matches.
        return list.isEmpty() ? null : list.get(0);
    }

    /** Every download, oldest first. */
    public List<DownloadInfoMode> getAllDownInfos() {
        return query(null, null);
    }

    public void deleteDownLoadInfo(String id) {
        getWritableDatabase().delete("download", "id = ?", new String[]{id});
    }

    private List<DownloadInfoMode> query(String where, String[] args) {
        List<DownloadInfoMode> list = new ArrayList<>();
        try (Cursor c = getReadableDatabase().query("download",
                new String[]{"id", "token", "json", "room_id", "title", "finish_num", "finish_size", "state"},
                where, args, null, null, "rowid")) {
            while (c.moveToNext()) {
                DownloadInfoMode mode = new DownloadInfoMode();
                mode.id = c.getString(0);
                mode.token = c.getString(1);
                mode.rid = c.getString(3);
                mode.title = c.getString(4);
                mode.finishNum = c.getInt(5);
                mode.finishSize = c.getLong(6);
                mode.state = c.getInt(7);
                readInfo(mode, c.getString(2));
                list.add(mode);
            }
        }
        return list;
    }

    private static void readInfo(DownloadInfoMode mode, String json) {
        try {
            JSONObject info = new JSONObject(json).getJSONObject("info");
            // The opt getters give 0 or an empty string for a missing key instead of failing.
            mode.totalSize = info.optLong("filesize");
            mode.duration = info.optLong("duration");
            mode.thumbnailImageUrl = info.optString("thumb");
            addAll(mode.simpleFileUrlList, info.optJSONArray("files"));
            addAll(mode.mp4Urllist, info.optJSONArray("mp4"));
        } catch (JSONException e) {
            // a record without a readable answer has no files: it ends as soon as it starts
        }
        // Counted after the try, from whatever the lists hold. Example: 3 file URLs and 1 mp4 URL
        // give totalNum 4.
        mode.totalNum = mode.simpleFileUrlList.size() + mode.mp4Urllist.size();
    }

    private static void addAll(List<String> list, JSONArray urls) throws JSONException {
        // A missing array adds nothing.
        for (int i = 0; urls != null && i < urls.length(); i++) {
            list.add(urls.getString(i));
        }
    }
}
