package app.timeline;

/**
 * One segment handed out by a {@link SegmentSource}.
 */
public class Segment {
}
