/*
 * Stand-in for the JDeveloper IDE, written for this project from the
 * extension's calls; not the IDE's own code.
 */
package oracle.javatools.compare.algorithm.text;

import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.compare.CompareContributor;

/**
 * A contributor of a text, such as a file's content.
 */
public class TextCompareContributor extends CompareContributor {
    private final String _name;
    private final TextBuffer _textBuffer;

    /**
     * Constructs a text contributor.
     *
     * @param name the name of the text, such as a file name; its extension is the contributor type.
     * @param textBuffer the text.
     */
    public TextCompareContributor(final String name, final TextBuffer textBuffer) {
        _name = name;
        _textBuffer = textBuffer;
    }

    /**
     * Returns the extension of the contributor's name, such as <code>java</code>.
     *
     * @return the extension, or <code>null</code> if the name has none.
     */
    @Override
    public String getType() {
        final int dot = _name.lastIndexOf('.');
        return dot >= 0 ? _name.substring(dot + 1) : null;
    }

    public TextBuffer getTextBuffer() {
        return _textBuffer;
    }
}
