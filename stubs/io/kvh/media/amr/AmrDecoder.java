// Stands for the native AMR-NB decoder (opencore-amr through libamr-codec); the app only opens and
// closes decoder states with it.
package io.kvh.media.amr;

public class AmrDecoder {

    private static long nextState = 1;

    /** A new decoder state handle. */
    public static synchronized long init() {
        return nextState++;
    }

    public static void exit(long state) {
    }
}
