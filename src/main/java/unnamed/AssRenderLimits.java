package unnamed;

/**
 * The largest frame libass renders subtitles into, as a pixel count (2073600 is 1920x1080). A
 * larger video size is scaled down, keeping its aspect ratio.
 */
public final class AssRenderLimits {
    public final int maxPixels;

    public AssRenderLimits(int maxPixels) {
        this.maxPixels = maxPixels;
    }

    /** Returns {width, height} scaled down so that width * height stays within maxPixels. */
    public int[] fit(int width, int height) {
        long pixels = (long) width * height;
        if (width <= 0 || height <= 0 || pixels <= maxPixels) {
            return new int[] {width, height};
        }
        double scale = Math.sqrt((double) maxPixels / pixels);
        return new int[] {Math.max(1, (int) (width * scale)), Math.max(1, (int) (height * scale))};
    }
}
