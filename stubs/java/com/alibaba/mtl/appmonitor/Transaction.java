package com.alibaba.mtl.appmonitor;

import com.alibaba.mtl.appmonitor.model.DimensionValueSet;

import java.util.Map;

/**
 * Stand-in for the Alibaba app monitor's Transaction (not served here): one timed statistic,
 * begun and ended under its id.
 */
public class Transaction {
    public Integer eventId;
    public String module;
    public String monitorPoint;
    // Pushed with the transaction
    public DimensionValueSet dimensionValues;
    public String transactionId;
    // Extra keys recorded with the end entry
    public Map<String, String> endKeys;
}
