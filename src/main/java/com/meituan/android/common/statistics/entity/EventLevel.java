/*
 * Fixed priority levels, IMMEDIATE 0 through ALL 4, exposed as an int by getValue and toString.
 */
package com.meituan.android.common.statistics.entity;

public enum EventLevel {
    //固定值，业务方只读
    IMMEDIATE(0),
    URGENT(1),
    HIGH(2),
    NORMAL(3),
    ALL(4);

    private int level;

    EventLevel(int level) {
        this.level = level;
    }

    /**
     * Overloads equals with an int argument and does not override Object.equals.
     */
    public boolean equals(int level) {
        return level == this.level;
    }

    public int getValue() {
        return level;
    }

    @Override
    public String toString() {
        return String.valueOf(level);
    }
}
