/*
 * Stand-in for the JDeveloper IDE, written for this project from the
 * extension's calls; not the IDE's own code.
 */
package oracle.javatools.compare;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import oracle.javatools.compare.view.text.TextCompareView;

/**
 * Creates the view registered for a compare type.
 */
public final class CompareViewFactory {
    private static final Map<CompareType, Class<? extends TextCompareView>> VIEWS =
        new ConcurrentHashMap<CompareType, Class<? extends TextCompareView>>();

    private CompareViewFactory() {
    }

    /**
     * Registers the view of a compare type.
     *
     * @param type the compare type.
     * @param view the view class, created for each compare.
     */
    public static void registerCompareView(final CompareType type, final Class<? extends TextCompareView> view) {
        VIEWS.put(type, view);
    }

    /**
     * Creates the view of a compare type.
     *
     * @param type the compare type.
     *
     * @return a new view.
     *
     * @throws CompareFailedException if no view can be made for the type.
     */
    public static TextCompareView createCompareView(final CompareType type) throws CompareFailedException {
        final Class<? extends TextCompareView> view = VIEWS.get(type);

        if (view == null) {
            throw new CompareFailedException("No compare view for " + type, null);
        }

        try {
            return view.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new CompareFailedException("Cannot create " + view.getName(), e);
        }
    }
}
