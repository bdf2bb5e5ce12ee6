/*
 * Serializable node of a nested area tree, holding a name, a key map, letter flags, a selected
 * flag and optional child entries.
 */
package com.meituan.android.common.ui.selectorcolum.model;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 数据模型
 */
public class AreasInfo implements Serializable {
    public String name;
    public Map<String, String> selectorKeys;
    public String firstAlpha;
    public boolean hasAlphabet;
    public List<AreasInfo> subAreasInfoList;
    public boolean isAlphaTitle;
    public boolean isSelected;
}
