/*
 * Stand-in for the JDeveloper IDE, written for this project from the
 * extension's calls; not the IDE's own code.
 */
package oracle.ide.nulls;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * An empty icon of a given size.
 */
public class NullIcon implements Icon {
    private final int _width;
    private final int _height;

    /**
     * Constructs an empty icon.
     *
     * @param width the icon width.
     * @param height the icon height.
     */
    public NullIcon(final int width, final int height) {
        _width = width;
        _height = height;
    }

    public void paintIcon(final Component c, final Graphics g, final int x, final int y) {
    }

    public int getIconWidth() {
        return _width;
    }

    public int getIconHeight() {
        return _height;
    }
}
