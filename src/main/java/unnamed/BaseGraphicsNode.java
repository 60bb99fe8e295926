/*
 * Abstract base for SVG nodes that carry a transform matrix and conditional-processing attributes,
 * which are sets of required features, extensions, formats and system languages, plus an href.
 * Each setter stores the given object by reference, and each getter returns that same field, so
 * callers share the set rather than getting a copy. The four sets and href start null and stay
 * null until set, and transform stays null until applyMatrix runs.
 */
package unnamed;

import android.graphics.Matrix;

import java.util.HashSet;
import java.util.Set;

public abstract class BaseGraphicsNode extends SvgElement implements Transformable, ConditionalNode
{
    public HashSet requiredFeatures;
    public String href;
    public HashSet requiredExtensions;
    public HashSet systemLanguage;
    public HashSet requiredFormats;
    public Matrix transform;
    
    /**
     * An attribute that was never set reads back as null rather than as an empty set, so consumers
     * must handle null.
     */
    public BaseGraphicsNode() {
        this.requiredFeatures = null;
        this.href = null;
        this.requiredExtensions = null;
        this.systemLanguage = null;
        this.requiredFormats = null;
    }
    
    @Override
    public final Set getRequiredExtensions() {
        return this.requiredExtensions;
    }
    
    @Override
    public final String getHref() {
        return this.href;
    }
    
    @Override
    public final void setRequiredFeatures(final HashSet requiredFeatures) {
        this.requiredFeatures = requiredFeatures;
    }
    
    @Override
    public final Set getRequiredFeatures() {
        return this.requiredFeatures;
    }
    
    @Override
    public final void setRequiredFormats(final HashSet requiredFormats) {
        this.requiredFormats = requiredFormats;
    }
    
    @Override
    public final void setHref(final String href) {
        this.href = href;
    }
    
    @Override
    public final void setSystemLanguage(final HashSet systemLanguage) {
        this.systemLanguage = systemLanguage;
    }
    
    @Override
    public final void setRequiredExtensions(final HashSet requiredExtensions) {
        this.requiredExtensions = requiredExtensions;
    }
    
    /**
     * Replaces any earlier transform rather than combining with it, and keeps the caller's Matrix
     * object itself.
     */
    @Override
    public final void applyMatrix(final Matrix transform) {
        this.transform = transform;
    }
    
    @Override
    public final Set getSystemLanguage() {
        return this.systemLanguage;
    }
    
    @Override
    public final Set getRequiredFormats() {
        return this.requiredFormats;
    }
}
