package camerax.internal;

import java.util.concurrent.Executor;

import core.OptionReader;
import core.OptionSet;

/**
 * Options for configuring the executors for doing generic background work.
 */
public interface BackgroundExecutorConfig extends OptionReader {
    // Option Declarations

    OptionSet.Key<Executor> backgroundExecutorOption =
            OptionSet.Key.of("camerax.core.thread.backgroundExecutor",
                    Executor.class);
}
