/*
 * Maps a name to one index letter from its first character. ASCII letters map to themselves,
 * upper-cased. Any other character is encoded to GB2312, its area and position code is computed,
 * and a search finds which pinyin range in AREA_CODES contains it.
 */
package utils;

import java.nio.charset.Charset;

/**
 * Gives the index letter under which a name is sorted and grouped in the children's list.
 */
public class NameIndexUtil {

    /**
     * GB2312 orders its level 1 characters (area 16 to 55) by pinyin. Each value is the area and
     * position code (area * 100 + position) of the first character whose pinyin starts with the
     * letter at the same place in LETTERS: 啊 1601, 芭 1637, 擦 1833 and so on up to 匝 5249. The
     * last value ends level 1, which stops after 座 5589.
     */
    private static final int[] AREA_CODES = {1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787,
            3106, 3212, 3472, 3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590};
    /**
     * No pinyin starts with I, U or V.
     */
    private static final String LETTERS = "ABCDEFGHJKLMNOPQRSTWXYZ";

    /**
     * Returns the upper-case letter of the name's first character: an ASCII letter itself, a
     * Chinese character the first letter of its pinyin. Anything else, an empty name, and Chinese
     * characters outside GB2312 level 1 (the rarer ones) give "#".
     */
    public static String firstLetter(String name) {
        if (name == null || name.isEmpty()) {
            return "#";
        }
        char first = name.charAt(0);
        if ((first >= 'a' && first <= 'z') || (first >= 'A' && first <= 'Z')) {
            return String.valueOf(Character.toUpperCase(first));
        }
        // GB2312 has no mapping for most non-Chinese characters; such a character encodes to a
        // single replacement byte, so the length check sends it to "#".
        byte[] bytes = String.valueOf(first).getBytes(Charset.forName("GB2312"));
        if (bytes.length < 2) {
            return "#";
        }
        // Each GB2312 byte is offset by 160 (0xA0), so bytes 0xB0 and 0xA1 give area 16, position
        // 1 and code 1601, the start of the A range.
        int code = ((bytes[0] & 0xff) - 160) * 100 + ((bytes[1] & 0xff) - 160);
        // The loop runs 23 times, once per letter, and reads AREA_CODES[i + 1], which is why the
        // table has 24 entries. Codes below 1601, or 5590 and above, match no range.
        for (int i = 0; i < LETTERS.length(); i++) {
            if (code >= AREA_CODES[i] && code < AREA_CODES[i + 1]) {
                return String.valueOf(LETTERS.charAt(i));
            }
        }
        return "#";
    }
}
