// Stand-in for Glide's RequestManager: records the frame targets it clears.
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class RequestManager {
    public final List<FrameTarget> cleared = new ArrayList<>();

    public void clear(FrameTarget target) {
        // Only records; Glide also cancels the target's request.
        cleared.add(target);
    }
}
