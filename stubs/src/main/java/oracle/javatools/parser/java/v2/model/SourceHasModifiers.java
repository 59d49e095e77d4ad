/*
 * Stand-in for the JDeveloper IDE, written for this project from the
 * extension's calls; not the IDE's own code.
 */
package oracle.javatools.parser.java.v2.model;

/**
 * An element with modifiers.
 */
public interface SourceHasModifiers {
    /**
     * Returns the modifiers.
     *
     * @return the <code>java.lang.reflect.Modifier</code> bits.
     */
    int getModifiers();
}
