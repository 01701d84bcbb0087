/*
 * Serves one fixed segment list for every time value. Index lookups return -1, segment times
 * return 0 and the count is 1, whatever the list holds.
 */
package app.segment;

import java.util.List;

import app.timeline.Segment;
import app.timeline.SegmentSource;

final class FixedSegmentSource implements SegmentSource {
    private final List<Segment> segments;

    public FixedSegmentSource(List<Segment> segments) {
        // The list reference is stored as given, so later changes the caller makes to it show
        // through.
        this.segments = segments;
    }

    @Override
    public List<Segment> getSegments(long time) {
        return this.segments;
    }

    @Override // app.timeline.SegmentSource
    public int findSegmentIndex(long time) {
        return -1;
    }

    @Override // app.timeline.SegmentSource
    public long getSegmentTime(int index) {
        return 0L;
    }

    @Override // app.timeline.SegmentSource
    public int getSegmentCount() {
        return 1;
    }
}
