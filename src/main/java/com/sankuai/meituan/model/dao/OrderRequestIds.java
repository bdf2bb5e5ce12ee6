/*
 * Row object for order_request_ids: it has the same fields as LotteryRequestIds plus a filter
 * value, which is passed last to the constructor.
 */
package com.sankuai.meituan.model.dao;

public class OrderRequestIds {
   private String filter;
   private String ids;
   private Long lastModified;
   private String requestUriKey;

   public OrderRequestIds() {
   }

   public OrderRequestIds(String requestUriKey, String ids, Long lastModified, String filter) {
      this.requestUriKey = requestUriKey;
      this.ids = ids;
      this.lastModified = lastModified;
      this.filter = filter;
   }
}
