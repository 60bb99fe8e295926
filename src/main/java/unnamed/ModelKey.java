/*
 * Wraps a non-null model so it can key a cache. equals and hashCode compare byte arrays by content
 * and other models by their own equals, and updateDigest feeds the matching bytes into a
 * MessageDigest.
 */
package unnamed;

import java.security.MessageDigest;

/** Cache key of a model object (a Uri, a byte array...): equal models give equal keys. */
public final class ModelKey implements CacheKey2 {
    public final Object model;

    public ModelKey(Object model) {
        this.model = java.util.Objects.requireNonNull(model, "Argument must not be null");
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof ModelKey)) {
            return false;
        }
        Object otherModel = ((ModelKey) other).model;
        // Object.equals compares arrays by identity, so two arrays with equal bytes would
        // otherwise count as different keys.
        if (model instanceof byte[] && otherModel instanceof byte[]) {
            return java.util.Arrays.equals((byte[]) model, (byte[]) otherModel);
        }
        return model.equals(otherModel);
    }

    @Override
    public int hashCode() {
        return model instanceof byte[] ? java.util.Arrays.hashCode((byte[]) model) : model.hashCode();
    }

    @Override
    public void updateDigest(MessageDigest messageDigest) {
        // A byte array is digested as it is; any other model is digested as its toString text,
        // encoded with CHARSET_UTF8.
        messageDigest.update(model instanceof byte[] ? (byte[]) model : model.toString().getBytes(CHARSET_UTF8));
    }

    @Override
    public String toString() {
        return "ModelKey{model=" + model + '}';
    }
}
