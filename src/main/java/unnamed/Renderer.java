package unnamed;

/**
 * A session command run for a controller: it returns the command's (future) result. Implementers
 * give the command under one of the names the session code uses; each name hands on to the next,
 * round to the first, so a call under any name reaches the implemented one.
 */
public interface Renderer {
    default Object render(CallbackDispatcher dispatcher, ControllerInfo controller, int sequence) {
        return liftSource(dispatcher, controller, sequence);
    }

    default Object liftSource(CallbackDispatcher dispatcher, ControllerInfo controller, int sequence) {
        return invokeMapped(dispatcher, controller, sequence);
    }

    default Object invokeMapped(CallbackDispatcher dispatcher, ControllerInfo controller, int sequence) {
        return runJob(dispatcher, controller, sequence);
    }

    default Object runJob(CallbackDispatcher dispatcher, ControllerInfo controller, int sequence) {
        return resolveValue(dispatcher, controller, sequence);
    }

    default Object resolveValue(CallbackDispatcher dispatcher, ControllerInfo controller, int sequence) {
        return unsupported(dispatcher, controller, sequence);
    }

    default Object unsupported(CallbackDispatcher dispatcher, ControllerInfo controller, int sequence) {
        return createInstance(dispatcher, controller, sequence);
    }

    default Object createInstance(CallbackDispatcher dispatcher, ControllerInfo controller, int sequence) {
        return run(dispatcher, controller, sequence);
    }

    default Object run(CallbackDispatcher dispatcher, ControllerInfo controller, int sequence) {
        return render(dispatcher, controller, sequence);
    }
}
