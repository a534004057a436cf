/*
 * Holder for one list, stored as given with no copy or checks.
 */
package unnamed;

import java.util.List;

public final class ItemList {

    public final List items;

    public ItemList(List items) {
        this.items = items;
    }
}
