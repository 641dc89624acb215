package app.camera.internal;

import androidx.camera.core.impl.Config;

import java.util.concurrent.Executor;

public interface BackgroundExecutorConfig {

    interface Marker<B> {}

    // Defines the background executor option when this interface is initialized.
    boolean registered = register();

    /**
     * Runs once, when reading the registered field initializes the interface. Always returns true.
     */
    static boolean register() {
        Config.Option.create("camerax.core.thread.backgroundExecutor", Executor.class);
        return true;
    }
}
