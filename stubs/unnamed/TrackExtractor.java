// Stand-in for the recorder library's track writer type.
package unnamed;

public interface TrackExtractor {
}
