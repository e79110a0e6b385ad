package app.webrtc;

/**
 * Declares no methods; WebSocketSignaling casts its listener to WebRTCManager.CloseListener.
 */
public interface SignalingEvents {
}
