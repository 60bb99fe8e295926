/*
 * Computes colour-appearance viewing conditions once, in the static initializer, from the white
 * point, cone matrix and background luminance held by AddressUtils. The steps chain in order:
 * white cone responses, degree of adaptation d, per-channel factors rgbD, luminance adaptation fl,
 * background ratio n, then the achromatic response of white, aw. rgbD is stored by reference.
 */
package unnamed;

public final class ViewingConditions {
    /**
     * Default viewing conditions derived from the reference white point.
     */
    public static final ViewingConditions DEFAULT;

    static {
        float[] whitePoint = AddressUtils.whitePoint;
        float adaptingLuminance = (float) (AddressUtils.backgroundY() * 63.66197723675813 / 100.0);
        // Transform white point XYZ to 'cone'/'rgb' responses
        float[][] matrix = AddressUtils.coneMatrix;
        float rW = whitePoint[0] * matrix[0][0] + whitePoint[1] * matrix[0][1] + whitePoint[2] * matrix[0][2];
        float gW = whitePoint[0] * matrix[1][0] + whitePoint[1] * matrix[1][1] + whitePoint[2] * matrix[1][2];
        float bW = whitePoint[0] * matrix[2][0] + whitePoint[1] * matrix[2][1] + whitePoint[2] * matrix[2][2];

        float d = 1.0f - (float) Math.exp((-adaptingLuminance - 42.0f) / 92.0f) * 0.2777778f;
        // d is bounded to 0..1 and blends full adaptation with none for each channel: d = 1 gives
        // 100 / rW, and d = 0 gives 1.
        d = d > 1.0f ? 1.0f : (d < 0.0f ? 0.0f : d);

        float[] rgbD = new float[]{
                d * (100.0f / rW) + 1.0f - d,
                d * (100.0f / gW) + 1.0f - d,
                d * (100.0f / bW) + 1.0f - d
        };

        // k = 1 / (5L + 1) weights the two terms of fl; at L = 0, k is 1 and fl is 0, and as L
        // grows the cube-root term takes over.
        float k = 1.0f / (5.0f * adaptingLuminance + 1.0f);
        float k4 = k * k * k * k;
        float k4F = 1.0f - k4;
        float fl = (k4 * adaptingLuminance)
                + (0.1f * k4F * k4F * (float) Math.cbrt(adaptingLuminance * 5.0));

        // n is background Y over white Y; for example, n = 0.2 gives z = 1.48 + 0.447 = 1.927 and
        // nbb = 0.725 / 0.2^0.2 ≈ 1.0.
        float n = AddressUtils.backgroundY() / whitePoint[1];
        float z = 1.48f + (float) Math.sqrt(n);
        float nbb = 0.725f / (float) Math.pow(n, 0.2);
        float ncb = nbb;
        float[] rgbAFactors = new float[]{
                (float) Math.pow(rgbD[0] * fl * rW / 100.0, 0.42),
                (float) Math.pow(rgbD[1] * fl * gW / 100.0, 0.42),
                (float) Math.pow(rgbD[2] * fl * bW / 100.0, 0.42)
        };
        // Each channel is compressed as 400x / (x + 27.13), which stays below 400 for non-negative
        // x; aw then weights the channels 2, 1 and 0.05 and scales by nbb.
        float[] rgbA = new float[]{
                (400.0f * rgbAFactors[0]) / (rgbAFactors[0] + 27.13f),
                (400.0f * rgbAFactors[1]) / (rgbAFactors[1] + 27.13f),
                (400.0f * rgbAFactors[2]) / (rgbAFactors[2] + 27.13f)
        };
        float aw = (2.0f * rgbA[0] + rgbA[1] + 0.05f * rgbA[2]) * nbb;

        // c = 0.69 and nc = 1.0 are fixed; fLRoot is the fourth root of fl.
        DEFAULT = new ViewingConditions(
                n,
                aw,
                nbb,
                ncb,
                0.69f,
                1.0f,
                rgbD,
                fl,
                (float) Math.pow(fl, 0.25),
                z
        );
    }

    public final float n;
    public final float aw;
    public final float nbb;
    public final float ncb;
    public final float c;
    public final float nc;
    public final float[] rgbD;
    public final float fl;
    public final float fLRoot;
    public final float z;

    public ViewingConditions(
            float n,
            float aw,
            float nbb,
            float ncb,
            float c,
            float nc,
            float[] rgbD,
            float fl,
            float fLRoot,
            float z) {
        this.n = n;
        this.aw = aw;
        this.nbb = nbb;
        this.ncb = ncb;
        this.c = c;
        this.nc = nc;
        this.rgbD = rgbD;
        this.fl = fl;
        this.fLRoot = fLRoot;
        this.z = z;
    }
}
