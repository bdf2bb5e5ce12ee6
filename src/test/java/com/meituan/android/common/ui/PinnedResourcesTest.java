package com.meituan.android.common.ui;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.res.Resources;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

/**
 * The hand-written R classes keep their literal ids: each id must name the resource of the field's
 * type and name in the built resource table.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PinnedResourcesTest {

    private static final Class<?>[] R_CLASSES = {
            com.meituan.android.common.ui.R.class,
            com.sankuai.meituan.mtzcmap.R.class,
            com.meituan.sankuai.mapsdk.services.R.class,
            com.meituan.sankuai.mapsdk.tencentadapter.R.class,
            com.sankuai.meituan.urlconnectiondns.R.class,
            com.meituan.android.common.locate.megrez.library.R.class,
    };

    @Test
    public void everyLiteralIdNamesItsResource() throws Exception {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        int checked = 0;
        for (Class<?> r : R_CLASSES) {
            for (Class<?> type : r.getDeclaredClasses()) {
                if (type.getSimpleName().equals("styleable")) {
                    continue;
                }
                for (Field field : type.getDeclaredFields()) {
                    int id = field.getInt(null);
                    assertEquals(r.getName() + "." + type.getSimpleName() + "." + field.getName(),
                            type.getSimpleName() + "/" + field.getName(),
                            res.getResourceTypeName(id) + "/" + res.getResourceEntryName(id));
                    checked++;
                }
            }
        }
        assertEquals(true, checked > 400);
    }
}
