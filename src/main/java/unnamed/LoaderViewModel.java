package unnamed;

import androidx.collection.SparseArrayCompat;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

/**
 * The loader registry kept in a ViewModelStore for AudioSelection's LoaderManager role (type 3), whose
 * dump prints it. The library keeps the same state private in androidx.loader, so the role holds its own
 * copy: loader infos by id, each with its loader, observer, data and active count.
 */
public final class LoaderViewModel extends ViewModel {
    /** Makes the registry when a ViewModelStore has none yet. */
    public static final ViewModelProvider.Factory FACTORY = new ViewModelProvider.Factory() {
        @Override
        @SuppressWarnings("unchecked")
        public <T extends ViewModel> T create(Class<T> modelClass) {
            return (T) new LoaderViewModel();
        }
    };

    /** Loader infos by loader id. */
    public final SparseArrayCompat<Info> c = new SparseArrayCompat<>(10);

    /** One registered loader: l the loader, n its observer, e the data (NOT_SET until delivered), c the active count. */
    public static final class Info {
        /** The data value before any was set. */
        public static final Object NOT_SET = new Object();
        public TaskLoader l;
        public Observer n;
        public Object e = NOT_SET;
        public int c;
    }

    /**
     * A loader's state: a the completion listener, b started, c abandoned, d reset, e content changed,
     * g the running load task, h the task being cancelled.
     */
    public static final class TaskLoader {
        public Object a;
        public boolean b;
        public boolean c;
        public boolean d;
        public boolean e;
        public Object g;
        public Object h;
    }

    /** The observer handing a loader's data to its callbacks; e tells whether data was delivered. */
    public static final class Observer {
        public boolean e;
    }
}
