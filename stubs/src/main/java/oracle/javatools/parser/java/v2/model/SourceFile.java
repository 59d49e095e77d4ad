/*
 * Stand-in for the JDeveloper IDE, written for this project from the
 * extension's calls; not the IDE's own code.
 */
package oracle.javatools.parser.java.v2.model;

import java.util.List;

import com.sun.source.tree.CompilationUnitTree;
import com.sun.source.tree.Tree;
import com.sun.source.util.SourcePositions;

import oracle.javatools.buffer.TextBufferFactory;
import oracle.javatools.parser.java.v2.scanner.JavaLexer;

/**
 * A parsed Java source file, the root of its elements.
 */
public class SourceFile extends SourceElement {
    private final String _text;
    private final CompilationUnitTree _unit;
    private final SourcePositions _positions;
    private final List<String> _parseErrors;

    /**
     * Constructs the root of a parsed source.
     *
     * @param text the source text.
     * @param unit the parsed compilation unit.
     * @param positions the text ranges of the unit's trees.
     * @param parseErrors the syntax errors found.
     */
    public SourceFile(final String text, final CompilationUnitTree unit, final SourcePositions positions,
                      final List<String> parseErrors) {
        super(FILE, null, 0, text.length());
        _text = text;
        _unit = unit;
        _positions = positions;
        _parseErrors = parseErrors;
    }

    @Override
    public SourceFile getOwningSourceFile() {
        return this;
    }

    /**
     * Returns the declared package name.
     *
     * @return the package name, or "" if none is declared.
     */
    public String getPackageName() {
        return _unit.getPackageName() != null ? _unit.getPackageName().toString() : "";
    }

    /**
     * Returns the syntax errors.
     *
     * @return the messages of the syntax errors; empty if none.
     */
    public List<String> getParseErrors() {
        return _parseErrors;
    }

    int getStart(final Tree tree) {
        return (int) _positions.getStartPosition(_unit, tree);
    }

    int getEnd(final Tree tree) {
        return (int) _positions.getEndPosition(_unit, tree);
    }

    /**
     * Returns a tree as written, or as javac prints it where it has no text range.
     */
    String getText(final Tree tree) {
        final int start = getStart(tree);
        final int end = getEnd(tree);
        return start >= 0 && end >= start ? _text.substring(start, end) : tree.toString();
    }

    /**
     * Finds a token.
     *
     * @param image the token's text.
     * @param from the offset to search from.
     * @param to the offset to search to, or -1 for the end of the text.
     *
     * @return the offset of the first token with that text, or -1 if none.
     */
    int findToken(final String image, final int from, final int to) {
        if (from < 0) {
            return -1;
        }

        final String text = _text.substring(from, to >= 0 ? to : _text.length());
        final JavaLexer lexer = new JavaLexer();
        lexer.setTextBuffer(TextBufferFactory.createReadTextBuffer(text));

        while (lexer.lex() != JavaLexer.END) {
            if (text.substring(lexer.getStartOffset(), lexer.getEndOffset()).equals(image)) {
                return from + lexer.getStartOffset();
            }
        }

        return -1;
    }
}
