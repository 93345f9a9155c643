package unnamed;

/**
 * States of the watch's swing detection in SensorEventThread, in the order a detected swing passes
 * them; STATE_RESETDATA drops a swing that went wrong.
 */
public enum SwingState {
    STATE_INIT,
    STATE_BEFOREADDRESS,
    STATE_ADDRESSDETECTED,
    STATE_BACKSWINGING,
    STATE_TOPPART,
    STATE_DOWNSWING,
    STATE_FOLLOWTHROUGHTOP,
    STATE_STOPDETECTED,
    STATE_SENDINGDATA,
    STATE_RESETDATA
}
