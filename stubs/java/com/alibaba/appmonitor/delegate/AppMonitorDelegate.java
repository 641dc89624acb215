package com.alibaba.appmonitor.delegate;

/**
 * Stand-in for the app monitor SDK's delegate flags (not served here): whether monitoring is on
 * (off until turned on, as before the SDK's init), and whether the sampling filter is skipped (the
 * SDK's debug mode).
 */
public class AppMonitorDelegate {
    public static boolean sdkInit;
    public static boolean IS_DEBUG;
}
