/*
 * Stand-in for the JDeveloper IDE, written for this project from the
 * extension's calls; not the IDE's own code.
 */
package oracle.javatools.compare;

/**
 * The result of a compare: its two contributors and their differences in order.
 */
public class CompareModel {
    private final CompareContributor _first;
    private final CompareContributor _second;
    private final CompareDifference[] _differences;

    /**
     * Constructs a model.
     *
     * @param first the first contributor.
     * @param second the second contributor.
     * @param differences the differences in order.
     */
    public CompareModel(final CompareContributor first, final CompareContributor second,
                        final CompareDifference[] differences) {
        _first = first;
        _second = second;
        _differences = differences;
    }

    public CompareContributor getContributor(final ContributorKind kind) {
        return kind == ContributorKind.FIRST ? _first : _second;
    }

    public CompareDifference[] getDifferences() {
        return _differences;
    }
}
