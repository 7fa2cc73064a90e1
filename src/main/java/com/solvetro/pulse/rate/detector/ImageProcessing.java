package com.solvetro.pulse.rate.detector;

public abstract class ImageProcessing {

    /**
     * Y plane is width*height bytes, then interleaved V,U pairs, one pair per 2x2 pixel block.
     */
    private static int decodeYUV420SPtoRedSum(byte[] yuv420sp, int width, int height) {
        if (yuv420sp == null) {
            return 0;
        }

        final int frameSize = width * height;
        int sum = 0;

        for (int j = 0, yp = 0; j < height; j++) {
            int uvp = frameSize + (j >> 1) * width;
            int u = 0;
            int v = 0;
            for (int i = 0; i < width; i++, yp++) {
                int y = (0xff & yuv420sp[yp]) - 16;
                if (y < 0)
                    y = 0;
                // A new V,U pair is read on even columns and shared by the next odd column.
                if ((i & 1) == 0) {
                    v = (0xff & yuv420sp[uvp++]) - 128;
                    u = (0xff & yuv420sp[uvp++]) - 128;
                }

                int y1192 = 1192 * y;
                int r = (y1192 + 1634 * v);
                int g = (y1192 - 833 * v - 400 * u);
                int b = (y1192 + 2066 * u);

                // Coefficients are scaled by 1024, so channels are clamped to 18 bits, 0..262143.
                r = r < 0 ? 0 : ((r > 262143) ? 262143 : r);
                g = g < 0 ? 0 : ((g > 262143) ? 262143 : g);
                b = b < 0 ? 0 : ((b > 262143) ? 262143 : b);

                int pixel = 0xff000000 | ((r << 6) & 0xff0000) | ((g >> 2) & 0xff00) | ((b >> 10) & 0xff);

                // This equals r >> 10; for y=235 and v=0, r=261048 and red=254.
                int red = (pixel >> 16) & 0xFF;

                sum += red;
            }
        }
        return sum;
    }

    /**
     * Decode a YUV frame and compute average red channel
     *
     * @param yuv420sp byte array containing the raw preview frame data in YUV 420 SP format
     * @param width    width of the frame
     * @param height   height of the frame
     * @return average red intensity
     */
    public static int decodeYUV420SPtoRedAvg(byte[] yuv420sp, int width, int height) {
        if (yuv420sp == null) {
            return 0;
        }
        final int frameSize = width * height;
        int sum = decodeYUV420SPtoRedSum(yuv420sp, width, height);
        // Integer division truncates; width or height of zero makes this throw
        // ArithmeticException.
        return (sum / frameSize);
    }
}
