/*
 * Stand-in for the JDeveloper IDE, written for this project from the
 * extension's calls; not the IDE's own code.
 */
package oracle.javatools.compare;

/**
 * The side a compare view favours; the view here favours none.
 */
public class CompareViewBias {
}
