/*
 * The state moves from SUCCESS to PREVIEW when a frame is requested, back to SUCCESS when text is
 * found, and to DONE on quit. In PREVIEW, each failed decode asks for another frame and each focus
 * message re-arms auto focus. In SUCCESS both loops pause until restart_preview arrives, and DONE
 * stops them for good. Frames travel from CameraManager to DecodeHandler on the decode thread and
 * back to this handler, so the ImageScanner is touched only by the worker thread.
 */
package com.zbar.lib.decode;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.sap.SAPHD.R;
import com.zbar.lib.CaptureActivity;
import com.zbar.lib.camera.CameraManager;

import net.sourceforge.zbar.Image;
import net.sourceforge.zbar.ImageScanner;
import net.sourceforge.zbar.Symbol;

/**
 * Runs the scan loop of CaptureActivity on the main thread: starts the preview, asks for one
 * preview frame at a time, has it decoded on a worker thread, hands decoded text to
 * CaptureActivity.handleScanResult and asks for the next frame when nothing was found.
 */
public final class CaptureActivityHandler extends Handler {

    private enum State {
        PREVIEW, SUCCESS, DONE
    }

    private final CaptureActivity activity;
    private final HandlerThread decodeThread;
    private final DecodeHandler decodeHandler;
    private State state;

    public CaptureActivityHandler(CaptureActivity activity) {
        this.activity = activity;
        decodeThread = new HandlerThread("decode");
        decodeThread.start();
        decodeHandler = new DecodeHandler(decodeThread.getLooper(), activity, this);
        // Starts as SUCCESS only so the guard in restartPreviewAndDecode lets the first request
        // through.
        state = State.SUCCESS;
        // Preview must be running first, because CameraManager ignores frame and focus requests
        // otherwise.
        CameraManager.getInstance().startPreview();
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case R.id.auto_focus:
                // Focus is re-requested only while decoding, so after a result or quit the focus
                // loop stops at its next message.
                if (state == State.PREVIEW) {
                    CameraManager.getInstance().requestAutoFocus(this, R.id.auto_focus);
                }
                break;
            case R.id.restart_preview:
                restartPreviewAndDecode();
                break;
            case R.id.decode_succeeded:
                // Leaving PREVIEW stops a queued auto-focus message from starting another focus;
                // scanning resumes only on restart_preview.
                state = State.SUCCESS;
                activity.handleScanResult((String) message.obj);
                break;
            case R.id.decode_failed:
                // A failure that arrives after quit does not ask for another frame.
                if (state != State.DONE) {
                    state = State.PREVIEW;
                    CameraManager.getInstance().requestPreviewFrame(decodeHandler, R.id.decode);
                }
                break;
        }
    }

    public void quit() {
        // Set first so messages still in flight do not restart the loops.
        state = State.DONE;
        CameraManager.getInstance().closeDriver();
        decodeThread.quit();
        try {
            // Waits at most 500 ms for the decode thread to finish its current frame. An interrupt
            // is passed on by restoring the thread's interrupt flag.
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        // Drops results and timers already queued, so none of them reaches the activity after
        // quit.
        removeMessages(R.id.decode_succeeded);
        removeMessages(R.id.decode_failed);
        removeMessages(R.id.auto_focus);
        removeMessages(R.id.restart_preview);
    }

    private void restartPreviewAndDecode() {
        if (state == State.SUCCESS) {
            state = State.PREVIEW;
            CameraManager.getInstance().requestPreviewFrame(decodeHandler, R.id.decode);
            CameraManager.getInstance().requestAutoFocus(this, R.id.auto_focus);
        }
    }

    /** Decodes preview frames inside the crop rectangle the activity set. */
    private static final class DecodeHandler extends Handler {
        private final CaptureActivity activity;
        private final Handler resultHandler;
        private final ImageScanner scanner = new ImageScanner();

        DecodeHandler(Looper looper, CaptureActivity activity, Handler resultHandler) {
            super(looper);
            this.activity = activity;
            this.resultHandler = resultHandler;
        }

        @Override
        public void handleMessage(Message message) {
            if (message.what == R.id.decode) {
                decode((byte[]) message.obj, message.arg1, message.arg2);
            }
        }

        /** The frame comes in the camera's landscape orientation; it is turned to portrait first. */
        private void decode(byte[] data, int width, int height) {
            // Only the first width*height bytes are read, which in NV21 are the luminance plane.
            // Each pixel (x, y) moves to row x, column height-1-y of an image height pixels wide,
            // a clockwise quarter turn. For width 4 and height 2, pixel (0, 0) lands at index 0*2
            // + 2 - 0 - 1 = 1.
            byte[] rotated = new byte[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    rotated[x * height + height - y - 1] = data[x + y * width];
                }
            }
            // Width and height are swapped to match the turned frame. Y800 is 8-bit greyscale,
            // which matches the luminance bytes.
            Image barcode = new Image(height, width, "Y800");
            barcode.setData(rotated);
            // The crop is applied only when the activity reports a positive size; a zero size
            // scans the whole frame.
            if (activity.getCropWidth() > 0 && activity.getCropHeight() > 0) {
                barcode.setCrop(activity.getCropLeft(), activity.getCropTop(), activity.getCropWidth(),
                        activity.getCropHeight());
            }
            String text = null;
            if (scanner.scanImage(barcode) != 0) {
                for (Symbol symbol : scanner.getResults()) {
                    // When several codes are found, the last result wins.
                    text = symbol.getData();
                }
            }
            if (text != null) {
                Message.obtain(resultHandler, R.id.decode_succeeded, text).sendToTarget();
            } else {
                Message.obtain(resultHandler, R.id.decode_failed).sendToTarget();
            }
        }
    }
}
