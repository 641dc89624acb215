package com.alibaba.mtl.appmonitor.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Alibaba app monitor's MeasureSet (not served here): the measures of a
 * registered statistic.
 */
public class MeasureSet {
    private final List<Measure> measures = new ArrayList<>();

    public List<Measure> getMeasures() {
        return measures;
    }
}
