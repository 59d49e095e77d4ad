/*
 * Stand-in for the JDeveloper IDE, written for this project from the
 * extension's calls; not the IDE's own code.
 */
package oracle.javatools.util;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Loads resource bundles for the default locale.
 */
public final class BundleLoader {
    private BundleLoader() {
    }

    /**
     * Loads the bundle of the default locale.
     *
     * @param baseName the bundle's base class name.
     * @param loader the class loader to load it with.
     *
     * @return the bundle.
     */
    public static ResourceBundle getBundle(final String baseName, final ClassLoader loader) {
        return ResourceBundle.getBundle(baseName, Locale.getDefault(), loader);
    }
}
