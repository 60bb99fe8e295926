package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;

/**
 * An ObjectInputStream that resolves only the expected class, arrays and java.lang classes, so a
 * stream cannot make it load any other class.
 */
public final class RestrictedObjectInputStream extends ObjectInputStream {
    public final Class type;

    public RestrictedObjectInputStream(Class type, InputStream in) throws IOException {
        super(in);
        this.type = type;
    }

    @Override
    protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
        String name = desc.getName();
        if (name.equals(type.getName()) || name.startsWith("[") || name.startsWith("java.lang.")) {
            return super.resolveClass(desc);
        }
        throw new InvalidClassException(name, "unexpected class found in ObjectInputStream");
    }
}
