/*
 * Implements CameraProvider.Source; initialize and getCamera each throw the NullPointerException
 * that throw null raises, and neither returns a value.
 */
package app.camera.internal;

import androidx.camera.core.impl.CameraInternal;

import com.google.common.util.concurrent.ListenableFuture;

public final class CameraProviderStub implements CameraProvider.Source {

    @Override
    public ListenableFuture<Void> initialize() {
        throw null;
    }

    @Override
    public CameraInternal getCamera(String uniqueId) {
        throw null;
    }
}
