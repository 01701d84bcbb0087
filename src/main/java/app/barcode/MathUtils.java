/*
 * Static numeric helpers for the barcode corner search: Euclidean distance in float or int
 * coordinates, summing an int array, and rounding a float to the nearest int.
 */
package app.barcode;

public final class MathUtils {
    public static float distance(float x1, float y1, float x2, float y2) {
        float xDiff = x1 - x2;
        float yDiff = y1 - y2;
        return (float) Math.sqrt((xDiff * xDiff) + (yDiff * yDiff));
    }

    public static float distance(int x1, int y1, int x2, int y2) {
        int xDiff = x1 - x2;
        int yDiff = y1 - y2;
        return (float) Math.sqrt((xDiff * xDiff) + (yDiff * yDiff));
    }

    public static int sum(int[] values) {
        int total = 0;
        for (int value : values) {
            total += value;
        }
        return total;
    }

    public static int round(float value) {
        // Adding 0.5 or -0.5 before truncating toward zero rounds halves away from zero: 2.5 gives
        // 3 and -2.5 gives -3.
        return (int) (value + (value < 0.0f ? -0.5f : 0.5f));
    }
}
