/*
 * Interface with three setters, each taking an int and a float.
 */
package unnamed;

public interface FloatParameterSetter {
    void updateFloat(int i, float f);

    void setAbsoluteFloat(int i, float f);

    void setFloat(int i, float f);
}
