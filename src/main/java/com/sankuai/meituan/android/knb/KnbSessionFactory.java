/*
 * Creates a KnbSession for a business type through its package-private constructor.
 */
package com.sankuai.meituan.android.knb;

public class KnbSessionFactory {

  public static KnbSession create(int businessType) {
    return new KnbSession(businessType);
  }
}
