/*
 * Owns the database schema as a whole. createAllTables and dropAllTables call each DAO's static
 * createTable or dropTable from one fixed list, and the nested helpers plug them into the
 * SQLiteOpenHelper life cycle. SQLiteOpenHelper calls onCreate for a new database and onUpgrade
 * when the stored version is older than SCHEMA_VERSION. DevOpenHelper's upgrade path drops every
 * listed table and rebuilds it, so raising the version discards every row in those tables.
 */
package com.sankuai.meituan.model.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import de.greenrobot.dao.AbstractDaoMaster;

public class DaoMaster extends AbstractDaoMaster {

    /**
     * Passed to SQLiteOpenHelper as the target version, so a database stored at, say, version 469
     * reaches onUpgrade with oldVersion 469 and newVersion 470.
     */
    public static final int SCHEMA_VERSION = 470;

    /**
     * The ifNotExists flag goes unchanged to every table. With false, the first table that already
     * exists throws, and the tables after it in the list are not created.
     */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        DealFiltersDao.createTable(db, ifNotExists);
        BrandDao.createTable(db, ifNotExists);
        PoiDao.createTable(db, ifNotExists);
        PoiRequestDao.createTable(db, ifNotExists);
        PoiAlbumsDao.createTable(db, ifNotExists);
        DealAlbumRequestDao.createTable(db, ifNotExists);
        DealAlbumDao.createTable(db, ifNotExists);
        DealDao.createTable(db, ifNotExists);
        DealRequestDao.createTable(db, ifNotExists);
        DealPitchHtmlDao.createTable(db, ifNotExists);
        CategoriesDao.createTable(db, ifNotExists);
        CityDao.createTable(db, ifNotExists);
        PoiCommentStateDao.createTable(db, ifNotExists);
        DealCommentStateDao.createTable(db, ifNotExists);
        PoiFavoriteDao.createTable(db, ifNotExists);
        OrderDao.createTable(db, ifNotExists);
        OrderRequestIdsDao.createTable(db, ifNotExists);
        LotteryDao.createTable(db, ifNotExists);
        LotteryRequestIdsDao.createTable(db, ifNotExists);
        SubwayDao.createTable(db, ifNotExists);
        FilterCountDao.createTable(db, ifNotExists);
        SplashImageDao.createTable(db, ifNotExists);
        ExpressDao.createTable(db, ifNotExists);
        TopicsDao.createTable(db, ifNotExists);
        DailyRecommendDao.createTable(db, ifNotExists);
        MessageDao.createTable(db, ifNotExists);
        BaseBlobDao.createTable(db, ifNotExists);
        KtvBookingOrderInfoDao.createTable(db, ifNotExists);
        BalanceDao.createTable(db, ifNotExists);
        BusinessContentDao.createTable(db, ifNotExists);
        BusinessDao.createTable(db, ifNotExists);
        GuessYouLikeDao.createTable(db, ifNotExists);
        GuessYouLikeListRequestRecordDao.createTable(db, ifNotExists);
        ForeignCityDao.createTable(db, ifNotExists);
        CityGroupDao.createTable(db, ifNotExists);
    }

    /**
     * Passing true lets a table that was never created be skipped without error, which the upgrade
     * path needs when an older database lacks newer tables.
     */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        DealFiltersDao.dropTable(db, ifExists);
        BrandDao.dropTable(db, ifExists);
        PoiDao.dropTable(db, ifExists);
        PoiRequestDao.dropTable(db, ifExists);
        PoiAlbumsDao.dropTable(db, ifExists);
        DealAlbumRequestDao.dropTable(db, ifExists);
        DealAlbumDao.dropTable(db, ifExists);
        DealDao.dropTable(db, ifExists);
        DealRequestDao.dropTable(db, ifExists);
        DealPitchHtmlDao.dropTable(db, ifExists);
        CategoriesDao.dropTable(db, ifExists);
        CityDao.dropTable(db, ifExists);
        PoiCommentStateDao.dropTable(db, ifExists);
        DealCommentStateDao.dropTable(db, ifExists);
        PoiFavoriteDao.dropTable(db, ifExists);
        OrderDao.dropTable(db, ifExists);
        OrderRequestIdsDao.dropTable(db, ifExists);
        LotteryDao.dropTable(db, ifExists);
        LotteryRequestIdsDao.dropTable(db, ifExists);
        SubwayDao.dropTable(db, ifExists);
        FilterCountDao.dropTable(db, ifExists);
        SplashImageDao.dropTable(db, ifExists);
        ExpressDao.dropTable(db, ifExists);
        TopicsDao.dropTable(db, ifExists);
        DailyRecommendDao.dropTable(db, ifExists);
        MessageDao.dropTable(db, ifExists);
        BaseBlobDao.dropTable(db, ifExists);
        KtvBookingOrderInfoDao.dropTable(db, ifExists);
        BalanceDao.dropTable(db, ifExists);
        BusinessContentDao.dropTable(db, ifExists);
        BusinessDao.dropTable(db, ifExists);
        GuessYouLikeDao.dropTable(db, ifExists);
        GuessYouLikeListRequestRecordDao.dropTable(db, ifExists);
        ForeignCityDao.dropTable(db, ifExists);
        CityGroupDao.dropTable(db, ifExists);
    }

    /**
     * Left abstract because SQLiteOpenHelper declares onUpgrade abstract, so each subclass picks
     * its own upgrade policy.
     */
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        protected OpenHelper() {
            super((Context) null, (String) null, (SQLiteDatabase.CursorFactory) null, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // False is used because onCreate runs on a new database, where none of these tables
            // exist yet.
            createAllTables(db, false);
        }

    }

    public static class DevOpenHelper extends OpenHelper {

        /**
         * Ignores oldVersion and newVersion, so every upgrade from any older version wipes and
         * recreates the full schema.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            dropAllTables(db, true);
            // Must follow the drop, since onCreate uses plain CREATE TABLE and would fail on a
            // table that is still present.
            onCreate(db);
        }

    }

    protected DaoMaster() {
        super(null, 0);
    }

}
