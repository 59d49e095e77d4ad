/*
 * Stand-in for the JDeveloper IDE, written for this project from the
 * extension's calls; not the IDE's own code.
 */
package oracle.ide.util;

import java.awt.Image;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * A resource bundle whose keys are the indexes of its contents. Image
 * entries hold a path relative to the bundle's class.
 */
public abstract class ArrayResourceBundle extends ResourceBundle {
    /**
     * Returns the contents, indexed by key. Not read before the first lookup.
     *
     * @return the contents.
     */
    protected abstract Object[] getContents();

    @Override
    protected Object handleGetObject(final String key) {
        return getContents()[Integer.parseInt(key)];
    }

    @Override
    public Enumeration<String> getKeys() {
        final String[] keys = new String[getContents().length];

        for (int i = 0; i < keys.length; i++) {
            keys[i] = String.valueOf(i);
        }

        return Collections.enumeration(Arrays.asList(keys));
    }

    public String getStringImpl(final int key) {
        return (String) getContents()[key];
    }

    public char getCharImpl(final int key) {
        return getStringImpl(key).charAt(0);
    }

    public Integer getIntegerImpl(final int key) {
        return Integer.valueOf(getStringImpl(key));
    }

    public String formatImpl(final int key, final Object... arguments) {
        return MessageFormat.format(getStringImpl(key), arguments);
    }

    public Icon getIconImpl(final int key) {
        return new ImageIcon(getClass().getResource(getStringImpl(key)));
    }

    public Image getImageImpl(final int key) {
        return ((ImageIcon) getIconImpl(key)).getImage();
    }
}
