/*
 * Stand-in for the JDeveloper IDE, written for this project from the
 * extension's calls; not the IDE's own code.
 */
package oracle.javatools.buffer;

/**
 * Maps the offsets of a text buffer to its lines.
 */
public interface LineMap {
    /**
     * Returns the line holding an offset.
     *
     * @param offset the offset.
     *
     * @return the line, counting from 0.
     */
    int getLineFromOffset(int offset);
}
