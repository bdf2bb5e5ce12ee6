/*
 * Plain Serializable entity for one KTV booking order row. KtvBookingOrderDao.readEntity builds it
 * column by column through the nine-argument constructor. order_id is the table key, and the boxed
 * Integer and Long fields let NULL columns come back as null.
 */
package com.sankuai.meituan.model.dao;

import java.io.Serializable;

/**
* Entity mapped to table KtvBookingOrder.
*/
public class KtvBookingOrder implements Serializable {

    private String order_id;
    private String image;
    private String title;
    private Integer room;
    private String range;
    private String price;
    private Integer status;
    private String pay_dead_line;
    private Long last_modify_time;

    public KtvBookingOrder() {
    }

    public KtvBookingOrder(String order_id, String image, String title, Integer room, String range, String price, Integer status, String pay_dead_line, Long last_modify_time) {
        this.order_id = order_id;
        this.image = image;
        this.title = title;
        this.room = room;
        this.range = range;
        this.price = price;
        this.status = status;
        this.pay_dead_line = pay_dead_line;
        this.last_modify_time = last_modify_time;
    }
}
