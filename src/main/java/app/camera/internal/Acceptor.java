/*
 * Single-method test that reports whether a CameraRequest is accepted.
 */
package app.camera.internal;

public interface Acceptor {
    boolean accept(CameraRequest cameraRequest);
}
