package com.alibaba.mtl.appmonitor;

import com.alibaba.mtl.appmonitor.model.DimensionValueSet;

import java.util.Map;

/**
 * Stand-in for the Alibaba app monitor's Transaction (not served here): one timed statistic,
 * begun and ended under its id.
 */
public class Transaction {
    // Event id
    public Integer a;
    // Module
    public String b;
    // Monitor point
    public String c;
    // Dimension values, pushed with the transaction
    public DimensionValueSet d;
    // Transaction id
    public String e;
    // Extra keys recorded with the end entry
    public Map<String, String> f;
}
