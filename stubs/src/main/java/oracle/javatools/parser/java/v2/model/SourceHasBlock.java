/*
 * Stand-in for the JDeveloper IDE, written for this project from the
 * extension's calls; not the IDE's own code.
 */
package oracle.javatools.parser.java.v2.model;

/**
 * An element with a body block.
 */
public interface SourceHasBlock {
    /**
     * Returns the body block.
     *
     * @return the block, or <code>null</code> if there is none.
     */
    SourceElement getBlock();
}
