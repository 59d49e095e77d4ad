/*
 * Stand-in for the JDeveloper IDE, written for this project from the
 * extension's calls; not the IDE's own code.
 */
package oracle.javatools.buffer;

/**
 * Thrown when a buffer is read after it has expired.
 */
public class ExpiredTextBufferException extends RuntimeException {
    private static final long serialVersionUID = 1L;
}
