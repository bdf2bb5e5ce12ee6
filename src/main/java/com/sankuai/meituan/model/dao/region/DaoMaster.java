/*
 * Registers the two region DAOs with greenDAO and creates their tables. Sessions built here take
 * the per-DAO configs registered in the constructor and give each session its own identity scope.
 */
package com.sankuai.meituan.model.dao.region;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Schema of the region database (REGION_DEF, REGION_LINK). The bundled region.db carries this
 * version, so opening it runs neither onCreate nor onUpgrade.
 */
public class DaoMaster extends AbstractDaoMaster {

    public static final int SCHEMA_VERSION = 1;

    /**
     * When ifNotExists is false, creating a table that already exists fails in SQLite.
     */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        RegionDefDao.createTable(db, ifNotExists);
        RegionLinkDao.createTable(db, ifNotExists);
    }

    /**
     * Subclasses still have to supply onUpgrade, which SQLiteOpenHelper leaves abstract.
     */
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Runs only for a database that has no schema yet, so plain CREATE TABLE is enough.
            createAllTables(db, false);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        // Each registered class becomes a key in daoConfigMap, and DaoSession looks its config up
        // by that class.
        registerDaoClass(RegionDefDao.class);
        registerDaoClass(RegionLinkDao.class);
    }

    @Override
    public DaoSession newSession() {
        // Defaults to the Session identity scope, so one session hands out one object per row key.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
}
