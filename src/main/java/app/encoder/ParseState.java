package app.encoder;

import java.util.Deque;
import java.util.LinkedList;

import com.google.zxing.common.BitArray;

/**
 * {@link ParseState} represents a state during a single parsing step and holds
 * the command chain for all steps so far.
 */
final class ParseState {

    /**
     * Starting point: empty command chain, type 0, no pending insert bytes, zero bits spent.
     */
    static final ParseState INITIAL = new ParseState(Command.EMPTY, 0, 0, 0);

    private final Command commands;

    private final int type;

    private final int insertLength;

    private final int cost;

    private ParseState(Command commands, int type, int insertLength, int cost) {
        this.commands = commands;
        this.type = type;
        this.insertLength = insertLength;
        this.cost = cost;
    }

    /**
     * Adds the byte at position to the pending insert run and returns a new state; this state is
     * never changed.
     */
    ParseState advance(int position) {
        Command commands = this.commands;
        int type = this.type;
        int cost = this.cost;

        // Types 4 and 2 switch back to type 0 before a byte is inserted.
        if (type == 4 || type == 2) {
            // Each SWITCH_CODES entry packs the bit length above bit 16 and the code bits in the
            // low 16 bits.
            final int code = CostTables.SWITCH_CODES[type][0];
            final int nBits = code >> 16;
            commands = commands.createInsert(code & 0xFFFF, nBits);
            cost += nBits;
            type = 0;
        }

        int insertLength = this.insertLength;
        // Bit cost of one more inserted byte, depending on the current insert length.
        // A run that reaches its maximum length is flushed.
        cost += insertLength == 0 || insertLength == 31 ? 18 : (insertLength == 62 ? 9 : 8);

        ParseState state = new ParseState(commands, type, insertLength + 1, cost);
        // At 2078 pending bytes the run becomes a copy command starting at position + 1 - 2078;
        // position 2077 gives a copy from 0 of length 2078.
        if (state.insertLength == 2078) {
            state = state.flush(position + 1);
        }
        return state;
    }

    /**
     * Turns the pending run into a copy starting insertLength bytes before position. Cost is
     * unchanged because advance already charged each byte. With nothing pending, this same
     * instance is returned.
     */
    ParseState flush(int position) {
        final int insertLength = this.insertLength;
        if (insertLength == 0) {
            return this;
        }
        Command commands = this.commands.createCopy(position - insertLength, insertLength);
        return new ParseState(commands, type, 0, this.cost);
    }

    int getInsertLength() {
        return this.insertLength;
    }

    /**
     * Returns the accumulated bit cost.
     */
    int getCost() {
        return this.cost;
    }

    int getType() {
        return type;
    }

    /**
     * True when this state, after paying for a switch into the other state's type, costs no more
     * than that state. Ten extra bits are added when the other state has pending bytes and this
     * one has none or more of them.
     */
    boolean canReach(ParseState otherState) {
        int othercost = this.cost + (CostTables.SWITCH_CODES[this.type][otherState.type] >> 16);
        int otherInsertLen = otherState.insertLength;
        if (otherInsertLen > 0 && (this.insertLength == 0 || this.insertLength > otherInsertLen)) {
            othercost += 10;
        }
        return othercost <= otherState.cost;
    }

    /**
     * Resets the insert length to 0 without adding a copy command, so flush first if the pending
     * bytes must be kept. The distance takes 4 bits in type 2 and 5 bits otherwise.
     */
    ParseState addDistance(int type, int dist) {
        Command commands = this.commands;
        int cost = this.cost;

        // Produce a new type command if types differ.
        if (type != this.type) {
            final int code = CostTables.SWITCH_CODES[this.type][type];
            final int nBits = code >> 16;
            commands = commands.createInsert(code & 0xFFFF, nBits);
            cost += nBits;
        }

        final int distLen = type == 2 ? 4 : 5;

        // Finally add the distance command to the state.
        return new ParseState(commands.createInsert(dist, distLen), type, 0, cost + distLen);
    }

    /**
     * Charges hardcodedLen + 5 bits and keeps this state's type.
     */
    ParseState addShortDistance(int type, int dist) {
        Command commands = this.commands;

        // The type of the state is kept; only a shortened type code is written.
        final int hardcodedLen = this.type == 2 ? 4 : 5;
        commands = commands.createInsert(CostTables.SHORT_SWITCH_CODES[this.type][type], hardcodedLen);

        commands = commands.createInsert(dist, 5);

        // Finally add the distance command to the state.
        return new ParseState(commands, this.type, 0, this.cost + hardcodedLen + 5);
    }

    BitArray encode(byte[] raw) {
        Deque<Command> stack = new LinkedList<>();

        // The chain runs newest first, so pushing each command onto the front of the deque makes
        // iteration write them oldest first, ending with the flushed run.
        ParseState state = this.flush(raw.length);
        Command command = state.commands;
        while (command != null) {
            stack.addFirst(command);
            command = command.getNext();
        }
        BitArray encoded = new BitArray();
        for (Command cmd : stack) {
            cmd.writeTo(encoded, raw);
        }
        return encoded;
    }

    @Override
    public String toString() {
        return String.format("%s bits=%d bytes=%d", CostTables.TYPE_NAMES[type], this.cost, this.insertLength);
    }

}
