package unnamed;

import android.os.CancellationSignal;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Cancels a signal when the continuation it was registered on is cancelled. */
public final class CancelHandler implements Function1<Throwable, Unit> {
    public final CancellationSignal signal;

    public CancelHandler(CancellationSignal signal) {
        this.signal = signal;
    }

    @Override
    public Unit invoke(Throwable cause) {
        signal.cancel();
        return Unit.INSTANCE;
    }
}
