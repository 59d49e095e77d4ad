/*
 * Stand-in for the JDeveloper IDE, written for this project from the
 * extension's calls; not the IDE's own code.
 */
package oracle.javatools.compare.algorithm.list;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.javatools.compare.CompareDifference;
import oracle.javatools.compare.CompareFailedException;
import oracle.javatools.compare.CompareModel;
import oracle.javatools.compare.algorithm.sequence.SequenceCompareDifference;

/**
 * Compares two lists item by item: one difference per item.
 */
public class ListCompareAlgorithm {
    private boolean _emitNoChangeDifferences;

    /**
     * Sets whether matched items that are unchanged get a difference of their own.
     *
     * @param emit <code>true</code> to emit them.
     */
    public void setEmitNoChangeDifferences(final boolean emit) {
        _emitNoChangeDifferences = emit;
    }

    /**
     * Compares two lists. Each item of the first list matches the item of the second list that it
     * <code>equals</code>, wherever each stands; a matched pair is unchanged or changed by
     * <code>compareTo</code>; the others are deletions (second length 0) or additions (first length 0).
     *
     * @param first the first list.
     * @param second the second list.
     *
     * @return the model of the differences.
     *
     * @throws CompareFailedException if the lists cannot be compared.
     */
    @SuppressWarnings({ "rawtypes", "unchecked" })
    public CompareModel compare(final ListCompareContributor first, final ListCompareContributor second)
        throws CompareFailedException {
        final List<CompareListItem<?>> items1 = first.getCompareListImpl().getItems();
        final List<CompareListItem<?>> items2 = second.getCompareListImpl().getItems();
        final List<CompareDifference> differences = new ArrayList<CompareDifference>();
        final Map<CompareListItem<?>, Deque<Integer>> unmatched = new HashMap<CompareListItem<?>, Deque<Integer>>();

        for (int j = 0; j < items2.size(); j++) {
            unmatched.computeIfAbsent(items2.get(j), item -> new ArrayDeque<Integer>()).add(j);
        }

        for (int i = 0; i < items1.size(); i++) {
            final Integer j = unmatched.getOrDefault(items1.get(i), new ArrayDeque<Integer>()).poll();

            if (j == null) {
                differences.add(new SequenceCompareDifference(SequenceCompareDifference.DIFFERENT, i, 1, 0, 0));
                continue;
            }

            final boolean same = ((Comparable) items1.get(i)).compareTo(items2.get(j)) == 0;

            if (!same || _emitNoChangeDifferences) {
                differences.add(new SequenceCompareDifference(same ? SequenceCompareDifference.UNCHANGED
                                                                   : SequenceCompareDifference.DIFFERENT, i, 1, j, 1));
            }
        }

        for (int j = 0; j < items2.size(); j++) {
            if (unmatched.get(items2.get(j)).contains(j)) {
                differences.add(new SequenceCompareDifference(SequenceCompareDifference.DIFFERENT, 0, 0, j, 1));
            }
        }

        return new CompareModel(first, second, differences.toArray(new CompareDifference[0]));
    }
}
