/*
 * Builds the main-thread coroutine dispatcher stored in Main, once, when the class loads. It reads
 * a service-loader system property, gathers dispatcher factories from a fixed one-element list and
 * keeps the first. It then wraps the main Looper in a Handler-based HandlerContext. If no factory
 * is found or no main looper exists, it calls throwIllegalState instead of building the
 * dispatcher.
 */
package unnamed;

import android.os.Looper;

import androidx.core.os.HandlerCompat;

import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;
import kotlinx.coroutines.android.AndroidDispatcherFactory;
import kotlinx.coroutines.android.HandlerContext;
import kotlinx.coroutines.android.HandlerDispatcher;

import java.util.Arrays;
import java.util.Iterator;
import java.util.ServiceConfigurationError;

public abstract class MainDispatcherLoader {
    public static final HandlerDispatcher Main;

    static {
        int processors = ProcessorCount.processorCount;
        Object factory = null;
        String property = null;
        try {
            // A SecurityException here leaves property null, which is handled the same as an unset
            // property.
            property = System.getProperty("kotlinx.coroutines.fast.service.loader");
        } catch (SecurityException e) {
        }
        if (property != null) {
            Boolean.parseBoolean(property);
        }
        Iterator iterator;
        try {
            // The source list always holds exactly one AndroidDispatcherFactory.
            iterator = Arrays.asList(new AndroidDispatcherFactory[]{new AndroidDispatcherFactory()}).iterator();
        } catch (Throwable e) {
            // Any failure while building the factory list is rethrown as a
            // ServiceConfigurationError that carries the original cause.
            throw new ServiceConfigurationError(e.getMessage(), e);
        }
        Sequence sequence = SequencesKt.asSequence(iterator);
        // The sequence is turned into a full list before any factory is picked.
        Iterator factories = SequencesKt.toList(new OneShotSequence(sequence)).iterator();
        if (factories.hasNext()) {
            factory = factories.next();
            // Further factories are consumed, the first one is used
            while (factories.hasNext()) {
                factories.next();
            }
        }
        HandlerDispatcher main = null;
        if (factory != null) {
            Looper mainLooper = Looper.getMainLooper();
            if (mainLooper != null) {
                // createAsync gives a Handler whose messages are not held back by synchronous
                // barriers on the main looper.
                main = new HandlerContext(HandlerCompat.createAsync(mainLooper), null);
            } else {
                TypedDispatcher.throwIllegalState("The main looper is not available");
            }
        } else {
            TypedDispatcher.throwIllegalState("Module with the Main dispatcher is missing. Add dependency providing the Main dispatcher, e.g. 'kotlinx-coroutines-android' and ensure it has the same version as 'kotlinx-coroutines-core'");
        }
        Main = main;
    }
}
