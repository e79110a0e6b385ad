package app.tools;

/**
 * Voice commands, matched in declaration order against the spoken text. cmdString holds the
 * phrase for the current locale; the speech popover sets it.
 */
public enum CameraAction {
    SnapShot, ZoomIn, ZoomOut, Magnify, Minify, RotateLeft, RotateRight, RotateClockwise,
    RotateCounterClockwise, VerticalFlip, HorizontalFlip, IncreaseExposure, DecreaseExposure,
    LightOn, LightOff, Focus, Freeze, UnFreeze, SwitchCamera, StartRecording, StopVoiceControl,
    NoFilter, InverseBW, InvertedColor, BlackAndWhite, GrayScale, WhiteOnBlue, YellowOnBlue,
    YellowOnBlack, RedOnBlack;

    public String cmdString;
}
