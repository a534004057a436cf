// Stand-in for ExoPlayer's track selector parameters builder: a copy of the overrides to edit.
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class SelectorParametersBuilder {

    public final Map<Object, Object> overrides = new HashMap<>();

    public SelectorParametersBuilder(SelectorParameters from) {
        if (from != null) {
            overrides.putAll(from.overrides);
        }
    }

    public SelectorParametersBuilder clearSelectionOverrides() {
        overrides.clear();
        return this;
    }
}
