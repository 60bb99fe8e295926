package unnamed;

/** Reads packed matrices, the inverse of NameUtils.packTable. */
public final class MatrixCodec {
    private MatrixCodec() {
    }

    /**
     * Fills matrices[layer][row][col] from one unsigned byte per entry starting at offset, row by
     * row, then column, then layer; when triangular, entries below the diagonal are not stored and
     * are set to 0. Returns the number of bytes read.
     */
    public static int decodeMatrices(short[][][] matrices, byte[] bytes, int offset, boolean triangular) {
        int layers = matrices.length;
        int rows = matrices[0].length;
        int cols = matrices[0][0].length;
        int pos = offset;
        for (int row = 0; row < rows; row++) {
            for (int col = 0; col < cols; col++) {
                for (int layer = 0; layer < layers; layer++) {
                    if (triangular && row > col) {
                        matrices[layer][row][col] = 0;
                    } else {
                        matrices[layer][row][col] = (short) (bytes[pos++] & 255);
                    }
                }
            }
        }
        return pos - offset;
    }
}
