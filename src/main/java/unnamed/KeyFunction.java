package unnamed;

/** Gives the int sort key of an object (a codec's score, for instance). */
public interface KeyFunction {
    int classifyCodec(Object object);

    default int extractKey(Object object) {
        return classifyCodec(object);
    }
}
