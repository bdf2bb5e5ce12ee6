/*
 * Maps CityGroup rows to objects through the greenDAO base class. Properties gives the two columns
 * ordinals that match both the CREATE TABLE column order and the cursor offsets that readEntity
 * reads. The static createTable and dropTable build the SQL that DaoMaster runs for schema setup.
 * The base class calls the untyped overrides to read keys and rows and to bind each loaded entity
 * to the session.
 */
package com.sankuai.meituan.model.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class CityGroupDao extends AbstractDao {

    public static final String TABLENAME = "CityGroup";

    public static class Properties {

        /**
         * Ordinal 0 and the true flag mark id as the primary key, stored in the _id column that
         * createTable makes AUTOINCREMENT.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");

        public static final Property AreaName = new Property(1, String.class, "areaName", false, "AREA_NAME");

    }

    /**
     * Kept only for attachEntity, and stays null when the no-argument constructor is used.
     */
    private DaoSession daoSession;

    protected CityGroupDao() {
        super(null, null);
    }

    public CityGroupDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'" + "CityGroup" + "'");
    }

    /**
     * With ifNotExists false, SQLite raises an error if the CityGroup table already exists.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "'" + "CityGroup" + "' (" + "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + "'AREA_NAME' TEXT" + ");");
    }

    protected void attachEntity(CityGroup entity) {
        super.a(entity);
        entity.setDaoSession(daoSession);
    }

    // Untyped hook of the base class, forwards to attachEntity
    @Override
    protected void a(Object entity) {
        attachEntity((CityGroup) entity);
    }

    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id yields null rather than the 0 that getLong would return.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    public CityGroup readEntity(Cursor cursor, int offset) {
        CityGroup entity = new CityGroup(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // areaName
        );
        return entity;
    }

    // Untyped key reader of the base class
    @Override
    public Object c(Cursor cursor, int offset) {
        return readKey(cursor, offset);
    }

    // Untyped entity reader of the base class
    @Override
    public Object d(Cursor cursor, int offset) {
        return readEntity(cursor, offset);
    }

}
