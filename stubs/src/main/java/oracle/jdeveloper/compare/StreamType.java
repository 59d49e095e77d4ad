/*
 * Stand-in for the JDeveloper IDE, written for this project from the
 * extension's calls; not the IDE's own code.
 */
package oracle.jdeveloper.compare;

/**
 * The kind of stream a compare contributor reads.
 */
public final class StreamType {
    /** A text stream. */
    public static final StreamType TEXT = new StreamType();

    private StreamType() {
    }
}
