/*
 * Checks that the bundle resolves its strings by the default locale at the moment it is looked up,
 * and restores the original locale afterwards.
 */
package oracle.javacompare.res;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Locale;

import oracle.ide.util.ArrayResourceBundle;
import oracle.javatools.util.BundleLoader;

import org.junit.jupiter.api.Test;

/**
 * The UI strings follow the default locale.
 */
class ResourceTest {
    @Test
    void followsTheDefaultLocale() {
        final Locale locale = Locale.getDefault();
        // The icon is checked under the locale the test started with.
        assertEquals(16, Resource.getIcon(Resource.IMPORT_ICON).getIconWidth());

        try {
            Locale.setDefault(Locale.GERMANY);
            // The bundle is fetched again after each locale change; the German name keeps its "&"
            // mnemonic marker, since getStringImpl returns the raw text.
            assertEquals("Gehe zu &Differenz", bundle().getStringImpl(Resource.GO_TO_DIFFERENCE_ACTION_NAME));
            Locale.setDefault(new Locale("pt", "BR"));
            // formatImpl fills the template's placeholder, here with "x".
            assertEquals("Adição: x", bundle().formatImpl(Resource.ELEMENT_ADDED_TEMPLATE, "x"));
            Locale.setDefault(Locale.ENGLISH);
            assertEquals("Expand All", bundle().getStringImpl(Resource.EXPAND_ALL_ACTION_NAME));
        } finally {
            Locale.setDefault(locale);
        }
    }

    private static ArrayResourceBundle bundle() {
        return (ArrayResourceBundle) BundleLoader.getBundle(Resource.class.getName(), Resource.class.getClassLoader());
    }
}
