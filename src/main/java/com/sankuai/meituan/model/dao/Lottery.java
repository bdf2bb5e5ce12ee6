/*
 * Plain holder for one lottery record. Its seventeen private fields are either filled all at once
 * by the full constructor or left null by the empty one, and the class has no methods to read or
 * change them.
 */
package com.sankuai.meituan.model.dao;

public class Lottery {
   /**
    * Plain int constants; the constructor stores any Integer as type without comparing it to
    * these.
    */
   public static final int TYPE_TASTE = 1;
   public static final int TYPE_THING = 4;
   private Long id;
   private Long time;
   private String source;
   private String opturl;
   private Long did;
   private String opt;
   private Long poiid;
   private Integer isrun;
   private Integer iswin;
   private Integer isusefreecard;
   private Integer winnum;
   private Long code;
   private String imgurl;
   private String lotterytime;
   private Integer status;
   private String title;
   private Integer type;

   public Lottery() {
   }

   /**
    * Parameters run in a different order from the field declarations (title is second, code is
    * seventh), so callers must follow this signature, not the field list.
    */
   public Lottery(Long id, String title, Long time, String source, String opturl, Long did, Long code, String opt,
         String imgurl, Long poiid, Integer status, Integer type, String lotterytime, Integer isrun, Integer iswin,
         Integer isusefreecard, Integer winnum) {
      this.id = id;
      this.title = title;
      this.time = time;
      this.source = source;
      this.opturl = opturl;
      this.did = did;
      this.code = code;
      this.opt = opt;
      this.imgurl = imgurl;
      this.poiid = poiid;
      this.status = status;
      this.type = type;
      this.lotterytime = lotterytime;
      this.isrun = isrun;
      this.iswin = iswin;
      this.isusefreecard = isusefreecard;
      this.winnum = winnum;
   }
}
