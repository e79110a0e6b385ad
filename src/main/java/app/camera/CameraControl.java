package app.camera;

/**
 * Base of the app's camera implementations; code that needs a concrete camera (the registry, the
 * settings handler) holds it under this type.
 */
public abstract class CameraControl implements CameraParameters {
}
