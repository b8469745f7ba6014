/*
 * Swaps the four bytes of an int whatever the host order, e.g. 0x01020304 becomes 0x04030201.
 */
package com.sylato.util;

public class ByteUtil {

    public static int htonl(int value) {
        return Integer.reverseBytes(value);
    }
}
