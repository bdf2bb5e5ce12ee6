/*
 * Keeps the city list received from the network in a JSON file under the app's files directory,
 * with a stamp in private SharedPreferences naming the version on disk. update writes a new
 * CityBean only when its stamp is non-empty and differs from the stored one, and it sets the stamp
 * only after the file was written. getCities reads the cached file while a stamp is stored and
 * otherwise falls back to the list bundled in assets. init must have run with a non-null context,
 * or getCities returns null.
 */
package com.meituan.smartcar.business;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.quavero.mtchx.utils.SharedPreferencesUtils;
import com.meituan.smartcar.bean.CityBean;
import com.meituan.smartcar.viewmodule.BaseLogic;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Writer;

public class MultiCityLogic implements BaseLogic {

    /**
     * Name of the private SharedPreferences file that holds the stamp.
     */
    private static final String SP_CITY_FILE = "multi_city";
    /**
     * Key of the stored stamp; an empty value means no cached file is in use.
     */
    public static final String SP_CITY_FIELD_STAMP = "cityStamp";
    /**
     * File name of the cached list, placed directly under getFilesDir().
     */
    private static final String JSON_FILE = "cities";
    /**
     * Asset path of the bundled default list, read whenever no stamp is stored.
     */
    private static final String PRE_INSTALL_CITIES = "cities.json";

    /**
     * These three fields are set only by init and stay null when init got a null context.
     */
    private SharedPreferences mSpData;
    private File mcitiesFile;
    private Context mContext;

    /**
     * 构造函数，以context为入参
     *
     * @param context
     */
    public MultiCityLogic(Context context) {
        init(context);
    }

    /**
     * 初始化操作，单独定义，以便于需要的时候调用。
     *
     * @param context
     */
    @Override
    public void init(Context context) {
        if (context == null)
            return;

        mSpData = context.getSharedPreferences(SP_CITY_FILE, Context.MODE_PRIVATE);
        String path = context.getFilesDir().getAbsolutePath();
        // Adds a separator only when the path lacks one, e.g. ".../files" becomes
        // ".../files/cities" and ".../files/" also becomes ".../files/cities".
        mcitiesFile = new File(path + (path.endsWith(File.separator) ? "" : File.separator) + JSON_FILE);
        mContext = context;
    }

    /**
     * 写入移动网络侧返回的城市数据
     *
     * @param bean 城市实体类，
     *             先将现有文件删除
     *             然后将要写入的数据写入到文件中
     *             最后修改标记城市站点的值
     */
    public synchronized void update(CityBean bean) {
        // A bean whose stamp matches the stored one after trimming, or has no stamp, leaves both
        // file and stamp untouched.
        if (needUpdateCityList(bean)) {
            Writer writer = null;
            // The stamp is cleared synchronously before the old file is touched, so an interrupted
            // write leaves reads on the assets copy.
            if (mSpData != null) {
                mSpData.edit().putString(SP_CITY_FIELD_STAMP, "").commit();
            }
            // The old file is removed first, so a write that fails partway leaves no stale copy
            // behind.
            if (mcitiesFile.exists()) {
                mcitiesFile.delete();
            }

            try {
                writer = new FileWriter(mcitiesFile);
                // Gson serializes the whole bean, stamp included, straight into the file.
                new GsonBuilder().create().toJson(bean, writer);
                writer.close();
                // Storing the stamp last means that a stamp set here always belongs to a
                // completely written file.
                putValue(SP_CITY_FIELD_STAMP, bean.getCityStamp());
                return;
            } catch (IOException e) {
                e.printStackTrace();
                // On a write error the partial file is removed and the stamp stays empty, so
                // getCities keeps using the assets copy.
                if (mcitiesFile.exists()) {
                    mcitiesFile.delete();
                }
                putValue(SP_CITY_FIELD_STAMP, "");
            } finally {
                // Closes the writer when FileWriter was opened but toJson or the first close
                // threw.
                if (writer != null) {
                    try {
                        writer.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            return;
        }
    }

    /**
     * 获取当前缓存站点数据
     *
     * @return 没有缓存站点数据则返回默认站点数据
     */
    public synchronized CityBean getCities() {
        // A blank stamp such as "  " also counts as empty after trim and selects the assets copy.
        if ("".equals(getValue(SP_CITY_FIELD_STAMP).trim())) {//没有存储在文件中的站点数据
            return getAllCities(PRE_INSTALL_CITIES, true);
        } else {
            return getAllCities(mcitiesFile.getAbsolutePath(), false);
        }
    }

    /**
     * 从文件中获取站点实体类信息
     *
     * @param path 默认站点json文件(assets中)或者缓存文件
     * @param fromAssets 是否从assets中读取
     * @return 站点实体类，读取失败时返回null
     */
    private CityBean getAllCities(String path, boolean fromAssets) {
        // Callers of getCities receive null here when init never got a context.
        if (mContext == null)
            return null;

        CityBean bean = null;
        InputStreamReader reader = null;
        try {
            if (fromAssets) {
                // In assets mode the path is relative to the assets folder; otherwise it is the
                // absolute path of the cache file.
                reader = new InputStreamReader(mContext.getAssets().open(path));
            } else {
                reader = new InputStreamReader(new FileInputStream(path));
            }

            bean = new GsonBuilder().create().fromJson(reader, CityBean.class);
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
            bean = null;
        } catch (JsonParseException e) {
            e.printStackTrace();
            bean = null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return bean;
    }

    /**
     * 判断是否需要更新城市列表的数据
     *
     * @return 需要更新时返回true
     */
    public boolean needUpdateCityList(CityBean bean) {
        // Example: stored "v1" and incoming " v1 " compare equal after trim, so this returns
        // false; incoming "v2" returns true; a null or empty incoming stamp always returns false.
        return bean != null && !TextUtils.isEmpty(bean.getCityStamp()) && !getValue(SP_CITY_FIELD_STAMP).trim().equals(bean.getCityStamp().trim());
    }

    public String getValue(String key) {
        // Returns "" rather than null when the preferences are missing or the key is unset, so
        // callers can call trim directly.
        return mSpData != null? mSpData.getString(key, ""): "";
    }

    private void putValue(String key, String value) {
        if (mSpData != null) {
            SharedPreferences.Editor editor = mSpData.edit();
            editor.putString(key, value);
            // The edit goes through the SharedPreferencesUtils helper rather than the synchronous
            // commit that update uses first.
            SharedPreferencesUtils.SharedPreferencesCompat.apply(editor);
        }
    }
}
