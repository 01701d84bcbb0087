/*
 * Holds the fixed bit codes for moving between the five character types, each table indexed by
 * type. A packed entry v reads back as length v >> 16 and bits v & 0xFFFF, so (5 << 16) + 28 is
 * the 5-bit code 28, and a diagonal 0 means no code at all.
 */
package app.encoder;

/**
 * Switch codes between the five types UPPER, LOWER, DIGIT, MIXED and PUNCT.
 */
final class CostTables {

    /**
     * Position i here is the type index used as row and column in both tables.
     */
    static final String[] TYPE_NAMES = {"UPPER", "LOWER", "DIGIT", "MIXED", "PUNCT"};

    /**
     * SWITCH_CODES[from][to] packs the bit length above bit 16 and the code bits in the low 16
     * bits.
     */
    static final int[][] SWITCH_CODES = {
            {0, (5 << 16) + 28, (5 << 16) + 30, (5 << 16) + 29, (10 << 16) + 958},
            {(9 << 16) + 494, 0, (5 << 16) + 30, (5 << 16) + 29, (10 << 16) + 958},
            {(4 << 16) + 14, (9 << 16) + 476, 0, (9 << 16) + 477, (14 << 16) + 15294},
            {(5 << 16) + 29, (5 << 16) + 28, (10 << 16) + 958, 0, (5 << 16) + 30},
            {(5 << 16) + 31, (10 << 16) + 1020, (10 << 16) + 1022, (10 << 16) + 1021, 0},
    };

    /**
     * SHORT_SWITCH_CODES[from][to] is the code of a one-character shift, or -1 where none exists.
     */
    static final int[][] SHORT_SWITCH_CODES = {
            {-1, -1, -1, -1, 0, -1},
            {28, -1, -1, -1, 0, -1},
            {15, -1, -1, -1, 0, -1},
            {-1, -1, -1, -1, 0, -1},
            {-1, -1, -1, -1, -1, -1},
            {-1, -1, -1, -1, -1, -1},
    };

    /**
     * Private and empty, so the class only serves its static tables.
     */
    private CostTables() {
    }

}
