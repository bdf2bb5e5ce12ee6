/*
 * Message record filled either through the full constructor or from JSON by Gson, where
 * @SerializedName maps lowercase keys such as addtime and msgid to these fields.
 */
package com.sankuai.meituan.model.dao;

import com.google.gson.annotations.SerializedName;

public class Message {
   private String content;
   /**
    * addTime is a primitive long, so it can never be null and is 0 when nothing sets it.
    */
   @SerializedName("addtime")
   private long addTime;
   @SerializedName("msgid")
   private Long msgId;
   @SerializedName("notshowtip")
   private Integer notShowTip;
   private String stid;
   private String title;
   private Integer unread;
   private String url;

   public Message() {
   }

   public Message(Long msgId, long addTime, String url, String title, String content, Integer unread,
         Integer notShowTip, String stid) {
      this.msgId = msgId;
      this.addTime = addTime;
      this.url = url;
      this.title = title;
      this.content = content;
      this.unread = unread;
      this.notShowTip = notShowTip;
      this.stid = stid;
   }
}
