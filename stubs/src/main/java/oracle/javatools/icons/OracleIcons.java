/*
 * Stand-in for the JDeveloper IDE, written for this project from the
 * extension's calls; not the IDE's own code.
 */
package oracle.javatools.icons;

import javax.swing.Icon;

import oracle.ide.nulls.NullIcon;

/**
 * The IDE's icons by name. The IDE's art is not part of this project: each
 * icon here is blank, 16x16.
 */
public final class OracleIcons {
    private OracleIcons() {
    }

    /**
     * Returns the icon of the specified name.
     *
     * @param name the icon name.
     *
     * @return the icon.
     */
    public static Icon getIcon(final String name) {
        // The name is ignored here, unlike in the IDE, which looks icons up by name.
        return new NullIcon(16, 16);
    }
}
