package unnamed;

/**
 * Stand-in for a multimap that owns key-set views of its map.
 */
public interface MapContainer {
}
