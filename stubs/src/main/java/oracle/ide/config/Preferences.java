/*
 * Stand-in for the JDeveloper IDE, written for this project from the
 * extension's calls; not the IDE's own code.
 */
package oracle.ide.config;

/**
 * The IDE settings, read from the Java system properties, so that a user
 * sets them with <code>-D</code> on the start command.
 */
public final class Preferences {
    private static final Preferences INSTANCE = new Preferences();

    private Preferences() {
    }

    /**
     * Returns the IDE settings.
     *
     * @return the IDE settings.
     */
    public static Preferences getPreferences() {
        return INSTANCE;
    }

    /**
     * Returns a boolean setting.
     *
     * @param key the setting's name.
     * @param defaultValue the value when the setting is not set.
     *
     * @return the setting's value.
     */
    public boolean getBoolean(final String key, final boolean defaultValue) {
        final String value = System.getProperty(key);
        return value != null ? Boolean.parseBoolean(value) : defaultValue;
    }
}
