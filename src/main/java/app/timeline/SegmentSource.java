/*
 * Declares how to look up segments along a time line, either by time or by index.
 */
package app.timeline;

import java.util.List;

/**
 * Segments laid out along a time line.
 */
public interface SegmentSource {

    List<Segment> getSegments(long time);

    int findSegmentIndex(long time);

    long getSegmentTime(int index);

    int getSegmentCount();

}
