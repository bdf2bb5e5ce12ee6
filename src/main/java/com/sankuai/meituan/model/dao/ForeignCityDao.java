/*
 * Maps rows of the ForeignCity SQLite table to ForeignCity objects on top of greenDAO's
 * AbstractDao. The static createTable and dropTable methods build and remove the table. readKey
 * and readEntity turn a cursor row back into a key or an entity, reading each column at the row
 * offset plus its Properties ordinal. The untyped overrides c and d forward to those readers, and
 * a forwards to attachEntity, which hands each entity the daoSession field. The column order in
 * createTable, Properties and readEntity must stay in step, or values land in the wrong fields.
 */
package com.sankuai.meituan.model.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.o;

/**
* DAO for table ForeignCity.
*/
public class ForeignCityDao extends AbstractDao {

    /**
     * The SQL in createTable and dropTable spells the table name out instead of using this
     * constant, so a rename has to change all three places.
     */
    public static final String TABLENAME = "ForeignCity";

    /**
     * Properties of entity ForeignCity.
    */
    public static class Properties {
        /**
         * The first argument is the column ordinal that readEntity adds to the cursor offset. Id
         * is the only property flagged as primary key, and it maps to the "_id" column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Rank = new Property(1, String.class, "rank", false, "RANK");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Lat = new Property(3, Double.class, "lat", false, "LAT");
        public final static Property Lng = new Property(4, Double.class, "lng", false, "LNG");
        public final static Property Pinyin = new Property(5, String.class, "pinyin", false, "PINYIN");
        /**
         * Stored as an INTEGER column; readEntity turns any nonzero value into true and NULL into
         * null.
         */
        public final static Property IsOpen = new Property(6, Boolean.class, "isOpen", false, "IS_OPEN");
        public final static Property DivisionStr = new Property(7, String.class, "divisionStr", false, "DIVISION_STR");
        /**
         * This is the only primitive type here, matching the NOT NULL column, and readEntity reads
         * it without an isNull check.
         */
        public final static Property CityGroupId = new Property(8, long.class, "cityGroupId", false, "CITY_GROUP_ID");
    };

    /**
     * Passed to every entity in attachEntity.
     */
    private DaoSession daoSession;

    private o<ForeignCity> cityGroup_CityListQuery;
    private String selectDeep;

    protected ForeignCityDao() {
        super(null, null);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement starts "CREATE TABLE IF NOT EXISTS 'ForeignCity' (",
        // so running it on an existing table does not raise an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'ForeignCity' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'RANK' TEXT," + // 1: rank
                "'NAME' TEXT," + // 2: name
                "'LAT' REAL," + // 3: lat
                "'LNG' REAL," + // 4: lng
                "'PINYIN' TEXT," + // 5: pinyin
                "'IS_OPEN' INTEGER," + // 6: isOpen
                "'DIVISION_STR' TEXT," + // 7: divisionStr
                "'CITY_GROUP_ID' INTEGER NOT NULL );"); // 8: cityGroupId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists true this gives "DROP TABLE IF EXISTS 'ForeignCity'", which succeeds even
        // when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'ForeignCity'";
        db.execSQL(sql);
    }

    public Long readKey(Cursor cursor, int offset) {
        // The key is the column at offset plus 0; a NULL id yields null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Runs the base class step first, then gives the entity this DAO's session.
     */
    protected void attachEntity(ForeignCity entity) {
        super.a(entity);
        entity.attachDaoSession(daoSession);
    }

    @Override
    protected void a(Object entity) {
        attachEntity((ForeignCity) entity);
    }

    /**
     * Reads columns offset through offset+8 in Properties order. For example, with offset 0 and
     * IS_OPEN holding 2, isOpen becomes true, and any NULL in a nullable column becomes null.
     */
    public ForeignCity readEntity(Cursor cursor, int offset) {
        ForeignCity entity = new ForeignCity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // rank
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3), // lat
            cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4), // lng
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // pinyin
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // isOpen
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // divisionStr
            cursor.getLong(offset + 8) // cityGroupId
        );
        return entity;
    }

    // Untyped entry points used by the base class
    @Override
    public Object c(Cursor cursor, int offset) {
        return readKey(cursor, offset);
    }

    @Override
    public Object d(Cursor cursor, int offset) {
        return readEntity(cursor, offset);
    }
     
}
