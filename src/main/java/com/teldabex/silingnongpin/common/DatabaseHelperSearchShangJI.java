/*
 * Manages an OrmLite-backed SQLite database, teldabex_shangji.db at version 1 by default, holding
 * the single table mapped from SearchShangJi. The framework calls onCreate on first open to build
 * the table, and onUpgrade when the version rises; onUpgrade drops the table and rebuilds it
 * through onCreate, so stored keywords are lost on any upgrade. Two DAOs are created lazily and
 * cached in fields: a checked Dao used internally and a RuntimeExceptionDao handed to callers.
 * close releases the connections and clears the cached runtime DAO.
 */
package com.teldabex.silingnongpin.common;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.teldabex.silingnongpin.bean.SearchShangJi;

import java.sql.SQLException;

/**
 * 上几数据的操作
 */
public class DatabaseHelperSearchShangJI extends OrmLiteSqliteOpenHelper {

    // name of the database file
    private static final String DATABASE_NAME = "teldabex_shangji.db";
    // any time you make changes to your database objects, you may have to
    // increase the database version
    private static final int DATABASE_VERSION = 1;
    // the DAO object we use to access the SearchShangJi table
    private Dao<SearchShangJi, Integer> searchDao = null;
    /**
     * This is cached between calls and reset to null by close, so the next getSearchDataDaoShangJi
     * call creates it again.
     */
    private RuntimeExceptionDao<SearchShangJi, Integer> searchRuntimeDao = null;

    private static final String TAG = "DatabaseHelper";

    public DatabaseHelperSearchShangJI(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }
    
    public DatabaseHelperSearchShangJI(Context context, String databaseName,
            SQLiteDatabase.CursorFactory factory, int databaseVersion) {
        super(context, databaseName, factory, databaseVersion);
    }

    /**
     * This is called when the database is first created. It creates the
     * table that stores the search keywords.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, SearchShangJi.class);
            searchDao = getSearchDao();
            // Filling both caches here means the later getters return these same instances. If
            // createTable throws, both DAO calls are skipped and the error is only logged, so
            // onCreate still returns normally.
            searchRuntimeDao = getSearchDataDaoShangJi();
        } catch (SQLException e) {
            Log.e(TAG, e.toString());
            e.printStackTrace();
        }
    }

    /**
     * This is called when your application is upgraded and it has a higher
     * version number. It drops the search keyword table and creates it anew.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource,
            int oldVersion, int newVersion) {
        try {
            // The true argument tells OrmLite to ignore errors while dropping, so a missing table
            // does not stop the rebuild that follows.
            TableUtils.dropTable(connectionSource, SearchShangJi.class, true);
            onCreate(sqLiteDatabase, connectionSource);
        } catch (SQLException e) {
            Log.e(TAG, e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Returns the Database Access Object (DAO) for our SearchShangJi class. It
     * will create it or just give the cached value.
     */
    private Dao<SearchShangJi, Integer> getSearchDao() throws SQLException {
        if (null == searchDao) {
            searchDao = getDao(SearchShangJi.class);
        }
        return searchDao;
    }

    /**
     * Returns the RuntimeExceptionDao (Database Access Object) version of a
     * Dao for our SearchShangJi class. It will create it or just give the cached
     * value. RuntimeExceptionDao only throws RuntimeExceptions.
     */
    public RuntimeExceptionDao<SearchShangJi, Integer> getSearchDataDaoShangJi() {
        if (searchRuntimeDao == null) {
            searchRuntimeDao = getRuntimeExceptionDao(SearchShangJi.class);
        }
        return searchRuntimeDao;
    }

    /**
     * Close the database connections and clear the cached runtime DAO.
     */
    @Override
    public void close() {
        super.close();
        // Only the runtime DAO is cleared; searchDao keeps its cached instance after close.
        searchRuntimeDao = null;
    }
}
