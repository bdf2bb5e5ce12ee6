/*
 * Mutable holder that Logger.record builds fresh for each request code.
 */
package com.meituan.android.yoda.typecheck;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The verify type groups of a request code by their index in the server's list, and the index of the group being verified
 * (sent as listIndex).
 */
public class CallerConfig {
    /**
     * Holds the current group's index; it stays 0 when Logger.record finds no supported group.
     */
    public int errorCode;
    public Map<Integer, List<Integer>> typeMap = new HashMap<>();
}
