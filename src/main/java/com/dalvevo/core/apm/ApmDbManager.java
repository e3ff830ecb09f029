package com.dalvevo.core.apm;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dalvevo.core.apm.model.ApmLogModel;
import com.dalvevo.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The APM logs waiting for upload, in SQLite ("esdk_apm.db"). A log is flagged uploading while
 * its batch is on the way, and removed once the server has taken it.
 */
public class ApmDbManager extends SQLiteOpenHelper {
    private static final String TAG = ApmDbManager.class.getSimpleName();
    private static final String DB_NAME = "esdk_apm.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE = "apm_log";
    /**
     * Logs older than this are dropped by handleInvalidateData.
     */
    private static final long MAX_AGE_MS = 7L * 24 * 60 * 60 * 1000;

    private static ApmDbManager instance;

    private ApmDbManager(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    public static synchronized ApmDbManager getInstance(Context context) {
        if (instance == null) {
            instance = new ApmDbManager(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, log_id TEXT UNIQUE, "
                + "type TEXT, meta TEXT, uploading INTEGER DEFAULT 0, created INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    /**
     * Drops logs older than seven days, and frees the rest from an upload that a previous run
     * left unfinished.
     */
    public void handleInvalidateData(Context context) {
        SQLiteDatabase db = getWritableDatabase();
        int dropped = db.delete(TABLE, "created < ?", new String[]{String.valueOf(System.currentTimeMillis() - MAX_AGE_MS)});
        ContentValues values = new ContentValues();
        values.put("uploading", 0);
        db.update(TABLE, values, null, null);
        LogUtil.i(TAG, "handleInvalidateData: dropped " + dropped);
    }

    /**
     * Gives the space of removed logs back to the file system.
     */
    public void rebuildDatabaseFile() {
        getWritableDatabase().execSQL("VACUUM");
    }

    public void addModel(ApmLogModel model, ApmHelper.ApmLogType type) {
        ContentValues values = new ContentValues();
        values.put("log_id", model.getLogId());
        values.put("type", type.name());
        values.put("meta", model.getMeta());
        values.put("uploading", 0);
        values.put("created", System.currentTimeMillis());
        getWritableDatabase().insert(TABLE, null, values);
    }

    public void updateModel(boolean uploading, String logId) {
        ContentValues values = new ContentValues();
        values.put("uploading", uploading ? 1 : 0);
        getWritableDatabase().update(TABLE, values, "log_id = ?", new String[]{logId});
    }

    public void removeDatas(List<ApmLogModel> models) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (ApmLogModel model : models) {
                db.delete(TABLE, "log_id = ?", new String[]{model.getLogId()});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * The oldest logs of a type that are not on the way, at most limit of them.
     */
    public List<ApmLogModel> getModels(ApmHelper.ApmLogType type, int limit) {
        List<ApmLogModel> models = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"log_id", "meta"},
                "type = ? AND uploading = 0", new String[]{type.name()}, null, null, "id", String.valueOf(limit));
        try {
            while (cursor.moveToNext()) {
                models.add(new ApmLogModel(cursor.getString(0), cursor.getString(1)));
            }
        } finally {
            cursor.close();
        }
        return models;
    }
}
