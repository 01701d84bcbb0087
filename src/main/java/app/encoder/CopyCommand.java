/*
 * Emits a run of raw input bytes into the bit stream behind shift headers, as one link in a
 * command chain built through next.
 */
package app.encoder;

import com.google.zxing.common.BitArray;

/**
 * Writes byteCount raw bytes starting at start, each 8 bits, behind a 5-bit shift code and its
 * length.
 */
final class CopyCommand extends Command {

    private final short start;

    private final short byteCount;

    /**
     * Both values are narrowed to short, so they must stay within 32767.
     */
    CopyCommand(Command next, int start, int byteCount) {
        super(next);
        this.start = (short) start;
        this.byteCount = (short) byteCount;
    }

    @Override
    void writeTo(BitArray writer, byte[] raw) {
        // For 40 bytes the output is 31, 31, bytes 0–30, then 31, 9, bytes 31–39; for 100 bytes it
        // is 31, then 69 in 16 bits, then all 100 bytes with no second header.
        for (int i = 0; i < byteCount; i++) {
            // A header goes before the first byte, and again before byte 31 when the run has at
            // most 62 bytes.
            if (i == 0 || (i == 31 && byteCount <= 62)) {
                writer.appendBits(31, 5);
                if (byteCount > 62) {
                    writer.appendBits(byteCount - 31, 16);
                } else if (i == 0) {
                    writer.appendBits(Math.min(byteCount, 31), 5);
                } else {
                    writer.appendBits(byteCount - 31, 5);
                }
            }
            writer.appendBits(raw[start + i], 8);
        }
    }

}
