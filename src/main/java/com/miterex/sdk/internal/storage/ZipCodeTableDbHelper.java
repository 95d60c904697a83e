package com.miterex.sdk.internal.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.SQLException;

/**
 * The country calling-code database (table country: nicename, phonecode). It ships as the asset
 * zipcode.db and is copied to the app's database folder on first use.
 */
public class ZipCodeTableDbHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "zipcode.db";
    private static final int DB_VERSION = 1;

    private final Context mContext;
    private SQLiteDatabase mDataBase;

    public ZipCodeTableDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        this.mContext = context;
    }

    /**
     * Copies the asset unless the database is already there. The copy goes to a temporary file
     * first, so an interrupted copy leaves no broken database behind.
     */
    public void createDataBase() throws IOException {
        File dbFile = mContext.getDatabasePath(DB_NAME);
        // An existing file is kept as is, even if a newer asset ships, since onUpgrade does
        // nothing.
        if (dbFile.exists()) {
            return;
        }
        File dir = dbFile.getParentFile();
        // The databases folder may not exist yet before any SQLiteOpenHelper has opened a
        // database.
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            throw new IOException("Cannot create " + dir);
        }
        // A .tmp left by an interrupted copy is simply overwritten on the next attempt.
        File tmp = new File(dbFile.getPath() + ".tmp");
        InputStream in = mContext.getAssets().open(DB_NAME);
        try {
            OutputStream out = new FileOutputStream(tmp);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                // The output is closed before the rename so the copied bytes are complete when the
                // file gets its real name.
                out.close();
            }
        } finally {
            in.close();
        }
        // On failure the temp file is removed, so the next call starts over.
        if (!tmp.renameTo(dbFile)) {
            tmp.delete();
            throw new IOException("Cannot create " + dbFile);
        }
    }

    public void openDataBase() throws SQLException {
        try {
            // Opened directly and read-only, not through the helper's own open, so onCreate and
            // onUpgrade take no part.
            mDataBase = SQLiteDatabase.openDatabase(mContext.getDatabasePath(DB_NAME).getPath(), null,
                    SQLiteDatabase.OPEN_READONLY);
        } catch (android.database.SQLException e) {
            // The unchecked Android exception is wrapped into the checked java.sql one that the
            // method declares.
            throw new SQLException(e.getMessage(), e);
        }
    }

    @Override
    public synchronized void close() {
        // Closes the database from openDataBase as well as any the helper opened itself.
        if (mDataBase != null) {
            mDataBase.close();
            mDataBase = null;
        }
        super.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The tables come from the asset copied by createDataBase.
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
