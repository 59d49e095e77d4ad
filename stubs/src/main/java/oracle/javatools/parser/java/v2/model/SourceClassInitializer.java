/*
 * Stand-in for the JDeveloper IDE, written for this project from the
 * extension's calls; not the IDE's own code.
 */
package oracle.javatools.parser.java.v2.model;

import java.lang.reflect.Modifier;

import com.sun.source.tree.BlockTree;

/**
 * A static or instance initializer of a class.
 */
public class SourceClassInitializer extends SourceElement implements SourceMember, SourceHasBlock,
                                                                     SourceHasModifiers {
    private final boolean _static;
    private final SourceElement _block;

    public SourceClassInitializer(final SourceElement parent, final BlockTree tree) {
        super(INITIALIZER, parent, tree);
        _static = tree.isStatic();
        _block = new SourceElement(OTHER, this, getOwningSourceFile().findToken("{", getStartOffset(), getEndOffset()),
                                   getEndOffset());
    }

    public boolean isStatic() {
        return _static;
    }

    /**
     * Returns the block, from its "{".
     */
    public SourceElement getBlock() {
        return _block;
    }

    public int getModifiers() {
        return _static ? Modifier.STATIC : 0;
    }

    public String getUniqueIdentifier() {
        return getMemberIdentifier(_static ? "static {}" : "{}");
    }
}
