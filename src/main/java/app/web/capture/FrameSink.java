/*
 * Marker type with no members, implemented by the JPEG frame grabber.
 */
package app.web.capture;

public interface FrameSink {
}
