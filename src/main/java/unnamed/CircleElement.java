/*
 * BaseGraphicsNode subclass reporting the type name "circle", with three public fields of type
 * com.caverock.androidsvg.a.
 */
package unnamed;

public final class CircleElement extends BaseGraphicsNode {

    public com.caverock.androidsvg.a outlinePaint;
    public com.caverock.androidsvg.a strokePaint;
    public com.caverock.androidsvg.a fillPaint;

    @Override
    public final String getTypeName() {
        return "circle";
    }
}
