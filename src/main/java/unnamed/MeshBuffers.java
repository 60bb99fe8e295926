/*
 * Wraps a loaded feature's vertex and texture-coordinate arrays in float buffers, along with a
 * vertex count and a primitive type code.
 */
package unnamed;

import java.nio.FloatBuffer;

public final class MeshBuffers {
    public final FloatBuffer vertexBuffer;
    public final FloatBuffer texCoordBuffer;
    public final int vertexCount;
    public final int primitiveType;

    public MeshBuffers(FeatureHandler loadedFeature) {
        float[] verts = (float[]) loadedFeature.vertices;
        // Three floats per vertex: 9 floats give 3 vertices, and a leftover 1 or 2 floats is
        // dropped.
        this.vertexCount = verts.length / 3;
        this.vertexBuffer = AddressUtils.toFloatBuffer(verts);
        this.texCoordBuffer = AddressUtils.toFloatBuffer((float[]) loadedFeature.texCoords);
        switch (loadedFeature.primitiveKind) {
            case 1:
                this.primitiveType = 5;
                break;
            case 2:
                this.primitiveType = 6;
                break;
            default:
                this.primitiveType = 4;
                break;
        }
    }
}
