/*
 * Stand-in for the JDeveloper IDE, written for this project from the
 * extension's calls; not the IDE's own code.
 */
package oracle.javatools.compare.algorithm.list;

import java.util.ArrayList;
import java.util.List;

/**
 * The items of one side of a list compare, in order.
 */
public class CompareList {
    private final List<CompareListItem<?>> _items = new ArrayList<CompareListItem<?>>();

    public void addItem(final CompareListItem<?> item) {
        _items.add(item);
    }

    List<CompareListItem<?>> getItems() {
        return _items;
    }
}
