package unnamed;

import android.content.res.Resources;

import java.io.IOException;

/** Opens and closes the data of an Android resource id. */
public interface ResourceLoader {
    Object open(Resources.Theme theme, Resources resources, int resourceId);

    void close(Object data) throws IOException;

    Class getDataClass();
}
