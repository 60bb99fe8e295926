package unnamed;

/**
 * One part of a projection mesh: its vertex positions (three floats each), its texture
 * coordinates, and the primitive kind (1 triangle strip, 2 triangle fan, else triangles).
 */
public final class FeatureHandler {
  public final int primitiveKind;
  public final float[] vertices;
  public final float[] texCoords;

  public FeatureHandler(int primitiveKind, float[] vertices, float[] texCoords) {
    this.primitiveKind = primitiveKind;
    this.vertices = vertices;
    this.texCoords = texCoords;
  }
}
