package sdk.analytics.monitor.core.pool;

/**
 * Stand-in for the app monitor SDK's object pool (not served here): makes a new object of the
 * class each time.
 */
public enum Factory {
    INSTANCE;

    public <T> T create(Class<T> cls) {
        try {
            return cls.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
