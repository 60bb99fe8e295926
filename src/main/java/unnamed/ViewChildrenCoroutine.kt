package unnamed

import android.view.View
import android.view.ViewGroup
import kotlin.sequences.Sequence

// Yields the view itself, followed by all of its descendants.
fun viewChildren(view: View): Sequence<View> = sequence {
    yield(view)
    // Leaf views have no descendants, so only the view itself is yielded.
    if (view is ViewGroup) {
        yieldAll(ViewTreeIterator(ViewGroupChildIterator(view)))
    }
}
