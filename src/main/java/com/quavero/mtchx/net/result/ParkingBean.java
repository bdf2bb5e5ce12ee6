package com.quavero.mtchx.net.result;

/**
 * 停车场（还车网点）列表：与网点搜索结果同一结构
 */
public class ParkingBean extends FindBranchData {
}
