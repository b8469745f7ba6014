// Stands for the native AMR-NB encoder (opencore-amr through libamr-codec); it encodes no sound. Each
// 160-sample frame gives a frame of the chosen mode's size: the storage-format header byte, then
// silent (zero) payload bytes.
package io.kvh.media.amr;

public class AmrEncoder {

    /** The codec's modes; ordinal() is the mode number encode takes. */
    public enum a_2 {
        MR475, MR515, MR59, MR67, MR74, MR795, MR102, MR122, MRDTX
    }

    private static final int[] FRAME_SIZES = {13, 14, 16, 18, 20, 21, 27, 32, 6};

    public static void init(int dtx) {
    }

    public static void exit() {
    }

    /** Writes one encoded frame to out and returns its length in bytes. */
    public static int encode(int mode, short[] in, byte[] out) {
        int size = FRAME_SIZES[mode];
        int frameType = mode == a_2.MRDTX.ordinal() ? 8 : mode;
        out[0] = (byte) ((frameType << 3) | 0x04);
        for (int i = 1; i < size; i++) {
            out[i] = 0;
        }
        return size;
    }
}
