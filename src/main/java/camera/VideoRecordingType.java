package camera;

/** A plain video (played at its recorded rate) or a timelapse (played at a chosen rate). */
public enum VideoRecordingType { VIDEO, TIMELAPSE }
