// Stands for the ZBar library (net.sourceforge.zbar); hands QR decoding on to zxing core.
package net.sourceforge.zbar;

/**
 * A grey image to scan. Only the "Y800" format is used: one luma byte a pixel, row after row;
 * bytes past width * height (the chroma planes of a YUV frame) are ignored.
 */
public class Image {
    private final int width;
    private final int height;
    private byte[] data;
    private int cropX;
    private int cropY;
    private int cropWidth;
    private int cropHeight;

    /**
     * The format argument is ignored in this stub and the data is always read as Y800, unlike
     * ZBar, which stores the format with the image.
     */
    public Image(int width, int height, String format) {
        this.width = width;
        this.height = height;
        this.cropWidth = width;
        this.cropHeight = height;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    /** Like ZBar, a crop reaching past the image is clipped to it. */
    public void setCrop(int x, int y, int w, int h) {
        int left = Math.max(0, Math.min(x, width));
        int top = Math.max(0, Math.min(y, height));
        cropX = left;
        cropY = top;
        cropWidth = Math.max(0, Math.min(x + w, width) - left);
        cropHeight = Math.max(0, Math.min(y + h, height) - top);
    }

    int getWidth() {
        return width;
    }

    int getHeight() {
        return height;
    }

    byte[] getData() {
        return data;
    }

    int getCropX() {
        return cropX;
    }

    int getCropY() {
        return cropY;
    }

    int getCropWidth() {
        return cropWidth;
    }

    int getCropHeight() {
        return cropHeight;
    }
}
