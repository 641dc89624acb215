package com.alibaba.mtl.appmonitor.model;

/**
 * Stand-in for the Alibaba app monitor's Measure (not served here): one named measure of a
 * registered statistic.
 */
public class Measure {
    private final String name;

    public Measure(String name) {
        this.name = name;
    }

    /**
     * The measure's name.
     */
    public String getName() {
        return name;
    }
}
