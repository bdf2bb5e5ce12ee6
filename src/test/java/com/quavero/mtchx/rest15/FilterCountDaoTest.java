package com.quavero.mtchx.rest15;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.sankuai.meituan.model.dao.FilterCount;
import com.sankuai.meituan.model.dao.FilterCountDao;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import de.greenrobot.dao.internal.DaoConfig;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

/**
 * The greenDAO DAO of the filterCount table on Robolectric's SQLite.
 */
@RunWith(RobolectricTestRunner.class)
public class FilterCountDaoTest {
    private SQLiteDatabase db;

    @Before
    public void open() {
        db = SQLiteDatabase.openOrCreateDatabase(RuntimeEnvironment.getApplication().getDatabasePath("rest15.db"), null);
    }

    @After
    public void close() {
        db.close();
    }

    @Test
    public void writesAndReadsItsTable() {
        FilterCountDao.createTable(db, false);
        FilterCountDao dao = new FilterCountDao(new DaoConfig(db, FilterCountDao.class));
        dao.insert(new FilterCount("deal", new byte[]{1, 2, 3}, 100L));
        dao.insert(new FilterCount("poi", null, null));
        dao.insertOrReplace(new FilterCount("deal", new byte[]{9}, 200L));

        FilterCount deal = dao.load("deal");
        assertArrayEquals(new byte[]{9}, deal.getData());
        assertEquals(Long.valueOf(200L), deal.getLastModified());
        FilterCount poi = dao.load("poi");
        assertNull(poi.getData());
        assertNull(poi.getLastModified());

        List<FilterCount> recent = dao.queryBuilder().where(FilterCountDao.Properties.LastModified.gt(150L)).list();
        assertEquals(1, recent.size());
        assertEquals("deal", recent.get(0).getKeyId());
        assertEquals(2, dao.count());
    }

    @Test
    public void createTableFailsOnAnExistingTableUnlessAskedToSkipIt() {
        FilterCountDao.createTable(db, false);
        FilterCountDao.createTable(db, true);
        try {
            FilterCountDao.createTable(db, false);
            fail("second CREATE TABLE without IF NOT EXISTS must fail");
        } catch (SQLiteException expected) {
        }
        FilterCountDao.dropTable(db, false);
        FilterCountDao.dropTable(db, true);
    }
}
