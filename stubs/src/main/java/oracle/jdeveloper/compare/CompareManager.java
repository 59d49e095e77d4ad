/*
 * Stand-in for the JDeveloper IDE, written for this project from the
 * extension's calls; not the IDE's own code.
 */
package oracle.jdeveloper.compare;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import oracle.javatools.compare.CompareContributor;

/**
 * Keeps the registered compare methods.
 */
public final class CompareManager {
    private static final CompareManager INSTANCE = new CompareManager();

    private final List<CompareMethod> _methods = new CopyOnWriteArrayList<CompareMethod>();

    private CompareManager() {
    }

    public static CompareManager getCompareManager() {
        return INSTANCE;
    }

    public void registerCompareMethod(final CompareMethod method) {
        _methods.add(method);
    }

    /**
     * Finds the first registered method that can compare two contributors.
     *
     * @param contrib1 the first contributor.
     * @param contrib2 the second contributor.
     * @param streamType the stream type of both, or <code>null</code> if not given.
     *
     * @return the method, or <code>null</code> if none can compare them.
     */
    public CompareMethod findCompareMethod(final CompareContributor contrib1, final CompareContributor contrib2,
                                           final StreamType streamType) {
        for (CompareMethod method : _methods) {
            if (method.canCompare(contrib1, contrib2, streamType)) {
                return method;
            }
        }

        return null;
    }
}
