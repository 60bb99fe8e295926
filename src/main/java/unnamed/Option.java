/*
 * A keyed option with a default value and an updater. Equality and hashing use only the key, so
 * two options with the same key count as the same option even when their defaults or updaters
 * differ.
 */
package unnamed;

import android.text.TextUtils;

public final class Option {
    public final Object defaultValue;
    public final Updater updater;
    public final String key;
    public volatile byte[] keyBytes;

    public Option(String key, Object defaultValue, Updater updater) {
        // TextUtils.isEmpty is true for both null and "", so both kinds of key are rejected.
        if (TextUtils.isEmpty(key)) {
            Log2.throwIllegalArgument("Must not be null or empty");
            throw null;
        }

        this.key = key;
        this.defaultValue = defaultValue;
        this.updater = updater;
    }

    /**
     * Options made here share the single DEFAULT_UPDATER instance.
     */
    public static Option of(String key, Object defaultValue) {
        return new Option(key, defaultValue, DEFAULT_UPDATER);
    }

    @Override
    public final boolean equals(Object other) {
        return other instanceof Option && this.key.equals(((Option) other).key);
    }

    @Override
    public final int hashCode() {
        return this.key.hashCode();
    }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("Option{key='");
      builder.append(this.key);
      builder.append("'}");
      return builder.toString();
   }

    /**
     * One pool with capacity 8, shared by every Option built through of().
     */
    public static final BoundedPool DEFAULT_UPDATER = new BoundedPool(8);
}
