package app.camera.internal;

/**
 * A request for a camera, handed to an Acceptor to be taken or passed over.
 */
public class CameraRequest {
}
