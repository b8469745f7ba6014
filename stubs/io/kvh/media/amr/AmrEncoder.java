// Stands for the native AMR-NB encoder (opencore-amr through libamr-codec): the encoding is handed on to
// Debian's libopencore-amrnb0 (the same opencore-amr encoder) through JNA. One encoder state at a time,
// opened by init and closed by exit.
package io.kvh.media.amr;

import com.sun.jna.Library;
import com.sun.jna.Native;
import com.sun.jna.Pointer;

public class AmrEncoder {

    /** The codec's modes; ordinal() is the mode number encode takes. */
    public enum a_2 {
        MR475, MR515, MR59, MR67, MR74, MR795, MR102, MR122, MRDTX
    }

    /** The encoder interface of libopencore-amrnb. */
    interface OpenCoreAmrNb extends Library {
        Pointer Encoder_Interface_init(int dtx);

        void Encoder_Interface_exit(Pointer state);

        int Encoder_Interface_Encode(Pointer state, int mode, short[] speech, byte[] out, int forceSpeech);
    }

    private static OpenCoreAmrNb library;
    private static Pointer state;

    public static synchronized void init(int dtx) {
        if (library == null) {
            library = Native.load("libopencore-amrnb.so.0", OpenCoreAmrNb.class);
        }
        exit();
        state = library.Encoder_Interface_init(dtx);
    }

    public static synchronized void exit() {
        if (state != null) {
            library.Encoder_Interface_exit(state);
            state = null;
        }
    }

    /** Encodes one frame of 160 samples into out (storage format, header byte first) and returns its length in bytes. */
    public static synchronized int encode(int mode, short[] in, byte[] out) {
        // Before any init, library is null here and this throws NullPointerException, while the
        // real class loads its native code as the class loads.
        return library.Encoder_Interface_Encode(state, mode, in, out, 0);
    }
}
