/*
 * Locates the four corners of a dark region in a ZXing bit matrix, where a set bit is black. The
 * constructor fixes a small starting square and rejects it if it does not fit inside the image.
 * detect() grows a rectangle outward from that square one side at a time until no edge line
 * touches black. It then sweeps diagonal lines in from each rectangle corner to find the nearest
 * black pixel, and orderCorners() nudges and reorders the four hits. Any failure ends in
 * NotFoundException.
 */
package app.barcode;

import com.google.zxing.NotFoundException;
import com.google.zxing.ResultPoint;

import com.google.zxing.common.BitMatrix;

public final class PatternFinder {
    private final BitMatrix matrix;
    private final int width;
    private final int height;
    private final int minX;
    private final int minY;
    private final int maxX;
    private final int maxY;

    public PatternFinder(BitMatrix matrix) throws NotFoundException {
        // Default start is a 10-pixel square around the center; on a 100x80 matrix that spans x
        // 45..55 and y 35..45.
        this(matrix, 10, matrix.getWidth() / 2, matrix.getHeight() / 2);
    }

    public PatternFinder(BitMatrix matrix, int initSize, int x, int y) throws NotFoundException {
        this.matrix = matrix;
        height = matrix.getHeight();
        width = matrix.getWidth();
        int halfSize = initSize / 2;
        minX = x - halfSize;
        maxX = x + halfSize;
        minY = y - halfSize;
        maxY = y + halfSize;
        // maxX must be at most width-1 and maxY at most height-1, so a start square that touches
        // or crosses an edge is rejected before detect() can run.
        if (minY < 0 || minX < 0 || maxY >= height || maxX >= width) {
            throw NotFoundException.getNotFoundInstance();
        }
    }

    /**
     * Receives the corners in br, bl, tr, tl order and returns them as tl, bl, tr, br, each moved
     * by one pixel.
     */
    private ResultPoint[] orderCorners(ResultPoint bottomRight, ResultPoint bottomLeft, ResultPoint topRight,
                                       ResultPoint topLeft) {
        float brX = bottomRight.getX(), brY = bottomRight.getY();
        float blX = bottomLeft.getX(), blY = bottomLeft.getY();
        float trX = topRight.getX(), trY = topRight.getY();
        float tlX = topLeft.getX(), tlY = topLeft.getY();

        // When the bottom-right hit lies in the left half of the image, the offsets differ from
        // the other branch. The other branch moves every corner one pixel inward, so tl (10,10)
        // becomes (11,11).
        if (brX < width / 2.0f) {
            return new ResultPoint[]{
                    new ResultPoint(tlX - 1, tlY + 1),
                    new ResultPoint(blX + 1, blY + 1),
                    new ResultPoint(trX - 1, trY - 1),
                    new ResultPoint(brX + 1, brY - 1)
            };
        } else {
            return new ResultPoint[]{
                    new ResultPoint(tlX + 1, tlY + 1),
                    new ResultPoint(blX + 1, blY - 1),
                    new ResultPoint(trX - 1, trY + 1),
                    new ResultPoint(brX - 1, brY - 1)
            };
        }
    }

    /**
     * Reports whether any pixel is black on row fixed from x=start to x=end inclusive when
     * horizontal, and otherwise on column fixed from y=start to y=end inclusive.
     */
    private boolean containsBlack(int start, int end, int fixed, boolean horizontal) {
        if (horizontal) {
            for (int x = start; x <= end; x++) {
                if (matrix.get(x, fixed)) {
                    return true;
                }
            }
        } else {
            for (int y = start; y <= end; y++) {
                if (matrix.get(fixed, y)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Samples distance evenly spaced points from the start toward the end, leaving out the end
     * point itself, and rounds each to a pixel. It returns the first black pixel or null.
     */
    private ResultPoint findBlackBetween(float startX, float startY, float endX, float endY) {
        int distance = MathUtils.round(MathUtils.distance(startX, startY, endX, endY));
        // dx and dy are the per-sample steps. detect() only calls this with i>=1, so distance is
        // never zero; for i=1 the length 1.414 rounds to 1, so only the start point is tested.
        float dx = (endX - startX) / distance;
        float dy = (endY - startY) / distance;
        for (int i = 0; i < distance; i++) {
            int x = MathUtils.round(startX + i * dx);
            int y = MathUtils.round(startY + i * dy);
            if (matrix.get(x, y)) {
                return new ResultPoint(x, y);
            }
        }
        return null;
    }

    public ResultPoint[] detect() throws NotFoundException {
        int left = minX;
        int right = maxX;
        int top = minY;
        int bottom = maxY;

        boolean rightChanged = false;
        boolean bottomChanged = false;
        boolean leftChanged = false;
        boolean topChanged = false;

        boolean expanded = true;
        boolean boundsInvalid = false;
        boolean foundPattern = false;

        // Each pass moves right, bottom, left and top in that order. It repeats while any side
        // grew, because growing one side lengthens the lines the other sides scan.
        while (expanded) {
            expanded = false;

            // Expand right
            boolean rightHasBlack = true;
            // Until this side has met black, it steps outward across white columns. Once it has,
            // it advances only while the column still holds black, so it stops on the first white
            // column past the region. The changed flag persists across passes.
            while ((rightHasBlack || !rightChanged) && right < width) {
                rightHasBlack = containsBlack(top, bottom, right, false);
                if (rightHasBlack) {
                    right++;
                    rightChanged = true;
                    expanded = true;
                } else if (!rightChanged) {
                    right++;
                }
            }
            // Reaching the image edge means the region is not enclosed within the image, so
            // detection fails.
            if (right >= width) {
                boundsInvalid = true;
                break;
            }

            // Expand bottom
            boolean bottomHasBlack = true;
            // Same rule as the right side, scanning rows between left and right.
            while ((bottomHasBlack || !bottomChanged) && bottom < height) {
                bottomHasBlack = containsBlack(left, right, bottom, true);
                if (bottomHasBlack) {
                    bottom++;
                    bottomChanged = true;
                    expanded = true;
                } else if (!bottomChanged) {
                    bottom++;
                }
            }
            if (bottom >= height) {
                boundsInvalid = true;
                break;
            }

            // Expand left
            boolean leftHasBlack = true;
            // Same rule, scanning columns between top and bottom while moving left.
            while ((leftHasBlack || !leftChanged) && left >= 0) {
                leftHasBlack = containsBlack(top, bottom, left, false);
                if (leftHasBlack) {
                    left--;
                    leftChanged = true;
                    expanded = true;
                } else if (!leftChanged) {
                    left--;
                }
            }
            if (left < 0) {
                boundsInvalid = true;
                break;
            }

            // Expand top
            boolean topHasBlack = true;
            // Same rule, scanning rows between left and right while moving up.
            while ((topHasBlack || !topChanged) && top >= 0) {
                topHasBlack = containsBlack(left, right, top, true);
                if (topHasBlack) {
                    top--;
                    topChanged = true;
                    expanded = true;
                } else if (!topChanged) {
                    top--;
                }
            }
            if (top < 0) {
                boundsInvalid = true;
                break;
            }

            // Any growth in a pass marks the region as found; the loop itself ends only after a
            // pass with no growth.
            if (expanded) {
                foundPattern = true;
            }
        }

        if (!boundsInvalid && foundPattern) {
            // maxSize, the rectangle width, caps the diagonal offset used by every corner search
            // below.
            int maxSize = right - left;

            ResultPoint bl = null;
            // Diagonal lines at growing offset i cut off the bottom-left corner, running from
            // (left, bottom-i) to (left+i, bottom). The first black pixel on the nearest such line
            // becomes that corner.
            for (int i = 1; bl == null && i < maxSize; i++) {
                bl = findBlackBetween(left, bottom - i, left + i, bottom);
            }
            if (bl == null) throw NotFoundException.getNotFoundInstance();

            ResultPoint tl = null;
            // The remaining corners use the same diagonal sweep, mirrored to their own corner of
            // the rectangle.
            for (int i = 1; tl == null && i < maxSize; i++) {
                tl = findBlackBetween(left, top + i, left + i, top);
            }
            if (tl == null) throw NotFoundException.getNotFoundInstance();

            ResultPoint tr = null;
            for (int i = 1; tr == null && i < maxSize; i++) {
                tr = findBlackBetween(right, top + i, right - i, top);
            }
            if (tr == null) throw NotFoundException.getNotFoundInstance();

            ResultPoint br = null;
            for (int i = 1; br == null && i < maxSize; i++) {
                br = findBlackBetween(right, bottom - i, right - i, bottom);
            }
            if (br != null) {
                return orderCorners(br, bl, tr, tl);
            }
            throw NotFoundException.getNotFoundInstance();
        }

        throw NotFoundException.getNotFoundInstance();
    }
}
