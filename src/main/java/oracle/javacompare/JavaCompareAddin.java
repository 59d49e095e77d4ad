/*
 * Adds a Java-aware compare to the IDE. initialize first registers the algorithm and view classes
 * under one JAVA compare type. It then registers a compare method that accepts a pair only when
 * the Java compare option is on, both contributors are TextCompareContributor instances and both
 * report the type "java". That method reports JAVA as its type, lists TEXT as its only fallback
 * type and never offers merging.
 */
package oracle.javacompare;

import oracle.ide.Addin;
import oracle.javatools.compare.CompareContributor;
import oracle.javatools.compare.CompareModelFactory;
import oracle.javatools.compare.CompareType;
import oracle.javatools.compare.CompareViewFactory;
import oracle.javatools.compare.algorithm.java.JavaCompareAlgorithm;
import oracle.javatools.compare.algorithm.text.TextCompareContributor;
import oracle.javatools.compare.view.java.JavaCompareView;
import oracle.jdeveloper.compare.CompareManager;
import oracle.jdeveloper.compare.CompareMethod;
import oracle.jdeveloper.compare.StreamType;

public class JavaCompareAddin implements Addin
{
    /**
     * Shared key: the algorithm registration, the view registration and the compare method's
     * getCompareType all use this one instance.
     */
    public static final CompareType JAVA = 
        new CompareType("JAVA");

    public void initialize()
    {
        // Register the model and view factories.
        CompareModelFactory.registerCompareAlgorithm
            (JAVA, JavaCompareAlgorithm.class);
        CompareViewFactory.registerCompareView
            (JAVA, JavaCompareView.class);

        // Register the compare method.
        CompareManager.getCompareManager().registerCompareMethod
            (new CompareMethod()
        {
            public boolean canCompare
                (CompareContributor contrib1, CompareContributor contrib2, 
                 StreamType streamType)
            {
                // The Java compare option is checked first, so turning it off rejects every pair
                // before any contributor is inspected.
                if (getCompareOptions().isJavaCompareEnabled() == false)
                    return false;

                if (contrib1 instanceof TextCompareContributor &&
                    contrib2 instanceof TextCompareContributor)
                {
                    // Without a given stream type, both contributors must report one.
                    if (streamType == null && 
                        (getStreamType(contrib1) == null ||
                         getStreamType(contrib2) == null))
                        return false;

                    String type1 = contrib1.getType();
                    String type2 = contrib2.getType();

                    // The match is case-sensitive, so "java" and "java" pass, but "Java" or a null
                    // type on either side returns false.
                    if (type1 != null && type2 != null && 
                        type1.equals(type2) && type1.equals("java"))
                        return true;
                }

                // Pairs that are not both TextCompareContributor instances, or whose types do not
                // match "java", end here.
                return false;
            }

            // Merging is never offered for this compare type, whatever contributors are given.
            public boolean canMerge
                (CompareContributor contrib1, CompareContributor contrib2, 
                 CompareContributor base)
            {
                return false;
            }

            public CompareType getCompareType()
            {
                return JAVA;
            }

            public CompareType[] getFallbackCompareTypes()
            {
                // Lists TEXT as the only fallback compare type.
                return new CompareType[]{CompareType.TEXT};
            }
        });
    }
}
