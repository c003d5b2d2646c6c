package camerax.internal;

import java.util.concurrent.Executor;

import core.OptionReader;
import core.OptionSet;

/**
 * Options for configuring the executors for doing IO-bound background work.
 */
public interface IoExecutorConfig extends OptionReader {

    // Option Declarations:

    OptionSet.Key<Executor> ioExecutorOption = OptionSet.Key.of(
            "camerax.core.io.ioExecutor", Executor.class);
}
