package unnamed;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;

/**
 * Stand-in for a multimap's key-set view: the keys of the map, read and removed through it.
 */
public abstract class AbstractMapSet extends AbstractSet {
    public final Map map;

    public AbstractMapSet(MapContainer owner, Map map) {
        this.map = map;
    }

    @Override
    public Iterator iterator() {
        return map.keySet().iterator();
    }

    @Override
    public int size() {
        return map.size();
    }

    @Override
    public boolean contains(Object key) {
        return map.containsKey(key);
    }

    @Override
    public boolean remove(Object key) {
        return map.keySet().remove(key);
    }
}
