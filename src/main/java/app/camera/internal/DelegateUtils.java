/*
 * Static helpers in three groups: monitoring commits, Android view and animation helpers, and
 * RxJava adapters. Apart from commitTransaction, the monitoring methods record through
 * StatisticsTracker only after a gate: the SDK init flag, the event type's open switch, and either
 * the debug flag or a MonitorRegistry sampling check. The methods taking module and monitor point
 * also require both non-empty and monitoring not disabled. Every gated method passes any Throwable
 * to ErrorReporter instead of the caller. Short forms chain into detailed ones, such as
 * commitCount into commitStat into commitStatValues, so the checks can run more than once per
 * call. Most RxJava helpers forward to ObservableInternalHelper, while the blocking ones drain
 * events on the calling thread.
 */
package app.camera.internal;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Path;
import android.graphics.PointF;
import android.os.Build;
import android.text.TextUtils;
import android.util.Property;
import android.view.Surface;
import android.view.View.MeasureSpec;

import app.animation.PathProperty;
import app.support.log.ErrorReporter;

import com.alibaba.analytics.utils.Logger;
import com.alibaba.appmonitor.event.EventType;
import com.alibaba.mtl.appmonitor.Transaction;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.Measure;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

import io.reactivex.Emitter;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.Scheduler;
import io.reactivex.functions.Action;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.observers.BlockingObserver;
import io.reactivex.internal.observers.LambdaObserver;
import io.reactivex.internal.operators.observable.ObservableInternalHelper;
import io.reactivex.internal.util.BlockingIgnoringReceiver;
import io.reactivex.internal.util.ExceptionHelper;
import io.reactivex.internal.util.NotificationLite;
import io.reactivex.observables.ConnectableObservable;

import sdk.analytics.monitor.base.state.AppMonitorState;
import sdk.analytics.monitor.base.trace.AppMonitorTrace;
import com.alibaba.appmonitor.delegate.AppMonitorDelegate;
import sdk.analytics.monitor.core.MonitorCenter.StatisticsTracker;
import sdk.analytics.monitor.core.pool.Factory;
import sdk.analytics.monitor.core.registry.StatEvent;
import sdk.analytics.monitor.core.registry.StatRegistry;
import sdk.analytics.monitor.core.sampling.MonitorRegistry;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public final class DelegateUtils {

    public static int pendingCount;

    /**
     * Records the start of a stat measurement for a transaction. It returns silently before SDK
     * init or for a null transaction and logs the call. If the gate passes, it records the begin
     * under the transaction's id and event id and then attaches its dimensions. Any Throwable,
     * including one from the logger or tracker, goes to ErrorReporter.
     */
    public static void beginStatEvent(Transaction transaction, String measureName) {
        try {
            if (!AppMonitorDelegate.sdkInit) {
                return;
            }
            if (null == transaction) {
                return;
            }
            Logger.d("TransactionDelegate", "statEvent begin. module: ", transaction.module, " monitorPoint: ",
                    transaction.monitorPoint, " measureName: ", measureName);
            // Unlike the module-based commits below, this gate does not consult
            // AppMonitorState.disabled; the debug flag bypasses only the registry sampling, not
            // the STAT switch.
            if (EventType.STAT.isOpen()
                    && (AppMonitorDelegate.IS_DEBUG 
                        || MonitorRegistry.canCommit(EventType.STAT, transaction.module, transaction.monitorPoint))) {
                StatisticsTracker.getInstance().recordStatBegin(transaction.transactionId,
                        transaction.eventId, transaction.module, transaction.monitorPoint, measureName);
                // Runs after recordStatBegin, so the dimension record for this transactionId
                // follows the begin record; with null dimensionValues it records nothing.
                commitTransaction(transaction);
            } else {
                Logger.d("TransactionDelegate", "log discard", transaction.module,
                        " monitorPoint: ", transaction.monitorPoint, " measureName: ", measureName);
            }
        } catch (Throwable e) {
            ErrorReporter.report(e);
        }
    }

    /**
     * Mirror of beginStatEvent with the same guards and gate. Here the transaction's dimensions
     * are recorded before the end, and the end carries the measure name, a false flag and the
     * transaction's endKeys.
     */
    public static void endStatEvent(Transaction transaction, String measureName) {
        try {
            if (!AppMonitorDelegate.sdkInit) {
                return;
            }
            if (null == transaction) {
                return;
            }
            Logger.d("TransactionDelegate", "statEvent end. module: ", transaction.module, " monitorPoint: ",
                    transaction.monitorPoint, " measureName: ", measureName);
            if (EventType.STAT.isOpen()
                    && (AppMonitorDelegate.IS_DEBUG
                        || MonitorRegistry.canCommit(EventType.STAT, transaction.module, transaction.monitorPoint))) {
                // Dimensions go first here, the reverse of beginStatEvent, so they are recorded
                // before recordStatEnd for the same transactionId.
                commitTransaction(transaction);
                StatisticsTracker.getInstance().recordStatEnd(transaction.transactionId, measureName, false, transaction.endKeys);
            } else {
                Logger.d("TransactionDelegate", "log discard", transaction.module,
                        " monitorPoint: ", transaction.monitorPoint, " measureName: ", measureName);
            }
        } catch (Throwable e) {
            ErrorReporter.report(e);
        }
    }

    /**
     * Builds six state and colour pairs for a tinted control. ColorStateList picks the first entry
     * whose states all match, so the disabled entries must stay ahead of the pressed and checked
     * ones; a negative attribute means that state must be off. Alpha is raised by integer addition
     * to baseColor, which adds to its existing alpha byte and carries out of the int when the sum
     * passes 0xFF.
     */
    public static ColorStateList createTintStateList(int baseColor) {
        final int[][] states = new int[6][];
        final int[] colors = new int[6];
        int i = 0;

        // Disabled & checked state
        states[i] = new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked};
        // Example: baseColor 0x002196F3 gives 0x562196F3; an opaque 0xFF2196F3 sums past 32 bits
        // and wraps to 0x552196F3.
        colors[i] = baseColor + 0x56000000;
        i++;

        // Disabled state
        states[i] = new int[]{-android.R.attr.state_enabled};
        // Fixed opaque grey, independent of baseColor.
        colors[i] = 0xFFBABABA;
        i++;

        // Pressed & unchecked state
        states[i] = new int[]{android.R.attr.state_pressed, -android.R.attr.state_checked};
        // Same value as the pressed and unchecked entry above, so a pressed control shows one
        // colour whatever its checked state.
        colors[i] = baseColor + 0x67000000;
        i++;

        // Pressed & checked state
        states[i] = new int[]{android.R.attr.state_pressed, android.R.attr.state_checked};
        colors[i] = baseColor + 0x67000000;
        i++;

        // Checked state
        states[i] = new int[]{android.R.attr.state_checked};
        // OR sets the alpha byte to 0xFF whatever baseColor held, e.g. 0x402196F3 becomes
        // 0xFF2196F3, unlike the additive entries.
        colors[i] = baseColor | 0xFF000000; // The color should always be opaque.
        i++;

        // Unchecked state
        states[i] = new int[]{-android.R.attr.state_checked};
        // Last entry: an enabled, unpressed, unchecked control lands here with a fixed light grey.
        colors[i] = 0xFFEEEEEE;
        i++;

        // Both arrays are exactly filled, with i ending at 6; adding an entry means growing both
        // array sizes.
        return new ColorStateList(states, colors);
    }

    /**
     * Builds a String.format pattern; 2 gives "%.2f", where the number is the count of digits
     * after the decimal point.
     */
    public static String floatFormat(final int significantDigits) {
        return "%." + significantDigits + "f";
    }

    /**
     * Adapts the observer's onError into a Consumer through ObservableInternalHelper;
     * toCompleteAction and toNextConsumer below do the same for onComplete and onNext.
     */
    public static <T> Consumer<Throwable> toErrorConsumer(final Observer<T> subscriber) {
        return ObservableInternalHelper.observerOnError(subscriber);
    }

    /**
     * Forwards to commitStat with no dimensions, so the value commits only when the stat event
     * registered for module and point has exactly one measure.
     */
    public static void commitCount(String module, String monitorPoint, double value, Map<String, String> commonStatisticKeys) {
        commitStat(module, monitorPoint, (DimensionValueSet) null, value, commonStatisticKeys);
    }

    /**
     * Ripple counterpart of createTintStateList with the same first-match ordering. Only the
     * checked entries derive from baseColor, by adding to its alpha byte; the unchecked and
     * disabled entries use fixed translucent black.
     */
    public static ColorStateList createRippleStateList(int baseColor) {
        final int[][] states = new int[6][];
        final int[] colors = new int[6];
        int i = 0;

        // Disabled & checked state.
        states[i] = new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked};
        // Example: baseColor 0x002196F3 gives 0x1F2196F3 for a disabled, checked control.
        colors[i] = baseColor + 0x1F000000;
        i++;

        // Disabled state.
        states[i] = new int[]{-android.R.attr.state_enabled};
        // 0x10000000 is black at alpha 0x10, whatever baseColor is.
        colors[i] = 0x10000000;
        i++;

        // Checked & pressed state.
        states[i] = new int[]{android.R.attr.state_checked, android.R.attr.state_pressed};
        colors[i] = baseColor + 0x30000000;
        i++;

        // Unchecked & pressed state.
        states[i] = new int[]{-android.R.attr.state_checked, android.R.attr.state_pressed};
        // Same colour as the plain unchecked entry, so pressing an unchecked control does not
        // change its ripple colour.
        colors[i] = 0x20000000;
        i++;

        // Checked state.
        states[i] = new int[]{android.R.attr.state_checked};
        // Matches the checked and pressed value, so a checked control keeps one ripple colour
        // whether pressed or not.
        colors[i] = baseColor + 0x30000000;
        i++;

        // Unchecked state.
        states[i] = new int[]{-android.R.attr.state_checked};
        colors[i] = 0x20000000;
        i++;

        return new ColorStateList(states, colors);
    }

    /**
     * Records a transaction's dimension values, if any, as a fresh DimensionValueSet under its
     * transactionId and eventId. It has no SDK or sampling gate of its own and no catch.
     * beginStatEvent and endStatEvent call it only after their gate passes and inside their try.
     */
    public static void commitTransaction(Transaction transaction) {
        if (null == transaction) {
            return;
        }
        if (null != transaction.dimensionValues) {
            DimensionValueSet dimensionValueSet = DimensionValueSet.create().addValues(transaction.dimensionValues);
            StatisticsTracker.getInstance().recordStatDimensions(transaction.transactionId,
                    transaction.eventId, transaction.module, transaction.monitorPoint, dimensionValueSet);
        }
    }

    /**
     * Maps the four Surface rotation constants to 0, 90, 180 or 270 degrees; any other int throws
     * IllegalArgumentException instead of defaulting.
     */
    public static int surfaceRotationDegrees(int surfaceRotation) {
        switch (surfaceRotation) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            case Surface.ROTATION_0:
                return 0;
            default:
                throw new IllegalArgumentException(
                        "Unsupported surface rotation: " + surfaceRotation);
        }
    }

    /**
     * Rounds half away from zero by adding plus or minus 0.5 before the truncating cast. Example
     * at density 1.5: 3dp gives 4.5 + 0.5 = 5px, and -3dp gives -4.5 - 0.5 = -5px. At density
     * 2.75, 3dp gives 8.25 + 0.5 = 8.75, truncated to 8px.
     */
    public static int dpToPx(final Context ctx, float dp) {
        final float factor = ctx.getResources().getDisplayMetrics().density;
        return (int) (factor * dp + 0.5f * (dp >= 0 ? 1 : -1));
    }

    /**
     * Resolves a size from a parent MeasureSpec and a maximum. EXACTLY returns the spec size even
     * above maxSize, AT_MOST returns the smaller of the two, and UNSPECIFIED or any other mode
     * returns maxSize. Example with maxSize 500: AT_MOST 300 gives 300, AT_MOST 800 gives 500, and
     * EXACTLY 800 gives 800.
     */
    public static int resolveMeasureSpec(int spec, int maxSize) {
        int resultSize;
        int mode = MeasureSpec.getMode(spec);
        switch (mode) {
            case MeasureSpec.EXACTLY:
                resultSize = MeasureSpec.getSize(spec);
                break;
            case MeasureSpec.AT_MOST:
                resultSize = Math.min(maxSize, MeasureSpec.getSize(spec));
                break;
            case MeasureSpec.UNSPECIFIED:
                resultSize = maxSize;
                break;
            default:
                resultSize = maxSize;
                break;
        }
        return resultSize;
    }

    public static PropertyValuesHolder createPathValuesHolder(Property<?, PointF> property, Path path) {
        // From API 21 the framework animates the PointF property along the Path itself, with no
        // TypeConverter. Earlier versions animate a float from 0 to 1 on a PathProperty built from
        // the property and path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return PropertyValuesHolder.ofObject(property, null, path);
        } else {
            final Property mProperty = new PathProperty(property, path);
            return PropertyValuesHolder.ofFloat(mProperty, 0f, 1f);
        }
    }

    /**
     * Same API split as createPathValuesHolder, returning an ObjectAnimator bound to target
     * instead of a values holder.
     */
    public static <T> ObjectAnimator createObjectAnimator(T target, Property<T, PointF> property, Path path) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return ObjectAnimator.ofObject(target, property, null, path);
        } else {
            PathProperty mProperty = new PathProperty(property, path);
            return ObjectAnimator.ofFloat(target, mProperty, 0f, 1f);
        }
    }

    /**
     * Subscribes on the caller's thread and replays upstream notifications to s one by one from a
     * queue that BlockingObserver fills. It returns only after a terminal notification, disposal
     * or interrupt.
     */
    public static <T> void blockingSubscribe(final ObservableSource<? extends T> source, final Observer<? super T> s) {
        BlockingQueue<Object> queue = new LinkedBlockingQueue<Object>();

        BlockingObserver<T> bs = new BlockingObserver<T>(queue);
        // s gets the BlockingObserver as its Disposable before the source is subscribed, so it can
        // dispose it, and stop the loop, from its first callback.
        s.onSubscribe(bs);

        source.subscribe(bs);

        for (;;) {
            if (bs.isDisposed()) {
                break;
            }
            // A non-blocking poll comes first; the thread parks in take only when the queue is
            // empty.
            Object o = queue.poll();
            if (o == null) {
                try {
                    o = queue.take();
                } catch (InterruptedException ex) {
                    // On interrupt the upstream is disposed, and s receives the
                    // InterruptedException through onError before the loop ends.
                    bs.dispose();
                    s.onError(ex);
                    break;
                }
            }

            // If s disposed meanwhile, o is dropped and the loop ends. Otherwise acceptFull
            // delivers o to s and returns true for onError or onComplete, which ends the loop.
            if (bs.isDisposed() || source == BlockingObserver.TERMINATED 
                || NotificationLite.acceptFull(o, s)) {
                break;
            }
        }
    }

    /**
     * Adapts a Consumer of the emitter into the BiFunction form taking state and emitter, through
     * ObservableInternalHelper; generateFromBiConsumer below does the same for a BiConsumer that
     * also sees the state.
     */
    public static <T, S> BiFunction<S, Emitter<T>, S> generateFromEmitter(final Consumer<Emitter<T>> generator) {
        return ObservableInternalHelper.simpleGenerator(generator);
    }

    public static <T, S> BiFunction<S, Emitter<T>, S> generateFromBiConsumer(final BiConsumer<S, Emitter<T>> generator) {
        return ObservableInternalHelper.simpleBiGenerator(generator);
    }

    /**
     * Blocks the calling thread until the source terminates and ignores every onNext. The
     * BlockingIgnoringReceiver serves as both the onError and the onComplete callback and counts
     * down when either arrives.
     */
    public static <T> void subscribeBlocking(ObservableSource<? extends T> source) {
        BlockingIgnoringReceiver latch = new BlockingIgnoringReceiver();
        LambdaObserver<T> ls = new LambdaObserver<T>(Functions.emptyConsumer(), latch, latch, Functions.emptyConsumer());

        source.subscribe(ls);

        // A source that terminated during subscribe has already counted down, so the wait is
        // skipped.
        if (latch.getCount() != 0) {
            try {
                latch.await();
            } catch (InterruptedException ex) {
                ls.dispose();
                // Catching InterruptedException clears the thread's interrupt flag, so it is set
                // again before the unchecked exception is thrown.
                Thread.currentThread().interrupt();

                throw new IllegalStateException("Interrupted while waiting for subscription to complete.", ex);
            }
        }

        // An onError stored by the receiver resurfaces here through ExceptionHelper.wrapOrThrow,
        // as an unchecked throwable for the caller.
        Throwable e = latch.error;
        if (e != null) {
            throw ExceptionHelper.wrapOrThrow(e);
        }

    }

    /**
     * Null callbacks fail before anything is subscribed. The callbacks then run on the calling
     * thread through blockingSubscribe, which returns once the source terminates.
     */
    public static <T> void subscribeCallbacks(ObservableSource<? extends T> source, Consumer<? super T> onNext,
            Consumer<? super Throwable> onError, Action onComplete) {

        ObjectHelper.requireNonNull(onNext, "onNext is null");
        ObjectHelper.requireNonNull(onError, "onError is null");
        ObjectHelper.requireNonNull(onComplete, "onComplete is null");

        blockingSubscribe(source, new LambdaObserver<T>(onNext, onError, onComplete, Functions.emptyConsumer()));
    }

    public static <T> Action toCompleteAction(final Observer<T> subscriber) {
        return ObservableInternalHelper.observerOnComplete(subscriber);
    }

    public static <T> Consumer<T> toNextConsumer(final Observer<T> subscriber) {
        return ObservableInternalHelper.observerOnNext(subscriber);
    }

    public static <T, U, R> Function<T, ObservableSource<R>> flatMapCombiner(
            final Function<? super T, ? extends ObservableSource<? extends U>> mapper,
            final BiFunction<? super T, ? super U, ? extends R> combiner) {
        return ObservableInternalHelper.flatMapWithCombiner(mapper, combiner);
    }

    /**
     * The returned function yields an ObservableSource of the original item type T, built by
     * ObservableInternalHelper.itemDelay from the mapper's source of U.
     */
    public static <T, U> Function<T, ObservableSource<T>>
            toFlatMapper(final Function<? super T, ? extends ObservableSource<U>> mapper) {
        return ObservableInternalHelper.itemDelay(mapper);
    }

    /**
     * Adapts a mapper that returns an Iterable into one returning an ObservableSource, for use in
     * flatMap.
     */
    public static <T, U> Function<T, ObservableSource<U>> flatMapIterable(final Function<? super T, ? extends Iterable<? extends U>> mapper) {
        return ObservableInternalHelper.flatMapIntoIterable(mapper);
    }

    /**
     * Each replayCallable overload returns a Callable that builds a ConnectableObservable
     * replaying parent when called. This one is unbounded; the others below are bounded by
     * bufferSize, by bufferSize and time, or by time alone on the given scheduler.
     */
    public static <T> Callable<ConnectableObservable<T>> replayCallable(final Observable<T> parent) {
        return ObservableInternalHelper.replayCallable(parent);
    }

    public static <T> Callable<ConnectableObservable<T>> replayCallable(final Observable<T> parent,
            final int bufferSize) {
        return ObservableInternalHelper.replayCallable(parent, bufferSize);
    }

    public static <T> Callable<ConnectableObservable<T>> replayCallable(final Observable<T> parent,
            final int bufferSize, final long time, final TimeUnit unit, final Scheduler scheduler) {
        return ObservableInternalHelper.replayCallable(parent, bufferSize, time, unit, scheduler);
    }

    public static <T> Callable<ConnectableObservable<T>> replayCallable(final Observable<T> parent,
            final long time, final TimeUnit unit, final Scheduler scheduler) {
        return ObservableInternalHelper.replayCallable(parent, time, unit, scheduler);
    }

    /**
     * Wraps a selector so that its result over the replayed source is observed on scheduler, per
     * ObservableInternalHelper.replayFunction.
     */
    public static <T, R> Function<Observable<T>, ObservableSource<R>> replaySelectorOn(final Function<? super Observable<T>, ? extends ObservableSource<R>> selector,
            final Scheduler scheduler) {
        return ObservableInternalHelper.replayFunction(selector, scheduler);
    }

    /**
     * Turns a list of sources into one zipped source, passing each round's items to zipper as an
     * Object array.
     */
    public static <T, R> Function<List<ObservableSource<? extends T>>, ObservableSource<? extends R>> zipArrayMapper(final Function<? super Object[], ? extends R> zipper) {
        return ObservableInternalHelper.zipIterable(zipper);
    }

    /**
     * Alarm success without a measure name; all checks happen in commitSuccessDetail.
     */
    public static void commitSuccess(String module, String monitorPoint,
                                     Map<String, String> commonStatisticKeys) {
        commitSuccessDetail(module, monitorPoint, null, commonStatisticKeys);
    }

    /**
     * Commits an alarm success for module and point. Both must be non-empty. The alarm commits
     * only with the SDK initialised, monitoring not disabled, ALARM open, and either the debug
     * flag or MonitorRegistry accepting it with Boolean.TRUE and a null map.
     */
    public static void commitSuccessDetail(String module, String monitorPoint,
                                           String measureName,
                                           Map<String, String> commonStatisticKeys) {
        try {
            if (TextUtils.isEmpty(module) || TextUtils.isEmpty(monitorPoint)) {
                Logger.d("AppMonitorDelegate", "module & monitorPoint must not null");
                return;
            }
            // The trace start runs before the gate but endCommit only on the commit path, so a
            // discarded alarm leaves a start with no end.
            AppMonitorTrace.startCommit();
            if (AppMonitorDelegate.sdkInit && !AppMonitorState.disabled
                    && EventType.ALARM.isOpen()
                    && (AppMonitorDelegate.IS_DEBUG 
                    || MonitorRegistry.canCommit(module, monitorPoint, Boolean.TRUE, null))) {

                Logger.d("AppMonitorDelegate", "commitSuccess module:", module, " monitorPoint:", monitorPoint);
                AppMonitorTrace.endCommit();
                // endCommit runs before commitAlarm, so the traced span closes ahead of the
                // tracker call.
                StatisticsTracker.getInstance().commitAlarm(EventType.ALARM.getEventId(),
                        module, monitorPoint, measureName, commonStatisticKeys);
            } else {
                Logger.d("log discard !", "");
            }
        } catch (Throwable e) {
            ErrorReporter.report(e);
        }
    }

    /**
     * Forwards with a null measure name. Its eventId and instanceId arguments fill
     * commitFailureDetail's httpCode and httpMsg parameters, which reach the log and
     * commitAlarmFailure.
     */
    public static void commitFailure(String module, String monitorPoint,String eventId,String instanceId,
                                     Map<String, String> commonStatisticKeys) {
        commitFailureDetail(module, monitorPoint,null, eventId,instanceId, commonStatisticKeys);
    }

    public static void commitFailureDetail(String module, String monitorPoint,String measureName,
                                           String httpCode, String httpMsg,
                                           Map<String, String> commonStatisticKeys) {
        try {
            if (TextUtils.isEmpty(module) || TextUtils.isEmpty(monitorPoint)) {
                Logger.d("AppMonitorDelegate", "module & monitorPoint must not null");
                return;
            }
            AppMonitorTrace.startCommit();
            // The map with _status "0" goes only to the registry check, together with
            // Boolean.FALSE; commitAlarmFailure does not receive it.
            Map<String, String> map = new HashMap<String, String>();
            map.put("_status", "0");
            if (AppMonitorDelegate.sdkInit && !AppMonitorState.disabled
                    && EventType.ALARM.isOpen() 
                    && (AppMonitorDelegate.IS_DEBUG 
                        || MonitorRegistry.canCommit(module, monitorPoint, Boolean.FALSE, map))) {

                Logger.d("AppMonitorDelegate", "commitFail module:", module, " monitorPoint:", monitorPoint, " errorCode:", httpCode,"errorMsg:",httpMsg);
                AppMonitorTrace.endCommit();
                StatisticsTracker.getInstance().commitAlarmFailure(EventType.ALARM.getEventId(),
                        module, monitorPoint, measureName,httpCode,httpMsg, commonStatisticKeys);
            } else {
                Logger.d("log discard !", "");
            }
        } catch (Throwable e) {
            ErrorReporter.report(e);
        }
    }

    /**
     * Counter commit without a measure name; the checks live in commitCountDetail.
     */
    public static void commitCountSimple(String module, String monitorPoint,
                                         double value,
                                         Map<String, String> commonStatisticKeys) {
        commitCountDetail(module, monitorPoint, (String) null, value, commonStatisticKeys);
    }

    /**
     * Commits a counter value under the COUNTER event type with the same empty-name, SDK, disabled
     * and sampling checks as the alarm methods. Unlike them, a rejected value is dropped with no
     * discard log.
     */
    public static void commitCountDetail(String module, String monitorPoint, String measureName, double value,
                                         Map<String, String> commonStatisticKeys) {
        try {
            if (TextUtils.isEmpty(module) || TextUtils.isEmpty(monitorPoint)) {
                Logger.d("AppMonitorDelegate", "module & monitorPoint must not null");
                return;
            }
            AppMonitorTrace.startCount();
            if (AppMonitorDelegate.sdkInit && !AppMonitorState.disabled
                    && EventType.COUNTER.isOpen() && (AppMonitorDelegate.IS_DEBUG || MonitorRegistry.canCommit(EventType.COUNTER, module, monitorPoint))) {
                Logger.d("AppMonitorDelegate", "commitCount module: ", module, " monitorPoint: ",
                        monitorPoint, " value: ", value);
                // As with the alarm commits, endCount comes before the tracker call and is skipped
                // when the gate fails.
                AppMonitorTrace.endCount();
                StatisticsTracker.getInstance().commitCounter(EventType.COUNTER.getEventId(),
                        module, monitorPoint,measureName,value, commonStatisticKeys);
            }
        } catch (Throwable e) {
            ErrorReporter.report(e);
        }
    }

    /**
     * Commits a single number as a stat by putting it in a MeasureValueSet under the name of the
     * only measure of the stat event registered for module and point. No registered event, or one
     * with zero or several measures, commits and logs nothing. commitStatValues repeats these
     * checks, runs startStat again and makes its own sampling call.
     */
    public static void commitStat(String module, String monitorPoint, DimensionValueSet dimensionValues,
                                  double value,
                                  Map<String, String> commonStatisticKeys) {
        try {
            if (TextUtils.isEmpty(module) || TextUtils.isEmpty(monitorPoint)) {
                Logger.d("AppMonitorDelegate", "module & monitorPoint must not null");
                return;
            }
            AppMonitorTrace.startStat();
            if (AppMonitorDelegate.sdkInit && !AppMonitorState.disabled
                    && EventType.STAT.isOpen() 
                    && (AppMonitorDelegate.IS_DEBUG 
                        || MonitorRegistry.canCommit(EventType.STAT, module, monitorPoint))) {
                Logger.d("AppMonitorDelegate", "statEvent commit. module: ", module,
                        " monitorPoint: ", monitorPoint);
                // 根据注册信息包装MeasureSet的数据
                StatEvent statEvent = StatRegistry.getInstance().findStatEvent(module, monitorPoint);
                // endStat runs once the lookup is done and before any size check, so the trace
                // closes even when nothing is committed below.
                AppMonitorTrace.endStat();
                if (null != statEvent) {
                    List<Measure> allMeasures = statEvent.measureSet.getMeasures();
                    // Example: a registered set holding only "cost", given value 120, becomes
                    // cost=120; a set of two measures leaves the value uncommitted.
                    if (allMeasures.size() == 1) {
                        String measureName = allMeasures.get(0).getName();
                        MeasureValueSet measureValueSet = Factory.INSTANCE.create(MeasureValueSet.class)
                                .setValue(measureName, value);
                        commitStatValues(module, monitorPoint, dimensionValues, measureValueSet, commonStatisticKeys);
                    }
                }

            }
        } catch (Throwable e) {
            ErrorReporter.report(e);
        }
    }

    /**
     * With IS_DEBUG the registry is skipped. Otherwise tryCommit sees the dimensions as a map,
     * or null when there are none. Every path that does not commit falls through to the discard
     * log.
     */
    public static void commitStatValues(String module, String monitorPoint, DimensionValueSet dimensionValues,
                                        MeasureValueSet measureValues,
                                        Map<String, String> commonStatisticKeys) {
        try {
            if (TextUtils.isEmpty(module) || TextUtils.isEmpty(monitorPoint)) {
                Logger.d("AppMonitorDelegate", "module & monitorPoint must not null");
                return;
            }
            AppMonitorTrace.startStat();
            // SDK, disabled and STAT switch checks; failing any of them skips straight to the
            // discard log.
            if (AppMonitorDelegate.sdkInit && !AppMonitorState.disabled && EventType.STAT.isOpen()) {
                boolean success = false;

                if (AppMonitorDelegate.IS_DEBUG) {
                    success = true;
                } else {
                    Map<String, String> dimensionMap = null;
                    if (null != dimensionValues) {
                        dimensionMap = dimensionValues.getMap();
                    }

                    success = MonitorRegistry.getInstance().tryCommit(EventType.STAT, module, monitorPoint, dimensionMap);

                }
                if (success) {
                    Logger.d("statEvent commit success", "statEvent commit. module: ", module,
                            " monitorPoint: ", monitorPoint);
                    AppMonitorTrace.endStat();
                    // The tracker gets the original DimensionValueSet, not the map built for the
                    // registry check.
                    StatisticsTracker.getInstance().commitStat(EventType.STAT.getEventId(),
                            module, monitorPoint, measureValues, dimensionValues, commonStatisticKeys);

                    // The return keeps a committed stat from also reaching the discard log below.
                    return;
                }
            }
            Logger.d("statEvent commit failed,log discard", " ,. module: ", module, " monitorPoint: ",
                    monitorPoint);
        } catch (Throwable e) {
            ErrorReporter.report(e);
        }
    }
}
