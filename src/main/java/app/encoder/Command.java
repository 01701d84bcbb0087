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

    final Command createInsert(int insert, int count) {
        return new InsertCommand(this, insert, count);
    }

    final Command createCopy(int bytes, int delta) {
        return new CopyCommand(this, bytes, delta);
    }

    final Command getNext() {
        return next;
    }

    abstract void writeTo(BitArray writer, byte[] raw);

}
