/*
 * Stand-in for the JDeveloper IDE, written for this project from the
 * extension's calls; not the IDE's own code.
 */
package oracle.jdevimpl.compare;

import oracle.ide.config.Preferences;

/**
 * The compare options, over the IDE settings.
 */
public final class CompareOptions {
    /** Setting: whether the Java structure compare is used; true by default. */
    public static final String JAVA_COMPARE_ENABLED = "compare.javaCompareEnabled";

    /** Setting: whether insignificant whitespace is ignored; false by default. */
    public static final String IGNORE_WHITESPACE = "compare.ignoreWhitespace";

    private final Preferences _preferences;

    private CompareOptions(final Preferences preferences) {
        _preferences = preferences;
    }

    /**
     * Returns the compare options held in the specified settings.
     *
     * @param preferences the settings.
     *
     * @return the compare options.
     */
    public static CompareOptions getInstance(final Preferences preferences) {
        return new CompareOptions(preferences);
    }

    /**
     * Returns <code>true</code> if the Java structure compare is enabled.
     *
     * @return <code>true</code> if the Java structure compare is enabled.
     */
    public boolean isJavaCompareEnabled() {
        return _preferences.getBoolean(JAVA_COMPARE_ENABLED, true);
    }

    /**
     * Returns <code>true</code> if insignificant whitespace is ignored.
     *
     * @return <code>true</code> if insignificant whitespace is ignored.
     */
    public boolean getIgnoreWhitespace() {
        return _preferences.getBoolean(IGNORE_WHITESPACE, false);
    }
}
