/*
 * Stand-in for the JDeveloper IDE, written for this project from the
 * extension's calls; not the IDE's own code.
 */
package oracle.javatools.compare.algorithm.list;

import oracle.javatools.compare.CompareContributor;

/**
 * A contributor of a list of items.
 */
public abstract class ListCompareContributor extends CompareContributor {
    /**
     * Returns the contributed list.
     *
     * @return the list.
     */
    protected abstract CompareList getCompareListImpl();
}
