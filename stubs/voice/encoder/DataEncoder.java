// Stands in for the sound-wave SDK's encoder (voice.encoder, native libvoiceRecog): turns text into a sequence of tone symbols.
package voice.encoder;

import java.nio.charset.Charset;

/**
 * Each byte becomes two symbols (its high and low nibble, 0..15). Symbol 16 starts and 17 ends the
 * sequence; a symbol equal to the one before it is sent as 18, so two neighbouring tones always
 * differ. Symbols are written as the characters 0-9 and a-i.
 */
public class DataEncoder {
    static final String SYMBOLS = "0123456789abcdefghi";
    static final int START = 16;
    static final int END = 17;
    static final int REPEAT = 18;

    public static String encodeString(String text) {
        byte[] data = text.getBytes(Charset.forName("UTF-8"));
        StringBuilder sb = new StringBuilder();
        sb.append(SYMBOLS.charAt(START));
        int last = START;
        for (byte b : data) {
            last = append(sb, (b >> 4) & 0x0F, last);
            last = append(sb, b & 0x0F, last);
        }
        sb.append(SYMBOLS.charAt(END));
        return sb.toString();
    }

    private static int append(StringBuilder sb, int symbol, int last) {
        if (symbol == last) {
            sb.append(SYMBOLS.charAt(REPEAT));
            return REPEAT;
        }
        sb.append(SYMBOLS.charAt(symbol));
        return symbol;
    }
}
