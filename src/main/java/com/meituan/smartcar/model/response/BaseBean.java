package com.meituan.smartcar.model.response;

import java.io.Serializable;

/**
 * BaseBean, 该应用中数据对象的基础接口
 */

public interface BaseBean extends Serializable {
}
