/*
 * Opens the region database through the DaoMaster helper after making sure the bundled region.db
 * asset has been copied into place. A version number stored in shared preferences forces one
 * overwrite when the stored value is below 2.
 */
package com.meituan.passport.addifun.information.address;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

import com.sankuai.meituan.model.dao.region.DaoMaster;

public class RegionOpenHelper extends DaoMaster.OpenHelper {

  public RegionOpenHelper(Context context) {
    super(context, "region.db", null);
    SharedPreferences preferences = context.getSharedPreferences("region_share", Context.MODE_PRIVATE);
    int version = preferences.getInt("region_db_version", 0);
    // Overwrite is true only when the stored version is below 2, as on a first run where it reads
    // 0. After that, a copy happens only if the file is missing.
    copyDatabase(context, version < 2);
    if (version < 2) {
      preferences.edit().putInt("region_db_version", 2).apply();
    }
  }

  /**
   * Exceptions from the copy are caught and ignored here, so the constructor does not fail on
   * them.
   */
  private void copyDatabase(Context context, boolean overwrite) {
    try {
      DatabaseCopier.copyAsset(context, "region.db", overwrite);
    } catch (Exception e) {
    }
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

  }
}
