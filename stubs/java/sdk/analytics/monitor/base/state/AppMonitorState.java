package sdk.analytics.monitor.base.state;

/**
 * Stand-in for the app monitor SDK's state (not served here): when disabled, commits are dropped.
 */
public class AppMonitorState {
    public static boolean disabled;
}
