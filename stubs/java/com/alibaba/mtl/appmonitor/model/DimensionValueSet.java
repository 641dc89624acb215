package com.alibaba.mtl.appmonitor.model;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the Alibaba app monitor's DimensionValueSet (not served here): dimension names
 * and their values.
 */
public class DimensionValueSet {
    private final Map<String, String> map = new LinkedHashMap<>();

    /**
     * A new, empty set.
     */
    public static DimensionValueSet create() {
        return new DimensionValueSet();
    }

    /**
     * Adds the values of another set (none when it is null) and returns this set.
     */
    public DimensionValueSet addValues(DimensionValueSet other) {
        if (other != null) {
            map.putAll(other.map);
        }
        return this;
    }

    /**
     * The values by dimension name; changes to it change the set.
     */
    public Map<String, String> getMap() {
        return map;
    }

    @Override
    public String toString() {
        return map.toString();
    }
}
