// Stand-in for Glide's Resource: a pooled resource that knows its size and can be recycled.
package unnamed;

public interface Resource {
    int getSize();

    Class getResourceClass();

    void recycle();

    Object get();
}
