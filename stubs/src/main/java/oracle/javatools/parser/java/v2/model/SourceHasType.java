/*
 * Stand-in for the JDeveloper IDE, written for this project from the
 * extension's calls; not the IDE's own code.
 */
package oracle.javatools.parser.java.v2.model;

/**
 * A variable, with its declared type.
 */
public interface SourceHasType {
    SourceTypeReference getSourceType();
}
