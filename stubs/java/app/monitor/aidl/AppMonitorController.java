package app.monitor.aidl;

/**
 * Stand-in for the app monitor SDK's controller (not served here): whether monitoring is on
 * (off until turned on, as before the SDK's init), and whether the sampling filter is skipped.
 */
public class AppMonitorController {
    public static boolean enabled;
    public static boolean bypassFilter;
}
