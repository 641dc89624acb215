package sdk.analytics.monitor.core.registry;

import com.alibaba.mtl.appmonitor.model.MeasureSet;

/**
 * Stand-in for the app monitor SDK's registered statistic (not served here): its measures.
 */
public class StatEvent {
    public MeasureSet measureSet = new MeasureSet();
}
