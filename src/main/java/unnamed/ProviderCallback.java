package unnamed;

import java.util.concurrent.Executor;

/** The executor a credential provider reports on: it runs each report at once, on the calling thread. */
public final class ProviderCallback implements Executor {

    @Override
    public void execute(Runnable command) {
        command.run();
    }
}
