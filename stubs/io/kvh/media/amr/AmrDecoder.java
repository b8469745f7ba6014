// Stands for the native AMR-NB decoder (opencore-amr through libamr-codec): the decoding is handed on to
// Debian's libopencore-amrnb0 (the same opencore-amr decoder) through JNA. A state is the native
// decoder's address, opened by init and closed by exit.
package io.kvh.media.amr;

import com.sun.jna.Library;
import com.sun.jna.Native;
import com.sun.jna.Pointer;

public class AmrDecoder {

    /** The decoder interface of libopencore-amrnb. */
    interface OpenCoreAmrNb extends Library {
        Pointer Decoder_Interface_init();

        void Decoder_Interface_exit(Pointer state);

        void Decoder_Interface_Decode(Pointer state, byte[] in, short[] out, int bfi);
    }

    private static OpenCoreAmrNb library;

    /** A new decoder state handle. */
    public static synchronized long init() {
        if (library == null) {
            library = Native.load("libopencore-amrnb.so.0", OpenCoreAmrNb.class);
        }
        return Pointer.nativeValue(library.Decoder_Interface_init());
    }

    public static synchronized void exit(long state) {
        if (state != 0) {
            library.Decoder_Interface_exit(new Pointer(state));
        }
    }

    /** Decodes one frame (storage format, header byte first) into 160 samples. */
    public static synchronized void decode(long state, byte[] in, short[] out) {
        // Before any init, library is null here and this throws NullPointerException, while the
        // real class loads its native code as the class loads.
        library.Decoder_Interface_Decode(new Pointer(state), in, out, 0);
    }
}
