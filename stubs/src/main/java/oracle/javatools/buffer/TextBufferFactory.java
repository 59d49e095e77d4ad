/*
 * Stand-in for the JDeveloper IDE, written for this project from the
 * extension's calls; not the IDE's own code.
 */
package oracle.javatools.buffer;

/**
 * Creates text buffers.
 */
public final class TextBufferFactory {
    private TextBufferFactory() {
    }

    /**
     * Creates an empty buffer.
     *
     * @return the buffer.
     */
    public static TextBuffer createTextBuffer() {
        return new TextBuffer();
    }

    /**
     * Creates a buffer to read a text.
     *
     * @param text the text.
     *
     * @return the buffer.
     */
    public static TextBuffer createReadTextBuffer(final String text) {
        final TextBuffer buffer = new TextBuffer();
        buffer.append(text.toCharArray());
        return buffer;
    }
}
