/*
 * Stand-in for the JDeveloper IDE, written for this project from the
 * extension's calls; not the IDE's own code.
 */
package oracle.javatools.compare.view;

import java.awt.event.MouseEvent;

/**
 * Shows a compare view's context menu; the IDE hands one to the view.
 */
public interface ComparePopupManager {
    /**
     * Shows the context menu for a popup trigger.
     *
     * @param mouseEvent the popup trigger.
     */
    void showPopup(MouseEvent mouseEvent);
}
