/*
 * Row object for lottery_request_ids; the constructor takes the primary key requestUriKey first,
 * then ids and lastModified.
 */
package com.sankuai.meituan.model.dao;

public class LotteryRequestIds {
   private String ids;
   private Long lastModified;
   private String requestUriKey;

   public LotteryRequestIds() {
   }

   public LotteryRequestIds(String requestUriKey, String ids, Long lastModified) {
      this.requestUriKey = requestUriKey;
      this.ids = ids;
      this.lastModified = lastModified;
   }
}
