// Stands for the ZBar library (net.sourceforge.zbar); hands QR decoding on to zxing core.
package net.sourceforge.zbar;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.qrcode.QRCodeMultiReader;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/** Finds the QR codes in the crop of a Y800 image (zxing's QR reader does the work). */
public class ImageScanner {
    private final List<Symbol> results = new ArrayList<Symbol>();

    /** Returns the number of codes found, 0 for none. */
    public int scanImage(Image image) {
        results.clear();
        byte[] data = image.getData();
        if (data == null || image.getCropWidth() <= 0 || image.getCropHeight() <= 0
                || data.length < image.getWidth() * image.getHeight()) {
            return 0;
        }
        LuminanceSource source = new PlanarYUVLuminanceSource(data, image.getWidth(), image.getHeight(),
                image.getCropX(), image.getCropY(), image.getCropWidth(), image.getCropHeight(), false);
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            // Only QR codes are decoded here, unlike ZBar, whose scanner also reads linear
            // barcodes such as EAN and Code 128 by default.
            Result[] found = new QRCodeMultiReader().decodeMultiple(new BinaryBitmap(new HybridBinarizer(source)), hints);
            for (Result result : found) {
                results.add(new Symbol(result.getText()));
            }
        } catch (ReaderException e) {
            return 0;
        }
        return results.size();
    }

    public List<Symbol> getResults() {
        return results;
    }
}
