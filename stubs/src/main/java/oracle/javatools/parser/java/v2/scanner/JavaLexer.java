/*
 * Stand-in for the JDeveloper IDE, written for this project from the
 * extension's calls; not the IDE's own code.
 */
package oracle.javatools.parser.java.v2.scanner;

import oracle.javatools.buffer.TextBuffer;

/**
 * Splits Java source text into tokens: identifiers and keywords, numbers,
 * string and character literals, comments, and each other non-blank
 * character alone. Whitespace separates tokens and is no token.
 */
public final class JavaLexer {
    /** The end of the text. */
    public static final int END = 0;
    /** An identifier or keyword. */
    public static final int IDENTIFIER = 1;
    /** A number. */
    public static final int NUMBER = 2;
    /** A string literal or text block. */
    public static final int STRING = 3;
    /** A character literal. */
    public static final int CHARACTER = 4;
    /** A comment. */
    public static final int COMMENT = 5;
    /** Any other character. */
    public static final int OTHER = 6;

    private String _text = "";
    private int _start;
    private int _end;

    /**
     * Sets the text to split, from its start.
     *
     * @param buffer the text.
     */
    public void setTextBuffer(final TextBuffer buffer) {
        buffer.readLock();

        try {
            _text = buffer.getString(0, buffer.getLength());
        } finally {
            buffer.readUnlock();
        }

        _start = 0;
        _end = 0;
    }

    /**
     * Reads the next token.
     *
     * @return the token's kind, or <code>END</code> at the end of the text.
     */
    public int lex() {
        final int n = _text.length();
        int i = _end;

        while (i < n && Character.isWhitespace(_text.charAt(i))) {
            i++;
        }

        _start = i;

        if (i >= n) {
            _end = n;
            return END;
        }

        final char c = _text.charAt(i);
        final int kind;

        if (Character.isJavaIdentifierStart(c)) {
            for (i++; i < n && Character.isJavaIdentifierPart(_text.charAt(i)); i++) {
            }

            kind = IDENTIFIER;
        } else if (Character.isDigit(c) || (c == '.' && i + 1 < n && Character.isDigit(_text.charAt(i + 1)))) {
            for (i++; i < n && isNumberPart(i); i++) {
            }

            kind = NUMBER;
        } else if (_text.startsWith("//", i)) {
            final int eol = _text.indexOf('\n', i);
            i = eol >= 0 ? eol : n;
            kind = COMMENT;
        } else if (_text.startsWith("/*", i)) {
            final int close = _text.indexOf("*/", i + 2);
            i = close >= 0 ? close + 2 : n;
            kind = COMMENT;
        } else if (_text.startsWith("\"\"\"", i)) {
            i = skipQuoted(i + 3, "\"\"\"");
            kind = STRING;
        } else if (c == '"' || c == '\'') {
            i = skipQuoted(i + 1, String.valueOf(c));
            kind = c == '"' ? STRING : CHARACTER;
        } else {
            i++;
            kind = OTHER;
        }

        _end = i;
        return kind;
    }

    public int getStartOffset() {
        return _start;
    }

    public int getEndOffset() {
        return _end;
    }

    /**
     * Tests whether the character at an offset continues a number: digits, letters, "_", "." and the sign of an
     * exponent.
     */
    private boolean isNumberPart(final int i) {
        final char c = _text.charAt(i);

        if (Character.isLetterOrDigit(c) || c == '_' || c == '.') {
            return true;
        }

        final char previous = Character.toLowerCase(_text.charAt(i - 1));
        final boolean hex = _text.regionMatches(true, _start, "0x", 0, 2);
        return (c == '+' || c == '-') && (previous == 'p' || (previous == 'e' && !hex));
    }

    /**
     * Returns the offset after the closing quote, skipping escapes; a string or character literal ends at the end
     * of its line if unclosed.
     */
    private int skipQuoted(int i, final String quote) {
        final int n = _text.length();

        while (i < n) {
            if (_text.charAt(i) == '\\') {
                i += 2;
            } else if (_text.startsWith(quote, i)) {
                return i + quote.length();
            } else if (_text.charAt(i) == '\n' && quote.length() == 1) {
                return i;
            } else {
                i++;
            }
        }

        return n;
    }
}
