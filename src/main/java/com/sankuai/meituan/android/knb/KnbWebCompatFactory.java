/*
 * Builds a KnbWebCompat around the session that KnbSessionFactory makes for the business type.
 */
package com.sankuai.meituan.android.knb;

public class KnbWebCompatFactory {

  public static KnbWebCompat create(int businessType) {
    return new KnbWebCompat(KnbSessionFactory.create(businessType));
  }
}
