/*
 * Stand-in for the JDeveloper IDE, written for this project from the
 * extension's calls; not the IDE's own code.
 */
package oracle.ide;

/**
 * An extension's add-in: the IDE creates it by name and initializes it.
 */
public interface Addin {
    /**
     * Called once, when the IDE loads the extension.
     */
    void initialize();
}
