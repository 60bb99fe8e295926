package unnamed;

public final class BoundFunctionPair implements Acceptor, Renderer {
    public final Object first;
    public final Object second;

    public BoundFunctionPair(Object obj, Object obj2) {
        this.first = obj;
        this.second = obj2;
    }

    @Override // unnamed.Acceptor
    public void invoke_2(Object obj) {
        PlaybackEvent event = (PlaybackEvent) this.first;
        LoadData loadData = (LoadData) this.second;
        MetricsCollector collector = (MetricsCollector)(PlaybackListener)obj;
        collector.getClass();
        PeriodId periodId = event.periodId;
        // Events without a period are ignored, and track types other than 0 to 3 leave every
        // pending format unchanged.
        if (periodId != null) {
            Format format = loadData.format;
            format.getClass();
            PendingFormat pending = new PendingFormat(format, loadData.selectionReason, collector.sessionTracker.sessionIdFor(event.timeline, periodId));
            int i = loadData.trackType;
            if (i == 0) {
                collector.pendingVideoFormat = pending;
            } else if (i == 1) {
                collector.pendingAudioFormat = pending;
            } else if (i == 2) {
                collector.pendingVideoFormat = pending;
            } else if (i == 3) {
                collector.pendingTextFormat = pending;
            }
        }
    }

    @Override // unnamed.Renderer
    public Object liftSource(CallbackDispatcher callbackDispatcher, ControllerInfo controllerInfo, int i) {
        Renderer renderer = (Renderer) this.first;
        CodecFilter codecFilter = (CodecFilter) this.second;
        // A released dispatcher gets an immediate result of -100 without calling the wrapped
        // renderer.
        if (callbackDispatcher.isReleased()) {
            Limit limit = new Limit(-100);
            return new ImmediateFuture(limit);
        }
        // The wrapped renderer's result is mapped with this dispatcher, controller and codec
        // filter.
        return Constants.transform((Result3) renderer.liftSource(callbackDispatcher, controllerInfo, i), new ResultMapper(callbackDispatcher, controllerInfo, codecFilter));
    }
}
