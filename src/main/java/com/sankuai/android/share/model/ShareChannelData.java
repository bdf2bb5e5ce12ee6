/*
 * Holds one share channel's display name, key and package name, exposed only through getters.
 */
package com.sankuai.android.share.model;

import android.support.annotation.Keep;

@Keep
public class ShareChannelData {

  private String displayname;
  private String key;
  private String packagename;

  public String getDisplayname() {
    return displayname;
  }

  public String getKey() {
    return key;
  }

  public String getPackagename() {
    return packagename;
  }


}
