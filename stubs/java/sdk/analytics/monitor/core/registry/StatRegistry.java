package sdk.analytics.monitor.core.registry;

/**
 * Stand-in for the app monitor SDK's registry of statistics (not served here). The app registers
 * none, so none is found.
 */
public class StatRegistry {
    private static final StatRegistry INSTANCE = new StatRegistry();

    public static StatRegistry getInstance() {
        return INSTANCE;
    }

    public StatEvent findStatEvent(String module, String monitorPoint) {
        return null;
    }
}
