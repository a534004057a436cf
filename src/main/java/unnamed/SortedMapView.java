/*
 * SortedSet view over the keys of a SortedMap. Comparator, first and last delegate to the map. The
 * range methods wrap the map's own range views in new views that share the same owner, so those
 * views track changes to the backing map.
 */
package unnamed;

import java.util.Comparator;
import java.util.SortedMap;
import java.util.SortedSet;

public class SortedMapView extends AbstractMapSet implements SortedSet {

    public final MapContainer owner;

    public SortedMap getMap() {
        return (SortedMap) this.map;
    }

    @Override
    public final Comparator comparator() {
        return this.getMap().comparator();
    }

    @Override
    public final Object first() {
        // Throws NoSuchElementException when the map is empty, per the SortedMap contract; last
        // behaves the same way.
        return this.getMap().firstKey();
    }

    @Override
    public SortedSet headSet(Object endElement) {
        return new SortedMapView(
                this.owner,
                this.getMap().headMap(endElement)
        );
    }

    @Override
    public final Object last() {
        return this.getMap().lastKey();
    }

    @Override
    public SortedSet subSet(Object fromElement, Object toElement) {
        // fromElement is inclusive and toElement exclusive, as for subMap; headSet excludes its
        // bound and tailSet includes it.
        return new SortedMapView(
                this.owner,
                this.getMap().subMap(fromElement, toElement)
        );
    }

    @Override
    public SortedSet tailSet(Object fromElement) {
        return new SortedMapView(
                this.owner,
                this.getMap().tailMap(fromElement)
        );
    }

    public SortedMapView(MapContainer owner, SortedMap map) {
        super(owner, map);
        this.owner = owner;
    }
}
