// Stand-in for ExoPlayer's DefaultTrackSelector: holds the current selection parameters.
package unnamed;

public class AdaptiveTrackSelector {

    public SelectorParameters parameters = new SelectorParameters(new SelectorParametersBuilder(null));

    public SelectorParametersBuilder buildUponParameters() {
        return new SelectorParametersBuilder(parameters);
    }

    public void setParameters(SelectorParameters parameters) {
        // Only stores them; ExoPlayer also invalidates the selection.
        this.parameters = parameters;
    }
}
