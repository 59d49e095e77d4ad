/*
 * Stand-in for the JDeveloper IDE, written for this project from the
 * extension's calls; not the IDE's own code.
 */
package oracle.javatools.compare;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Creates compare models with the algorithm registered for a compare type.
 */
public final class CompareModelFactory {
    private static final Map<CompareType, Class<? extends CompareAlgorithm>> ALGORITHMS =
        new ConcurrentHashMap<CompareType, Class<? extends CompareAlgorithm>>();

    private CompareModelFactory() {
    }

    /**
     * Registers the algorithm of a compare type.
     *
     * @param type the compare type.
     * @param algorithm the algorithm class, created for each model.
     */
    public static void registerCompareAlgorithm(final CompareType type,
                                                final Class<? extends CompareAlgorithm> algorithm) {
        ALGORITHMS.put(type, algorithm);
    }

    /**
     * Compares two contributors with the algorithm of a compare type.
     *
     * @param type the compare type.
     * @param first the first contributor.
     * @param second the second contributor.
     *
     * @return the compare model.
     *
     * @throws CompareFailedException if no algorithm can be made for the type, or the compare fails.
     */
    public static CompareModel createCompareModel(final CompareType type, final CompareContributor first,
                                                  final CompareContributor second) throws CompareFailedException {
        final Class<? extends CompareAlgorithm> algorithm = ALGORITHMS.get(type);

        if (algorithm == null) {
            throw new CompareFailedException("No compare algorithm for " + type, null);
        }

        try {
            return algorithm.getDeclaredConstructor().newInstance().compare(first, second);
        } catch (ReflectiveOperationException e) {
            throw new CompareFailedException("Cannot create " + algorithm.getName(), e);
        }
    }
}
