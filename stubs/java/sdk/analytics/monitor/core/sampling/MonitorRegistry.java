package sdk.analytics.monitor.core.sampling;

import com.alibaba.appmonitor.event.EventType;

import java.util.Map;

/**
 * Stand-in for the app monitor SDK's sampling (not served here): no sampling is configured, so
 * every record is taken.
 */
public class MonitorRegistry {
    private static final MonitorRegistry INSTANCE = new MonitorRegistry();

    public static MonitorRegistry getInstance() {
        return INSTANCE;
    }

    public static boolean canCommit(EventType type, String module, String monitorPoint) {
        return true;
    }

    public static boolean canCommit(String module, String monitorPoint, Boolean success, Map<String, String> keys) {
        return true;
    }

    public boolean tryCommit(EventType type, String module, String monitorPoint, Map<String, String> dimensions) {
        return true;
    }
}
