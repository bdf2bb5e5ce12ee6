/*
 * Checked exception whose message explains why short-link conversion failed.
 */
package com.sankuai.android.share.request;

public class ShortUrlException extends Exception {

  public ShortUrlException(String message) {
    super(message);
  }
}
