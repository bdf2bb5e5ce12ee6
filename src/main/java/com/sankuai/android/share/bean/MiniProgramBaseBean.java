/*
 * Serializable so it can travel inside ShareBaseBean as an intent extra.
 */
package com.sankuai.android.share.bean;

import java.io.Serializable;

/**
 * 小程序分享的内容；imageUrl 是生成分享图的图片地址.
 */
public class MiniProgramBaseBean implements Serializable {

    public String imageUrl;
}
