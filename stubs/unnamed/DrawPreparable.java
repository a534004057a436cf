// Stand-in for Glide's Initializable: a resource that can be readied before it is drawn.
package unnamed;

public interface DrawPreparable {
    void prepareToDraw();
}
