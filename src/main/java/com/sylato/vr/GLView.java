/*
 * GLSurfaceView that draws on demand with OpenGL ES 2. Callers hand frames to YuvRenderer.update,
 * which copies the three planes into direct buffers under the renderer's lock and requests a
 * render. On the GL thread, onDrawFrame uploads those buffers as textures under the same lock and
 * draws one quad over the whole view. getYUVByBitmap produces the same planar layout from a
 * bitmap.
 */
package com.sylato.vr;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Shows planar YUV 4:2:0 video frames; the Y, U and V planes go to three luminance textures and a
 * fragment shader turns them into RGB.
 */
public class GLView extends GLSurfaceView {

    private final YuvRenderer mRenderer;

    public GLView(Context context) {
        this(context, null);
    }

    public GLView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Must come before setRenderer, which fixes the context version.
        setEGLContextClientVersion(2);
        mRenderer = new YuvRenderer(this);
        setRenderer(mRenderer);
        // Frames are drawn only when update calls requestRender; this call is valid only after
        // setRenderer.
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    public YuvRenderer getRenderer() {
        return mRenderer;
    }

    /**
     * The bitmap as planar YUV 4:2:0 (BT.601 video range): the luma plane, one byte per pixel, comes
     * first, followed by the U and V planes.
     */
    public static byte[] getYUVByBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] argb = new int[width * height];
        bitmap.getPixels(argb, 0, width, 0, 0, width, height);
        // Chroma sizes round up so that odd edges still get a sample. A 5×3 bitmap has 15 luma
        // bytes and 3×2 = 6 bytes each for U and V, 27 in all.
        int chromaWidth = (width + 1) / 2;
        int chromaHeight = (height + 1) / 2;
        int uStart = width * height;
        int vStart = uStart + chromaWidth * chromaHeight;
        byte[] yuv = new byte[vStart + chromaWidth * chromaHeight];
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                int pixel = argb[row * width + col];
                int r = (pixel >> 16) & 0xff;
                int g = (pixel >> 8) & 0xff;
                int b = pixel & 0xff;
                // Integer BT.601 luma: white gives ((220×255+128)>>8)+16 = 235, and black gives
                // 16.
                yuv[row * width + col] = (byte) (((66 * r + 129 * g + 25 * b + 128) >> 8) + 16);
                // Each 2×2 block takes its chroma from its top-left pixel only, without averaging,
                // and alpha is ignored throughout.
                if ((row & 1) == 0 && (col & 1) == 0) {
                    int chroma = (row >> 1) * chromaWidth + (col >> 1);
                    yuv[uStart + chroma] = (byte) (((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128);
                    yuv[vStart + chroma] = (byte) (((112 * r - 94 * g - 18 * b + 128) >> 8) + 128);
                }
            }
        }
        return yuv;
    }

    public static class YuvRenderer implements GLSurfaceView.Renderer {

        private static final String VERTEX_SHADER =
                "attribute vec4 aPosition;\n"
                + "attribute vec2 aTexCoord;\n"
                + "varying vec2 vTexCoord;\n"
                + "void main() {\n"
                + "  gl_Position = aPosition;\n"
                + "  vTexCoord = aTexCoord;\n"
                + "}\n";

        /**
         * Inverts the video-range BT.601 mapping. Luma is stretched by 1.164 after removing the
         * 16/256 offset, and U and V are centred on 0.5. Y = 235 with neutral chroma comes out
         * near 1.0, white.
         */
        private static final String FRAGMENT_SHADER =
                "precision mediump float;\n"
                + "varying vec2 vTexCoord;\n"
                + "uniform sampler2D texY;\n"
                + "uniform sampler2D texU;\n"
                + "uniform sampler2D texV;\n"
                + "void main() {\n"
                + "  float y = 1.164 * (texture2D(texY, vTexCoord).r - 0.0625);\n"
                + "  float u = texture2D(texU, vTexCoord).r - 0.5;\n"
                + "  float v = texture2D(texV, vTexCoord).r - 0.5;\n"
                + "  gl_FragColor = vec4(y + 1.596 * v, y - 0.391 * u - 0.813 * v, y + 2.018 * u, 1.0);\n"
                + "}\n";

        private static final float[] VERTICES = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
        /**
         * t is 1 at the bottom vertices and 0 at the top, so the first row of each plane appears
         * at the top of the view.
         */
        private static final float[] TEX_COORDS = {0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f};

        private final GLSurfaceView mView;
        private final FloatBuffer mVertexBuffer = floatBuffer(VERTICES);
        private final FloatBuffer mTexCoordBuffer = floatBuffer(TEX_COORDS);
        /**
         * Texture ids for Y, U and V, in the same order as texture units 0, 1 and 2.
         */
        private final int[] mTextures = new int[3];
        private int mProgram;
        private int mViewWidth;
        private int mViewHeight;

        private int mVideoWidth;
        private int mVideoHeight;
        private ByteBuffer mY;
        private ByteBuffer mU;
        private ByteBuffer mV;

        YuvRenderer(GLSurfaceView view) {
            mView = view;
        }

        /**
         * Takes one planar YUV 4:2:0 frame (colour format 19) and asks the view to draw it.
         */
        public void update(int width, int height, byte[] yuv, int colorFormat) {
            // The lock keeps onDrawFrame from uploading while the planes are being overwritten.
            synchronized (this) {
                int ySize = width * height;
                int chromaSize = ((width + 1) / 2) * ((height + 1) / 2);
                // Buffers are reallocated only when the size changes. At 640×480 there are 307200
                // luma bytes and 76800 per chroma plane, so yuv must hold at least 460800 bytes or
                // put throws IndexOutOfBoundsException.
                if (width != mVideoWidth || height != mVideoHeight) {
                    mVideoWidth = width;
                    mVideoHeight = height;
                    mY = ByteBuffer.allocateDirect(ySize);
                    mU = ByteBuffer.allocateDirect(chromaSize);
                    mV = ByteBuffer.allocateDirect(chromaSize);
                }
                mY.clear();
                // Rewinding to 0 after each put lets glTexImage2D read the plane from its start.
                mY.put(yuv, 0, ySize).position(0);
                mU.clear();
                mU.put(yuv, ySize, chromaSize).position(0);
                mV.clear();
                mV.put(yuv, ySize + chromaSize, chromaSize).position(0);
            }
            mView.requestRender();
        }

        /**
         * Runs again whenever the EGL context is recreated, which discards earlier programs and
         * textures, so they are built here rather than in the constructor.
         */
        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            mProgram = GLES20.glCreateProgram();
            GLES20.glAttachShader(mProgram, loadShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
            GLES20.glAttachShader(mProgram, loadShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER));
            GLES20.glLinkProgram(mProgram);
            GLES20.glGenTextures(3, mTextures, 0);
            for (int texture : mTextures) {
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
                // ES 2.0 samples textures whose sides are not powers of two, such as a
                // 3-pixel-wide chroma plane, only with clamp-to-edge wrapping and no mipmaps.
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            }
            GLES20.glClearColor(0f, 0f, 0f, 1f);
        }

        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height) {
            mViewWidth = width;
            mViewHeight = height;
        }

        @Override
        public void onDrawFrame(GL10 gl) {
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            synchronized (this) {
                // Before the first update there is nothing to upload, so the view stays cleared to
                // black.
                if (mY == null) {
                    return;
                }
                // The quad fills the whole view, so the picture is stretched to the view's aspect
                // ratio.
                GLES20.glViewport(0, 0, mViewWidth, mViewHeight);
                // The program must be in use before upload, because glUniform1i sets the sampler
                // on the current program.
                GLES20.glUseProgram(mProgram);
                // Rows are tightly packed. With the default alignment of 4, a plane 3 bytes wide
                // would be read with skewed rows.
                GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
                int chromaWidth = (mVideoWidth + 1) / 2;
                int chromaHeight = (mVideoHeight + 1) / 2;
                upload(0, "texY", mVideoWidth, mVideoHeight, mY);
                upload(1, "texU", chromaWidth, chromaHeight, mU);
                upload(2, "texV", chromaWidth, chromaHeight, mV);
            }
            int position = GLES20.glGetAttribLocation(mProgram, "aPosition");
            int texCoord = GLES20.glGetAttribLocation(mProgram, "aTexCoord");
            GLES20.glEnableVertexAttribArray(position);
            GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, mVertexBuffer);
            GLES20.glEnableVertexAttribArray(texCoord);
            GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 0, mTexCoordBuffer);
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
            GLES20.glDisableVertexAttribArray(position);
            GLES20.glDisableVertexAttribArray(texCoord);
        }

        private void upload(int unit, String sampler, int width, int height, ByteBuffer plane) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + unit);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextures[unit]);
            // Re-specifies the texture every frame, so a change of video size needs no separate
            // handling.
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, width, height, 0,
                    GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, plane);
            GLES20.glUniform1i(GLES20.glGetUniformLocation(mProgram, sampler), unit);
        }

        private static int loadShader(int type, String source) {
            int shader = GLES20.glCreateShader(type);
            GLES20.glShaderSource(shader, source);
            GLES20.glCompileShader(shader);
            return shader;
        }

        private static FloatBuffer floatBuffer(float[] values) {
            // A direct buffer in native byte order, 4 bytes per float, because
            // glVertexAttribPointer reads this memory directly at draw time.
            FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4)
                    .order(ByteOrder.nativeOrder()).asFloatBuffer();
            buffer.put(values).position(0);
            return buffer;
        }
    }
}
