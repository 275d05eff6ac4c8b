/*
 * Opens the SQLite file design.db through OrmLite and manages the tables for DesignDetails,
 * UrlDetails and CategroyDetails. Android calls onCreate on first open and onUpgrade when
 * DATABASE_VERSION rises. Callers then fetch DAOs through the getters, and each DAO is created on
 * first request and reused by this helper instance.
 */
package brinoria.com.doordesigns.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import brinoria.com.doordesigns.R;

import java.sql.SQLException;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {


    private static final String DATABASE_NAME = "design.db";

    private static final int DATABASE_VERSION = 1;

    private Dao<DesignDetails, Integer> designDao;

    private Dao<UrlDetails, Integer> urlDao;
    private Dao<CategroyDetails, Integer> CateDao;
    public DatabaseHelper(Context context) {
        // Table definitions come from the R.raw.ormlite_config resource rather than from
        // reflection over the annotations, so that file must match the entity classes.
        super(context, DATABASE_NAME, null, DATABASE_VERSION,R.raw.ormlite_config);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {

        // A failure on one table is logged and skips any tables after it in this block, so the
        // database can open with only some of its tables.
        try {
            TableUtils.createTable(connectionSource, DesignDetails.class);
            TableUtils.createTable(connectionSource, UrlDetails.class);
            TableUtils.createTable(connectionSource, CategroyDetails.class);
        } catch (SQLException e) {
            Log.e("check85", "Unable to create datbases", e);
        }

    }

    /**
     * ignoreErrors is false here, so a missing table throws, the drops after it are skipped, and
     * the exception is only logged.
     */
    public void del(SQLiteDatabase database, ConnectionSource connectionSource)
    {
        try {
            TableUtils.dropTable(connectionSource, UrlDetails.class, false);
            TableUtils.dropTable(connectionSource, CategroyDetails.class, false);
            TableUtils.dropTable(connectionSource, DesignDetails.class, false);

        } catch (SQLException e) {
            Log.e(DatabaseHelper.class.getName(), "Unable to create datbases", e);
            Log.e("size", "Unable to create datbases", e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {

        // Drops all three tables, ignoring errors for tables that don't exist, then rebuilds them
        // empty, so stored rows are lost on any version change.
        try {
            TableUtils.dropTable(connectionSource, DesignDetails.class, true);
            TableUtils.dropTable(connectionSource, UrlDetails.class, true);
            TableUtils.dropTable(connectionSource, CategroyDetails.class, true);
            onCreate(database, connectionSource);
        } catch (SQLException e) {
            Log.e(DatabaseHelper.class.getName(), "Unable to upgrade database from version " + oldVersion + " to new " + newVersion, e);
        }

    }


    /**
     * Each getter creates its DAO on the first call and returns the same object afterwards.
     */
    public Dao<DesignDetails, Integer> getDesignDao() throws SQLException {
        if (designDao == null) {
            designDao = getDao(DesignDetails.class);
        }
        return designDao;
    }

    public Dao<UrlDetails, Integer> geUrlDao() throws SQLException {
        if (urlDao == null) {
            urlDao = getDao(UrlDetails.class);
        }
        return urlDao;
    }

    public Dao<CategroyDetails, Integer> getCateDao() throws SQLException {
        if (CateDao == null) {
            CateDao = getDao(CategroyDetails.class);
        }
        return CateDao;
    }

}
