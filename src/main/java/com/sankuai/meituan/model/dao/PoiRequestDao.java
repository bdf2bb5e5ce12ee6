/*
 * Maps PoiRequest entities to the poi_request SQLite table through greenDAO. The static methods
 * create or drop the table, and the read methods turn a cursor row into a key or a PoiRequest. The
 * column positions in Properties, the CREATE TABLE order and the cursor offsets must all agree
 * (uriKey 0, poiIds 1, extras 2, lastModified 3), or reads return the wrong fields.
 */
package com.sankuai.meituan.model.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;

/** 
 * DAO for table poi_request.
*/
public class PoiRequestDao extends AbstractDao {

    public static final String TABLENAME = "poi_request";

    /**
     * Properties of entity PoiRequest.
    */
    public static class Properties {
        /**
         * The true flag marks uriKey as the primary key, matching URI_KEY TEXT PRIMARY KEY.
         */
        public final static Property UriKey = new Property(0, String.class, "uriKey", true, "URI_KEY");
        public final static Property PoiIds = new Property(1, String.class, "poiIds", false, "POI_IDS");
        public final static Property Extras = new Property(2, String.class, "extras", false, "EXTRAS");
        public final static Property LastModified = new Property(3, Long.class, "lastModified", false, "LAST_MODIFIED");
    }

    protected PoiRequestDao() {
        super(null, null);
    }
    
    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement starts "CREATE TABLE IF NOT EXISTS 'poi_request'",
        // so repeated calls do not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'poi_request' (" + //
                "'URI_KEY' TEXT PRIMARY KEY NOT NULL ," + // 0: uriKey
                "'POI_IDS' TEXT," + // 1: poiIds
                "'EXTRAS' TEXT," + // 2: extras
                "'LAST_MODIFIED' INTEGER);"); // 3: lastModified
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'poi_request'";
        db.execSQL(sql);
    }

    public String readKey(Cursor cursor, int offset) {
        // offset is the row's first column, so the key is column offset+0; a null column yields a
        // null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    public PoiRequest readEntity(Cursor cursor, int offset) {
        // Each column is null-checked first, so SQL NULL becomes a null field rather than an empty
        // string or zero.
        PoiRequest entity = new PoiRequest( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // uriKey
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // poiIds
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // extras
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3) // lastModified
        );
        return entity;
    }

    @Override
    public Object c(Cursor cursor, int offset) {
        // Delegates to readKey, returning the uriKey string.
        return readKey(cursor, offset);
    }

    @Override
    public Object d(Cursor cursor, int offset) {
        // Delegates to readEntity, returning a new PoiRequest.
        return readEntity(cursor, offset);
    }
    
}
