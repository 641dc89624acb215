package app.camera.internal;

import androidx.camera.core.impl.CameraInternal;

import com.google.common.util.concurrent.ListenableFuture;

/**
 * Provides cameras by id.
 */
public interface CameraProvider {

    /**
     * Where the cameras come from: initialized once, then asked for a camera by its unique id.
     */
    interface Source {
        ListenableFuture<Void> initialize();

        CameraInternal getCamera(String uniqueId);
    }
}
