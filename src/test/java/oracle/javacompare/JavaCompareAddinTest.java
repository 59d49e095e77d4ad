/*
 * Checks which pairs of contributors the add-in's compare method accepts. The test initializes the
 * add-in, looks the method up through CompareManager for two .java text contributors, then checks
 * canCompare and canMerge across different extensions, contributor kinds and stream types, and
 * with the Java compare switched off by a system property.
 */
package oracle.javacompare;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import oracle.javatools.buffer.TextBufferFactory;
import oracle.javatools.compare.algorithm.list.CompareList;
import oracle.javatools.compare.algorithm.list.ListCompareContributor;
import oracle.javatools.compare.algorithm.text.TextCompareContributor;
import oracle.jdeveloper.compare.CompareManager;
import oracle.jdeveloper.compare.CompareMethod;
import oracle.jdeveloper.compare.StreamType;
import oracle.jdevimpl.compare.CompareOptions;

import org.junit.jupiter.api.Test;

/**
 * The compare method that the add-in registers.
 */
class JavaCompareAddinTest {
    @Test
    void comparesTwoJavaTextContributorsOnly() {
        // initialize alone makes the method findable; no manifest is read here.
        new JavaCompareAddin().initialize();
        final CompareMethod method =
            CompareManager.getCompareManager().findCompareMethod(text("A.java", true), text("B.java", true), null);
        assertNotNull(method);

        final ListCompareContributor list = new ListCompareContributor() {
            protected CompareList getCompareListImpl() {
                return new CompareList();
            }
        };
        // Different extensions are rejected, and so is a list contributor even when TEXT is passed
        // explicitly.
        assertFalse(method.canCompare(text("A.java", true), text("B.txt", true), null));
        assertFalse(method.canCompare(text("A.java", true), list, StreamType.TEXT));
        // A second contributor without a stream type is rejected when null is passed, and accepted
        // when StreamType.TEXT is passed for the pair.
        assertFalse(method.canCompare(text("A.java", true), text("B.java", false), null));
        assertTrue(method.canCompare(text("A.java", true), text("B.java", false), StreamType.TEXT));
        assertFalse(method.canMerge(text("A.java", true), text("B.java", true), text("C.java", true)));

        // With the property set to "false" the same .java pair is refused; clearing it in finally
        // keeps other tests in this JVM on the default.
        System.setProperty(CompareOptions.JAVA_COMPARE_ENABLED, "false");

        try {
            assertFalse(method.canCompare(text("A.java", true), text("B.java", true), null));
        } finally {
            System.clearProperty(CompareOptions.JAVA_COMPARE_ENABLED);
        }
    }

    /**
     * Both contributors hold empty text; only the name and the stream type matter to these checks.
     */
    private static TextCompareContributor text(final String name, final boolean streamType) {
        final TextCompareContributor contributor =
            new TextCompareContributor(name, TextBufferFactory.createReadTextBuffer(""));
        contributor.setStreamType(streamType ? StreamType.TEXT : null);
        return contributor;
    }
}
