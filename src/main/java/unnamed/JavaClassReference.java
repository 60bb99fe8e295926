/*
 * Wraps a Java Class as a class reference for use without Kotlin reflection. Equality and hash
 * code follow the wrapped class, toString notes that reflection is unavailable, and getMembers
 * always throws.
 */
package unnamed;

import java.util.Collection;

import kotlin.jvm.KotlinReflectionNotSupportedError;
import kotlin.jvm.internal.Intrinsics;

public final class JavaClassReference implements TargetClassProvider {
    public final Class jClass;

    public JavaClassReference(final Class value) {
        // Fails with NullPointerException on a null class before anything is stored.
        value.getClass();
        this.jClass = value;
    }

    @Override
    public Class getTargetClass() {
        return this.jClass;
    }

    /** Members need Kotlin reflection, which is not on the class path. */
    @Override
    public Collection getMembers() {
        throw new KotlinReflectionNotSupportedError();
    }

    public boolean equals(final Object o) {
        return o instanceof JavaClassReference && Intrinsics.areEqual(this.jClass, ((JavaClassReference)o).jClass);
    }

    public int hashCode() {
        return this.jClass.hashCode();
    }

    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append(this.jClass.toString());
        sb.append(" (Kotlin reflection is not available)");
        return sb.toString();
    }
}
