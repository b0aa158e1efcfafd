package com.galnovel.alipay;

/**
 * Base64 with the standard alphabet and no line breaks. Null input gives null, and malformed input
 * makes decode return null instead of throwing.
 */
public final class Base64 {

    /** single padding character */
    private static final char PAD = '=';

    /** marker for invalid chars in encoded string */
    private static final byte INVALID_BYTE = -1;

    /** lookup table for translating base64 characters to value */
    private static final byte[] DECODE_TABLE = new byte[128];

    /** lookup table for translating 6-bit values to base64 characters */
    private static final char[] ENCODE_TABLE = new char[64];

	private static final int DECODE_TABLE_SIZE = 128;
	private static final int ENCODE_TABLE_SIZE = 64;
	private static final int BITS_PER_GROUP = 24;
	private static final int BITS_PER_BYTE = 8; 
	private static final int TWO_BYTE_BITS = 16;
	private static final int QUAD_CHARS = 4;
	private static final int NEGATIVE_BYTE_MARK = -128;
    static {
        // build the lookup tables
        for (int i = 0; i < DECODE_TABLE_SIZE; i++) {
            // Every slot starts invalid, so chars outside the alphabet, including '=', fail
            // isValidChar.
            DECODE_TABLE[i] = INVALID_BYTE;
        }
        for (int i = 'Z'; i >= 'A'; i--) {
            DECODE_TABLE[i] = (byte) (i - 'A');
        }
        for (int i = 'z'; i >= 'a'; i--) {
            DECODE_TABLE[i] = (byte) (i - 'a' + 26);
        }
        for (int i = '9'; i >= '0'; i--) {
            DECODE_TABLE[i] = (byte) (i - '0' + 52);
        }
        // 26 + 26 + 10 = 62, so '+' decodes to 62 and '/' to 63.
        DECODE_TABLE['+'] = ('Z' - 'A' + 1) + ('z' - 'a' + 1) + ('9' - '0' + 1);
        DECODE_TABLE['/'] = (byte) (DECODE_TABLE['+'] + 1);

        for (int i = 0; i <= 25; i++) {
            ENCODE_TABLE[i] = (char) ('A' + i);
        }
        for (int i = 0, j = 26; i <= 25; i++, j++) {
            ENCODE_TABLE[j] = (char) ('a' + i);
        }
        for (int i = 0, j = 52; i <= 9; i++, j++) {
            ENCODE_TABLE[j] = (char) ('0' + i);
        }
        ENCODE_TABLE[62] = '+';
        ENCODE_TABLE[63] = '/';
    }

    /**
     * returns whitespace character
     */
    private static boolean isWhitespace(char octect) {
        return (octect == 0x20 || octect == 0xd || octect == 0xa || octect == 0x9);
    }

    /**
     * Returns pad character
     */
    private static boolean isPad(char octect) {
        return (octect == PAD);
    }

    /**
     * Returns valid base64 character or not.
     */
    private static boolean isValidChar(char c) {
        // Checking the range first keeps chars at or above 128 from indexing past the table.
        return c < DECODE_TABLE_SIZE && DECODE_TABLE[c] != INVALID_BYTE;
    }

    /**
     * Encodes byte[] into base64 string without any line breaks
     * 
     * @param arrayOctect
     * @return encoded base64 string
     */
    public static String encode(byte[] arrayOctect) {
        if (arrayOctect == null) {
            return null;
        }

        // Output length example: 5 bytes are 40 bits, which is one full triplet with 16 bits left,
        // so 2 groups and 8 chars.
        int esLen = arrayOctect.length * BITS_PER_BYTE;
        if (esLen == 0) {
            return "";
        }
        int left = esLen % BITS_PER_GROUP;
        int triplets = esLen / BITS_PER_GROUP;
        //to avoid copy during new String() call
        char[] buf = new char[(left != 0 ? triplets + 1 : triplets) * QUAD_CHARS];
        int sIx = 0;
        int cCnt = 0;
        for (int t = 0; t < triplets; t++) {
            // encode 3 8-bit binary bytes as 4 '6-bit' characters
            byte b1 = arrayOctect[sIx++];
            byte b2 = arrayOctect[sIx++];
            byte b3 = arrayOctect[sIx++];
            byte low2 = (byte) (b2 & 0xf);
            byte low1 = (byte) (b1 & 3);
            // shift without carrying the sign bit
            byte v1 = (b1 & NEGATIVE_BYTE_MARK) == 0 ? (byte) (b1 >> 2) : (byte) (b1 >> 2 ^ 0xc0);
            byte v2 = (b2 & NEGATIVE_BYTE_MARK) == 0 ? (byte) (b2 >> 4) : (byte) (b2 >> 4 ^ 0xf0);
            byte v3 = (b3 & NEGATIVE_BYTE_MARK) == 0 ? (byte) (b3 >> 6) : (byte) (b3 >> 6 ^ 0xfc);
            buf[cCnt++] = ENCODE_TABLE[v1];
            // The second char joins b1's low 2 bits with b2's high 4. The third joins b2's low 4
            // bits with b3's high 2.
            buf[cCnt++] = ENCODE_TABLE[v2 | low1 << 4];
            buf[cCnt++] = ENCODE_TABLE[v3 | low2 << 2];
            buf[cCnt++] = ENCODE_TABLE[b3 & 0x3f];
        }

        // Pad and encode last bits if source isn't even 24 bits.
        if (left == BITS_PER_BYTE) {
            // One leftover byte becomes two chars followed by "==".
            byte b1 = arrayOctect[sIx];
            byte low1 = (byte) (b1 & 3);
            byte v1 = (b1 & NEGATIVE_BYTE_MARK) == 0 ? (byte) (b1 >> 2) : (byte) (b1 >> 2 ^ 0xc0);
            buf[cCnt++] = ENCODE_TABLE[v1];
            buf[cCnt++] = ENCODE_TABLE[low1 << 4];
            buf[cCnt++] = PAD;
            buf[cCnt++] = PAD;
        } else if (left == TWO_BYTE_BITS) {
            // Two leftover bytes become three chars followed by "=".
            byte b1 = arrayOctect[sIx];
            byte b2 = arrayOctect[sIx + 1];
            byte low2 = (byte) (b2 & 0xf);
            byte low1 = (byte) (b1 & 3);
            byte v1 = (b1 & NEGATIVE_BYTE_MARK) == 0 ? (byte) (b1 >> 2) : (byte) (b1 >> 2 ^ 0xc0);
            byte v2 = (b2 & NEGATIVE_BYTE_MARK) == 0 ? (byte) (b2 >> 4) : (byte) (b2 >> 4 ^ 0xf0);
            buf[cCnt++] = ENCODE_TABLE[v1];
            buf[cCnt++] = ENCODE_TABLE[v2 | low1 << 4];
            buf[cCnt++] = ENCODE_TABLE[low2 << 2];
            buf[cCnt++] = PAD;
        }
        return new String(buf);
    }

    /**
     * Decodes base64 encoded string into byte[]
     * 
     * @param encoded
     * @return decoded byte[]
     */
    public static byte[] decode(String encoded) {

        if (encoded == null) {
            return null;
        }

        char[] base64Data = encoded.toCharArray();
        // remove white spaces
        int len = removeWhitespace(base64Data);

        if (len % 4 != 0) {
            return null;//should be divisible by four
        }

        if (len == 0) {
            return new byte[0];
        }

        // After the divisibility check above, this equals len.
        int eLen = (len / QUAD_CHARS) * QUAD_CHARS;

        len = eLen / 4 * 3;
        // Sized for full groups. A padded last group returns a shorter copy instead of this array.
        byte[] decoded = new byte[len];

        // decode  chunks of four bytes
        // processing leading until last group
        // 1. four chars become three bytes
        // 2. the last group may contain pad chars and yields fewer bytes
        byte d1, d2, d3, d4; // each of four bytes
        int x = 0;  // offset in encoded char array of group of four
        int y = 0;  // offset in decoded byte array

        // Every group but the last must hold four alphabet chars. A '=' here returns null, because
        // it is not in the table.
        for (x = 0; x < eLen - QUAD_CHARS; x += 4) {
            char c1 = base64Data[x];
            char c2 = base64Data[x + 1];
            char c3 = base64Data[x + 2];
            char c4 = base64Data[x + 3];
            if (!isValidChar(c1)) {
                return null;
            }
            if (!isValidChar(c2)) {
                return null;
            }
            if (!isValidChar(c3)) {
                return null;
            }
            if (!isValidChar(c4)) {
                return null;
            }
            d1 = DECODE_TABLE[c1];
            d2 = DECODE_TABLE[c2];
            d3 = DECODE_TABLE[c3];
            d4 = DECODE_TABLE[c4];
            decoded[y++] = (byte) (d1 << 2 | d2 >> 4);
            decoded[y++] = (byte) ((d2 & 0xf) << 4 | ((d3 >> 2) & 0xf));
            // The byte cast keeps only d3's low 2 bits above d4's 6 bits.
            decoded[y++] = (byte) (d3 << 6 | (d4));
        }
        char c1 = base64Data[x];
        char c2 = base64Data[x + 1];
        if (!isValidChar(c1)) {
            return null;
        }
        if (!isValidChar(c2)) {
            return null;
        }
        d1 = DECODE_TABLE[c1];
        d2 = DECODE_TABLE[c2];
        c1 = base64Data[x + 2];
        c2 = base64Data[x + 3];

        if (isValidChar(c1)
                && isValidChar(c2)) {//c3 not pad, c4 not pad
            d3 = DECODE_TABLE[c1];
            d4 = DECODE_TABLE[c2];
            decoded[y++] = (byte) (d1 << 2 | d2 >> 4);
            decoded[y++] = (byte) ((d2 & 0xf) << 4 | ((d3 >> 2) & 0xf));
            decoded[y++] = (byte) (d3 << 6 | (d4));
        } else if (isPad(c1)
                && isPad(c2)) {//first pad:c3 == 61,c4 == 61      
            // "xx==" yields one byte, and d2's low 4 bits must be zero. Example: "QQ==" has d1 =
            // d2 = 16, giving 16 << 2 | 16 >> 4 = 65.
            if ((d2 & 0xf) != 0) {//last 4 bits should be zero, should not be trailing bits with values 1     
                return null;   //that should be used for next encoding
            }
            int e = x / 4 * 3;//bytes decoded before the last group
            // The size is e + 1: the bytes of the full groups plus one. y equals e here, so
            // copy[y] is that last byte.
            byte[] copy = new byte[e + BITS_PER_BYTE / BITS_PER_BYTE];
            System.arraycopy(decoded, 0, copy, 0, e);
            copy[y] = (byte) (d1 << 2 | d2 >> 4);
            return copy;
        } else if (!isPad(c1) && isPad(c2)) {//c3 not pad, c4 ==pad
            // "xxx=" yields two bytes, and d3's low 2 bits must be zero.
            d3 = DECODE_TABLE[c1];
            if ((d3 & 3) != 0) {    //last 2 bits should be zero      
                return null;
            }
            int e = x / 4 * 3;
            byte[] copy = new byte[e + TWO_BYTE_BITS / BITS_PER_BYTE];
            System.arraycopy(decoded, 0, copy, 0, e);
            copy[y++] = (byte) (d1 << 2 | d2 >> 4);
            copy[y] = (byte) ((d2 & 0xf) << 4 | ((d3 >> 2) & 0xf));
            return copy;
        } else {
            // A pad in the third place followed by a non-pad, or any other invalid char, is
            // rejected here.
            return null; //no another cases accepted
        }
        return decoded;// return last four        
    }

    /**
     * remove WhiteSpace from MIME containing encoded Base64 data.
     * 
     * @param data
     *            the char array of base64 data (with WS)
     * @return the new length
     */
    private static int removeWhitespace(char[] data) {
        // Returns the count of chars kept. Chars past that count keep their old values and must be
        // ignored.
        if (data == null) {
            return 0;
        }

        // count characters that's not whitespace
        int newSize = 0;
        int len = data.length;
        for (int i = 0; i < len; i++) {
            if (!isWhitespace(data[i])) {
                data[newSize++] = data[i];
            }
        }
        return newSize;
    }
}
