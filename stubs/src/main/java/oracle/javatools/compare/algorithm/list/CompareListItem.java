/*
 * Stand-in for the JDeveloper IDE, written for this project from the
 * extension's calls; not the IDE's own code.
 */
package oracle.javatools.compare.algorithm.list;

/**
 * An item of a compared list: items match by <code>equals</code>, and a
 * matched pair is unchanged when <code>compareTo</code> gives 0.
 *
 * @param <T> the item type.
 */
public abstract class CompareListItem<T> implements Comparable<T> {
}
