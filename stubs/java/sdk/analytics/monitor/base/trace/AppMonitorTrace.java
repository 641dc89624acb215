package sdk.analytics.monitor.base.trace;

/**
 * Stand-in for the app monitor SDK's own timing trace (not served here): marks where a commit,
 * count or stat starts and ends. Nothing here times them.
 */
public class AppMonitorTrace {
    public static void startCommit() {
    }

    public static void endCommit() {
    }

    public static void startCount() {
    }

    public static void endCount() {
    }

    public static void startStat() {
    }

    public static void endStat() {
    }
}
