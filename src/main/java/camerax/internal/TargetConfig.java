package camerax.internal;

import core.OptionReader;
import core.OptionSet;

/**
 * Configuration holding the name and class of a target.
 *
 * @param <T> The content type of the target.
 */
public interface TargetConfig<T> extends OptionReader {

    // Option Declarations:

    OptionSet.Key<String> OPTION_TARGET_NAME =
            OptionSet.Key.of("camerax.core.target.name", String.class);
    /**
     * Class<?> has no class literal of its own, so the raw Class.class is passed for this key.
     */
    OptionSet.Key<Class<?>> OPTION_TARGET_CLASS =
            OptionSet.Key.of("camerax.core.target.class", Class.class);

    /**
     * Returns the name of the target.
     */
    String getTargetNameOrDefault(String valueIfMissing);

}
