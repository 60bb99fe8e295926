package unnamed;

import androidx.lifecycle.ViewModel;

/** Creates the view model of a class. */
public interface ScopedModelFactory {
    ViewModel createConverter(Class modelClass);
}
