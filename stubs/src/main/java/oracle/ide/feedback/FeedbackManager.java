/*
 * Stand-in for the JDeveloper IDE, written for this project from the
 * extension's calls; not the IDE's own code.
 */
package oracle.ide.feedback;

/**
 * Reports unexpected exceptions; here, to standard error.
 */
public final class FeedbackManager {
    private FeedbackManager() {
    }

    /**
     * Reports an exception.
     *
     * @param t the exception.
     */
    public static void reportException(final Throwable t) {
        t.printStackTrace();
    }
}
