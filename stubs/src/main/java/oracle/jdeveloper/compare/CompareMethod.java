/*
 * Stand-in for the JDeveloper IDE, written for this project from the
 * extension's calls; not the IDE's own code.
 */
package oracle.jdeveloper.compare;

import oracle.ide.config.Preferences;
import oracle.javatools.compare.CompareContributor;
import oracle.javatools.compare.CompareType;
import oracle.jdevimpl.compare.CompareOptions;

/**
 * A way to compare two contributors, registered with the compare manager.
 */
public abstract class CompareMethod {
    /**
     * Tests whether this method compares two contributors.
     *
     * @param contrib1 the first contributor.
     * @param contrib2 the second contributor.
     * @param streamType the stream type of both, or <code>null</code> if not given.
     *
     * @return <code>true</code> if it can compare them.
     */
    public abstract boolean canCompare(CompareContributor contrib1, CompareContributor contrib2,
                                       StreamType streamType);

    /**
     * Tests whether this method merges two contributors with a common base.
     *
     * @param contrib1 the first contributor.
     * @param contrib2 the second contributor.
     * @param base the common base.
     *
     * @return <code>true</code> if it can merge them.
     */
    public abstract boolean canMerge(CompareContributor contrib1, CompareContributor contrib2,
                                     CompareContributor base);

    /**
     * Returns the compare type whose model and view this method uses.
     *
     * @return the compare type.
     */
    public abstract CompareType getCompareType();

    /**
     * Returns the compare types to use, in order, when this method's type cannot be made.
     *
     * @return the fallback compare types.
     */
    public abstract CompareType[] getFallbackCompareTypes();

    /**
     * Returns the current compare options.
     *
     * @return the current compare options.
     */
    public CompareOptions getCompareOptions() {
        return CompareOptions.getInstance(Preferences.getPreferences());
    }

    /**
     * Returns the stream type of a contributor.
     *
     * @param contributor the contributor.
     *
     * @return the stream type the IDE gave it, or <code>null</code>.
     */
    public StreamType getStreamType(final CompareContributor contributor) {
        return contributor.getStreamType();
    }
}
