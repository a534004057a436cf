// Stand-in for ExoPlayer's track selector parameters: the overrides a builder held.
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class SelectorParameters {

    public final Map<Object, Object> overrides;

    public SelectorParameters(SelectorParametersBuilder builder) {
        overrides = new HashMap<>(builder.overrides);
    }
}
