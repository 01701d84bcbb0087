package app.encoder;

import com.google.zxing.common.BitArray;

/**
 * A link in a chain of commands; each command points to the one added before it.
 */
abstract class Command {

    /**
     * Ends every chain: its next is null, which stops the walk in ParseState.encode.
     */
    static final Command EMPTY = new InsertCommand(null, 0, 0);

    private final Command next;

    Command(Command next) {
        this.next = next;
    }

    final Command createInsert(int value, int bitCount) {
        return new InsertCommand(this, value, bitCount);
    }

    final Command createCopy(int start, int byteCount) {
        return new CopyCommand(this, start, byteCount);
    }

    final Command getNext() {
        return next;
    }

    abstract void writeTo(BitArray writer, byte[] raw);

}
