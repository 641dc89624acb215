/*
 * Keeps calls in one shared in-memory list: each record or commit method adds a single entry, a
 * kind string such as "counter" followed by its arguments in order.
 */
package sdk.analytics.monitor.core;

import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app monitor SDK's centre (not served here), an analytics service: it records
 * what it is given instead of sending it.
 */
public class MonitorCenter {

    /**
     * Records every entry it is given, in order, each as its kind followed by its values.
     */
    public static class StatisticsTracker {
        private static final StatisticsTracker INSTANCE = new StatisticsTracker();

        public final List<List<Object>> records = new ArrayList<>();

        public static StatisticsTracker getInstance() {
            return INSTANCE;
        }

        private synchronized void record(Object... entry) {
            // Arrays.asList wraps the argument array in a fixed-size list.
            records.add(Arrays.asList(entry));
        }

        public void recordStatBegin(String transactionId, Integer eventId, String module, String monitorPoint,
                                    String measureName) {
            record("statBegin", transactionId, eventId, module, monitorPoint, measureName);
        }

        public void recordStatEnd(String transactionId, String measureName, boolean discard,
                                  Map<String, String> keys) {
            record("statEnd", transactionId, measureName, discard, keys);
        }

        public void recordStatDimensions(String transactionId, Integer eventId, String module, String monitorPoint,
                                         DimensionValueSet dimensionValues) {
            record("statDimensions", transactionId, eventId, module, monitorPoint, dimensionValues);
        }

        public void commitAlarm(int eventId, String module, String monitorPoint, String measureName,
                                Map<String, String> keys) {
            record("alarm", eventId, module, monitorPoint, measureName, keys);
        }

        public void commitAlarmFailure(int eventId, String module, String monitorPoint, String measureName,
                                       String errorCode, String errorMsg, Map<String, String> keys) {
            record("alarmFailure", eventId, module, monitorPoint, measureName, errorCode, errorMsg, keys);
        }

        public void commitCounter(int eventId, String module, String monitorPoint, String measureName,
                                  double value, Map<String, String> keys) {
            record("counter", eventId, module, monitorPoint, measureName, value, keys);
        }

        public void commitStat(int eventId, String module, String monitorPoint, MeasureValueSet measureValues,
                               DimensionValueSet dimensionValues, Map<String, String> keys) {
            record("stat", eventId, module, monitorPoint, measureValues, dimensionValues, keys);
        }
    }
}
