/*
 * Stand-in for the JDeveloper IDE, written for this project from the
 * extension's calls; not the IDE's own code.
 */
package oracle.javatools.parser.java.v2.model;

import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import com.sun.source.tree.ModifiersTree;
import com.sun.source.tree.Tree;

/**
 * An element of a parsed Java source: its kind, its text range and its
 * place in the tree of elements.
 */
public class SourceElement {
    /** The symbol kind of a source file. */
    public static final int FILE = 11;
    /** The symbol kind of a package declaration. */
    public static final int PACKAGE = 21;
    /** The symbol kind of an import declaration. */
    public static final int IMPORT = 14;
    /** The symbol kind of a class, interface, enum or annotation type. */
    public static final int CLASS = 3;
    /** The symbol kind of a field or enum constant. */
    public static final int FIELD = 10;
    /** The symbol kind of a class initializer. */
    public static final int INITIALIZER = 5;
    /** The symbol kind of a constructor. */
    public static final int CONSTRUCTOR = 6;
    /** The symbol kind of a method. */
    public static final int METHOD = 19;
    /** The symbol kind of every other element. */
    public static final int OTHER = 0;

    private final int _kind;
    private final SourceElement _parent;
    private final int _start;
    private final int _end;
    private final List<SourceElement> _children = new ArrayList<SourceElement>();

    /**
     * Constructs an element and adds it to its parent's children.
     *
     * @param kind the symbol kind.
     * @param parent the parent, or <code>null</code>.
     * @param start the start offset, or -1 if unknown.
     * @param end the end offset, exclusive, or -1 if unknown.
     */
    public SourceElement(final int kind, final SourceElement parent, final int start, final int end) {
        _kind = kind;
        _parent = parent;
        _start = end >= 0 ? start : -1;
        _end = end;

        if (parent != null) {
            parent._children.add(this);
        }
    }

    /**
     * Constructs an element over the text range of a parsed tree.
     *
     * @param kind the symbol kind.
     * @param parent the parent, in a source file.
     * @param tree the parsed tree.
     */
    public SourceElement(final int kind, final SourceElement parent, final Tree tree) {
        this(kind, parent, parent.getOwningSourceFile().getStart(tree), parent.getOwningSourceFile().getEnd(tree));
    }

    public int getSymbolKind() {
        return _kind;
    }

    public int getStartOffset() {
        return _start;
    }

    public int getEndOffset() {
        return _end;
    }

    public List<SourceElement> getChildren() {
        return _children;
    }

    public SourceElement getParent() {
        return _parent;
    }

    public SourceFile getOwningSourceFile() {
        return _parent != null ? _parent.getOwningSourceFile() : null;
    }

    /**
     * Returns the class that holds this element.
     *
     * @return the class, or <code>null</code> for a top-level element.
     */
    public JavaType getOwningClass() {
        final SourceClass owner = getEnclosingClass();
        return owner != null ? new JavaType(owner.getName(), owner) : null;
    }

    /**
     * Returns the nearest class that holds this element.
     *
     * @return the class, or <code>null</code> for a top-level element.
     */
    SourceClass getEnclosingClass() {
        for (SourceElement e = _parent; e != null; e = e.getParent()) {
            if (e instanceof SourceClass) {
                return (SourceClass) e;
            }
        }

        return null;
    }

    /**
     * Returns the offset after the last of some trees that has a text range, else the start offset.
     */
    int after(final Tree... trees) {
        int offset = _start;

        for (Tree tree : trees) {
            if (tree != null) {
                offset = Math.max(offset, getOwningSourceFile().getEnd(tree));
            }
        }

        return offset;
    }

    /**
     * Returns the identifier of a member of the enclosing class.
     */
    String getMemberIdentifier(final String name) {
        return getEnclosingClass().getUniqueIdentifier() + '.' + name;
    }

    /**
     * Returns an element, in no parent, from the start of one tree to the end of another.
     *
     * @return the element, or <code>null</code> if the first tree is <code>null</code>.
     */
    SourceElement span(final Tree first, final Tree last) {
        if (first == null) {
            return null;
        }

        return new SourceElement(OTHER, null, getOwningSourceFile().getStart(first), getOwningSourceFile().getEnd(last));
    }

    /**
     * Returns the <code>java.lang.reflect.Modifier</code> bits of parsed modifiers.
     */
    static int toModifiers(final ModifiersTree tree) {
        int modifiers = 0;

        for (javax.lang.model.element.Modifier m : tree.getFlags()) {
            switch (m) {
                case PUBLIC: modifiers |= Modifier.PUBLIC; break;
                case PROTECTED: modifiers |= Modifier.PROTECTED; break;
                case PRIVATE: modifiers |= Modifier.PRIVATE; break;
                case ABSTRACT: modifiers |= Modifier.ABSTRACT; break;
                case STATIC: modifiers |= Modifier.STATIC; break;
                case FINAL: modifiers |= Modifier.FINAL; break;
                case TRANSIENT: modifiers |= Modifier.TRANSIENT; break;
                case VOLATILE: modifiers |= Modifier.VOLATILE; break;
                case SYNCHRONIZED: modifiers |= Modifier.SYNCHRONIZED; break;
                case NATIVE: modifiers |= Modifier.NATIVE; break;
                case STRICTFP: modifiers |= Modifier.STRICT; break;
                default: break;
            }
        }

        return modifiers;
    }
}
