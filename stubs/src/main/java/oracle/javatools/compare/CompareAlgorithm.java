/*
 * Stand-in for the JDeveloper IDE, written for this project from the
 * extension's calls; not the IDE's own code.
 */
package oracle.javatools.compare;

/**
 * Computes the compare model of two contributors.
 */
public interface CompareAlgorithm {
    /**
     * Compares two contributors.
     *
     * @param first the first contributor.
     * @param second the second contributor.
     *
     * @return the model holding their differences.
     *
     * @throws CompareFailedException if they cannot be compared.
     */
    CompareModel compare(CompareContributor first, CompareContributor second) throws CompareFailedException;
}
