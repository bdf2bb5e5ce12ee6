/*
 * Keeps the city list as JSON in two places: the bundled asset cities.json and a file named cities
 * in the app's files directory. The key cityStamp in the multi_city SharedPreferences marks the
 * cached copy. getCity reads the asset while that stamp is blank and the cached file otherwise, so
 * the stamp alone decides which source is live. writeCity rewrites the file only when the incoming
 * stamp differs, and it clears the stamp first and sets it last. attach must get a non-null
 * Context first; until then reads return null and stamps read as empty.
 */
package com.meituan.smartcar.presenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.quavero.mtchx.utils.SharedPreferencesUtils;
import com.meituan.smartcar.presenter.base.Presenter;
import com.meituan.smartcar.model.response.CityBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Writer;

public class CityCache implements Presenter {
    private File cacheFile;
    private SharedPreferences preferences;
    private Context activity;
    public CityCache(Context activity){
        attach(activity);
    }

    /**
     * Parses a CityBean from an asset name or a file path. Any IO or JSON failure, or a missing
     * Context, yields null, so getCity can return null.
     */
    private CityBean readCityFromSource(String source, boolean fromAssets){
        CityBean cityBean = null;
        InputStreamReader reader = null;
        if(activity == null)
            return cityBean;
        try{
            if(fromAssets)
                reader = new InputStreamReader(activity.getAssets().open(source));
            else
                reader = new InputStreamReader(new FileInputStream(source));
            Gson gson = new GsonBuilder().create();
            // Gson returns null here for empty input, so an empty cache file also gives null.
            cityBean =  gson.fromJson(reader, CityBean.class);
            reader.close();
            // already closed, nothing left for the finally block
            reader = null;
        }catch(IOException | JsonParseException e){
            e.printStackTrace();
            cityBean = null;
        }finally {
            if(reader != null) {
                try {
                    reader.close();
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        }
        return cityBean;
    }

    public synchronized CityBean getCity(){
        String saveStamp = getPreference("cityStamp");
        // Trimming makes a whitespace-only stamp count as blank. With no preferences the stamp is
        // empty, so the asset is read.
        if("".equals(saveStamp.trim()))
            return readCityFromSource("cities.json", true);
        else
            return readCityFromSource(cacheFile.getAbsolutePath(), false);
    }

    private void putPreference(String key, String name){
        if(preferences != null){
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(key, name);
            SharedPreferencesUtils.SharedPreferencesCompat.apply(editor);
        }
    }

    public String getPreference(String key){
        if(preferences != null)
            return preferences.getString(key, "");
        else
            return "";
    }
    public void attach(Context baseActivity) {
        if(baseActivity != null){
            preferences = baseActivity.getSharedPreferences("multi_city", Context.MODE_PRIVATE);
            String parent = baseActivity.getFilesDir().getAbsolutePath();
            // Adds a separator only when it is missing, so /data/files and /data/files/ both give
            // /data/files/cities.
            parent += parent.endsWith(File.separator)? "" : File.separator;
            cacheFile = new File(parent + "cities");
            this.activity = baseActivity;
        }
    }

    public synchronized void writeCity(CityBean city){
        Writer writer = null;
        // Writes nothing for a null city, for a blank incoming stamp, or for a stamp equal to the
        // stored one after trimming.
        if(isCityChanged(city)) {
            // The stamp is cleared synchronously before the old file is touched, so an interrupted
            // write leaves reads on the asset.
            if(preferences != null)
                preferences.edit().putString("cityStamp", "").commit();
            if(cacheFile.exists())
                cacheFile.delete();
            try {
                writer = new FileWriter(cacheFile);
                Gson gson = new GsonBuilder().create();
                gson.toJson(city, writer);
                writer.close();
                // already closed, nothing left for the finally block
                writer = null;
                // The stamp is saved only after the file is fully written, so a crash mid-write
                // leaves the cleared stamp pointing to the asset.
                putPreference("cityStamp", city.getCityStamp());
            }catch(IOException e){
                e.printStackTrace();
                // A failed write removes the partial file and blanks the stamp, so getCity falls
                // back to the asset instead of parsing a broken file.
                if(cacheFile.exists())
                    cacheFile.delete();
                putPreference("cityStamp", "");
            }finally {
                if(writer != null){
                    try{ writer.close(); }catch (Exception e){ e.printStackTrace(); }
                }
            }
        }
    }

    /**
     * Compares trimmed stamps. A stored " v2 " and an incoming "v2" match and give false. A null
     * city or an empty incoming stamp also gives false, while an empty stored stamp with an
     * incoming "v2" gives true.
     */
    public boolean isCityChanged(CityBean city){
        if(city != null && !TextUtils.isEmpty(city.getCityStamp())){
            String orig = getPreference("cityStamp").trim();
            return !orig.equals(city.getCityStamp().trim());
        }
        return false;
    }
}
