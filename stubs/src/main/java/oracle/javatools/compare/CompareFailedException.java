/*
 * Stand-in for the JDeveloper IDE, written for this project from the
 * extension's calls; not the IDE's own code.
 */
package oracle.javatools.compare;

/**
 * Thrown when a compare cannot be made.
 */
public class CompareFailedException extends Exception {
    private static final long serialVersionUID = 1L;

    /**
     * Constructs the exception.
     *
     * @param message the reason.
     * @param cause the cause, or <code>null</code>.
     */
    public CompareFailedException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
