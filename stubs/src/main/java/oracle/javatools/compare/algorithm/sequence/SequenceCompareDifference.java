/*
 * Stand-in for the JDeveloper IDE, written for this project from the
 * extension's calls; not the IDE's own code.
 */
package oracle.javatools.compare.algorithm.sequence;

import oracle.javatools.compare.CompareDifference;
import oracle.javatools.compare.ContributorKind;

/**
 * A difference between two sequences: a range of each side.
 */
public class SequenceCompareDifference implements CompareDifference {
    /** The kind of a range that is the same on both sides. */
    public static final int UNCHANGED = 0;

    /** The kind of a range that differs. */
    public static final int DIFFERENT = 2;

    private final int _kind;
    private final int _firstStart;
    private final int _firstLength;
    private final int _secondStart;
    private final int _secondLength;

    /**
     * Constructs a difference.
     *
     * @param kind <code>UNCHANGED</code> or <code>DIFFERENT</code>.
     * @param firstStart the start of the range on the first side.
     * @param firstLength the length of the range on the first side.
     * @param secondStart the start of the range on the second side.
     * @param secondLength the length of the range on the second side.
     */
    public SequenceCompareDifference(final int kind, final int firstStart, final int firstLength,
                                     final int secondStart, final int secondLength) {
        _kind = kind;
        _firstStart = firstStart;
        _firstLength = firstLength;
        _secondStart = secondStart;
        _secondLength = secondLength;
    }

    public int getKind() {
        return _kind;
    }

    public int getStart(final ContributorKind kind) {
        return kind == ContributorKind.FIRST ? _firstStart : _secondStart;
    }

    public int getLength(final ContributorKind kind) {
        return kind == ContributorKind.FIRST ? _firstLength : _secondLength;
    }

    public int getFirstStart() {
        return _firstStart;
    }

    public int getSecondStart() {
        return _secondStart;
    }

    /**
     * Returns <code>true</code> if the range is empty on side <code>a</code> only.
     */
    public boolean isAddition(final ContributorKind a, final ContributorKind b) {
        return getLength(a) == 0 && getLength(b) > 0;
    }

    /**
     * Returns <code>true</code> if the range is empty on side <code>b</code> only.
     */
    public boolean isRemoval(final ContributorKind a, final ContributorKind b) {
        return getLength(a) > 0 && getLength(b) == 0;
    }

    /**
     * Returns <code>true</code> if the range is present on both sides.
     */
    public boolean isChange(final ContributorKind a, final ContributorKind b) {
        return getLength(a) > 0 && getLength(b) > 0;
    }
}
