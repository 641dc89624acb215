package androidx.camera.core.impl;

/**
 * Stand-in for CameraX's CameraInternal (androidx.camera camera-core, not served here): the type
 * of a camera a provider hands out. The camera is a device; nothing here drives one.
 */
public interface CameraInternal {
}
