/*
 * Stand-in for the JDeveloper IDE, written for this project from the
 * extension's calls; not the IDE's own code.
 */
package oracle.javatools.parser.java.v2.model;

/**
 * The name of a declaration, as written.
 */
public class SourceName extends SourceElement {
    /**
     * Constructs the name element of a declaration.
     *
     * @param parent the declaration.
     * @param name the declared name.
     * @param from the offset from which the name is the first token of that text.
     */
    public SourceName(final SourceElement parent, final String name, final int from) {
        this(parent, parent.getOwningSourceFile().findToken(name, from, parent.getEndOffset()), name.length());
    }

    private SourceName(final SourceElement parent, final int start, final int length) {
        super(OTHER, parent, start, start >= 0 ? start + length : -1);
    }
}
