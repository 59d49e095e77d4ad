/*
 * Stand-in for the JDeveloper IDE, written for this project from the
 * extension's calls; not the IDE's own code.
 */
package oracle.javatools.compare.algorithm.list;

import java.util.ArrayList;
import java.util.List;

import com.github.difflib.DiffUtils;
import com.github.difflib.patch.AbstractDelta;

import oracle.javatools.compare.CompareDifference;
import oracle.javatools.compare.CompareFailedException;
import oracle.javatools.compare.CompareModel;
import oracle.javatools.compare.algorithm.sequence.SequenceCompareDifference;

/**
 * Compares two lists item by item: one difference per item, in list order.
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
     * Compares two lists. Items match by <code>equals</code>, in order; a matched
     * pair is unchanged or changed by <code>compareTo</code>; the others are
     * deletions (second length 0) or additions (first length 0).
     *
     * @param first the first list.
     * @param second the second list.
     *
     * @return the model of the differences.
     *
     * @throws CompareFailedException if the lists cannot be compared.
     */
    public CompareModel compare(final ListCompareContributor first, final ListCompareContributor second)
        throws CompareFailedException {
        final List<CompareListItem<?>> items1 = first.getCompareListImpl().getItems();
        final List<CompareListItem<?>> items2 = second.getCompareListImpl().getItems();
        final List<CompareDifference> differences = new ArrayList<CompareDifference>();
        int i = 0;
        int j = 0;

        for (AbstractDelta<CompareListItem<?>> delta : DiffUtils.diff(items1, items2).getDeltas()) {
            j = addMatched(items1, items2, i, j, delta.getSource().getPosition(), differences);
            i = delta.getSource().getPosition();

            for (int n = 0; n < delta.getSource().size(); n++, i++) {
                differences.add(new SequenceCompareDifference(SequenceCompareDifference.DIFFERENT, i, 1, j, 0));
            }

            for (int n = 0; n < delta.getTarget().size(); n++, j++) {
                differences.add(new SequenceCompareDifference(SequenceCompareDifference.DIFFERENT, i, 0, j, 1));
            }
        }

        addMatched(items1, items2, i, j, items1.size(), differences);
        return new CompareModel(first, second, differences.toArray(new CompareDifference[0]));
    }

    /**
     * Adds the differences of matched items, from <code>i</code> and <code>j</code> up to <code>end</code> on the
     * first side.
     *
     * @return the position on the second side after them.
     */
    @SuppressWarnings({ "rawtypes", "unchecked" })
    private int addMatched(final List<CompareListItem<?>> items1, final List<CompareListItem<?>> items2, int i, int j,
                           final int end, final List<CompareDifference> differences) {
        for (; i < end; i++, j++) {
            final boolean same = ((Comparable) items1.get(i)).compareTo(items2.get(j)) == 0;

            if (!same || _emitNoChangeDifferences) {
                differences.add(new SequenceCompareDifference(same ? SequenceCompareDifference.UNCHANGED
                                                                   : SequenceCompareDifference.DIFFERENT, i, 1, j, 1));
            }
        }

        return j;
    }
}
