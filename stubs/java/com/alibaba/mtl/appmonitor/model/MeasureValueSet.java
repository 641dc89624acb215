package com.alibaba.mtl.appmonitor.model;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the Alibaba app monitor's MeasureValueSet (not served here): measure names and
 * their values.
 */
public class MeasureValueSet {
    private final Map<String, Double> values = new LinkedHashMap<>();

    /**
     * Sets the value of the named measure and returns this set.
     */
    public MeasureValueSet setValue(String name, double value) {
        values.put(name, value);
        return this;
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
