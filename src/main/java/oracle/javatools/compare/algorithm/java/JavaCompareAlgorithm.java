package oracle.javatools.compare.algorithm.java;

import oracle.javatools.compare.algorithm.text.TextCompareAlgorithm;

/**
 * The model algorithm of the JAVA compare: the line compare of the two
 * sources, over which the view shows the structure compare.
 */
public class JavaCompareAlgorithm extends TextCompareAlgorithm
{
}
