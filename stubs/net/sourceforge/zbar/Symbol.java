// Stands for the ZBar library (net.sourceforge.zbar); hands QR decoding on to zxing core.
package net.sourceforge.zbar;

/** One decoded code. */
public class Symbol {
    /**
     * Only the text is kept, unlike ZBar's Symbol, which also reports type and location.
     */
    private final String data;

    Symbol(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
