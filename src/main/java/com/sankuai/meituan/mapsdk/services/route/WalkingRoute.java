/*
 * Holds a walking route's steps; getSteps returns the stored list itself, not a copy.
 */
package com.sankuai.meituan.mapsdk.services.route;

import java.util.List;

/**
 * 一条步行路线的各步
 */
public class WalkingRoute {
    private List<WalkingStep> steps;

    public List<WalkingStep> getSteps() {
        return steps;
    }
}
