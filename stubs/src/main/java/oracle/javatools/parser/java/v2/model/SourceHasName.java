/*
 * Stand-in for the JDeveloper IDE, written for this project from the
 * extension's calls; not the IDE's own code.
 */
package oracle.javatools.parser.java.v2.model;

/**
 * An element that declares a name.
 */
public interface SourceHasName {
    /**
     * Returns the declared name.
     *
     * @return the name; "" for an anonymous class.
     */
    String getName();

    /**
     * Returns the name as written.
     *
     * @return the name element, or <code>null</code> if there is none.
     */
    SourceName getNameElement();
}
