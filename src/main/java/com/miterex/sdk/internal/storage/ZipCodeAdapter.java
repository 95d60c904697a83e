/*
 * Gives read access to a bundled SQLite table of country names and phone codes through
 * ZipCodeTableDbHelper. Call createDatabase, then open, then getCodeCursor, and close when done.
 * Calling getCodeCursor before open finds mDb null and throws NullPointerException.
 */
package com.miterex.sdk.internal.storage;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.IOException;
import java.sql.SQLException;

public class ZipCodeAdapter {
	private final Context mContext;
	private SQLiteDatabase mDb;
	private ZipCodeTableDbHelper mDbHelper;

	public ZipCodeAdapter(Context context) {
		this.mContext = context;
		mDbHelper = new ZipCodeTableDbHelper(mContext);
	}

	public ZipCodeAdapter createDatabase() throws SQLException {
		try {
			mDbHelper.createDataBase();
		} catch (IOException mIOException) {
			// An IOException becomes an unchecked Error, so it escapes the declared SQLException
			// and a catch of Exception will not stop it.
			throw new Error("UnableToCreateDatabase");
		} catch (Exception e) {
			throw e;
		}
		return this;
	}

	public ZipCodeAdapter open() throws SQLException {
		try {
			mDbHelper.openDataBase();
			mDbHelper.close();
			mDb = mDbHelper.getReadableDatabase();
		} catch (SQLException mSQLException) {
			throw mSQLException;
		}
		return this;
	}

	public void close() {
		mDbHelper.close();
	}

	public Cursor getCodeCursor() {
		String sql = "select nicename, phonecode from country";
		// Each row has nicename then phonecode, as columns 0 and 1. The caller owns the returned
		// cursor and should close it.
		return mDb.rawQuery(sql, null);
	}
}
