/*
 * Stand-in for the JDeveloper IDE, written for this project from the
 * extension's calls; not the IDE's own code.
 */
package oracle.javatools.parser.java.v2.model;

/**
 * A variable, with its type as written.
 */
public interface JavaVariable {
    JavaType getUnresolvedType();
}
