/*
 * Emits one precomputed code as a link in the command chain; the raw input bytes are never read.
 */
package app.encoder;

import com.google.zxing.common.BitArray;

/**
 * Writes one fixed code of bitCount bits.
 */
final class InsertCommand extends Command {

    private final short value;

    private final short bitCount;

    /**
     * Both values are narrowed to short before they are stored.
     */
    InsertCommand(Command next, int value, int bitCount) {
        super(next);
        this.value = (short) value;
        this.bitCount = (short) bitCount;
    }

    @Override
    void writeTo(BitArray writer, byte[] raw) {
        writer.appendBits(value, bitCount);
    }

}
