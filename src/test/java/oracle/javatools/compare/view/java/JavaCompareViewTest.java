/*
 * Runs the Java compare through CompareFixture and checks the rendered tree rows, each row's text
 * followed by its tooltip. The tooltip names the kind of difference and the path of the element
 * joined by " > ". Only elements that differ and their ancestors appear. The tests cover
 * additions, deletions and changes, overloads and constructors, changes nested in an unchanged
 * member, equal files, a source with syntax errors, and the whitespace option.
 */
package oracle.javatools.compare.view.java;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;

import javax.swing.JLabel;

import oracle.ide.CompareFixture;
import oracle.jdevimpl.compare.CompareOptions;

import org.junit.jupiter.api.Test;

/**
 * The structure compare, as the IDE shows it for two Java files.
 */
class JavaCompareViewTest {
    static final String OLD = String.join("\n",
        "package demo;",
        "",
        "import java.util.List;",
        "",
        "public class Shape {",
        "    private int count;",
        "    private String name;",
        "",
        "    public void draw() {",
        "        System.out.println(name);",
        "    }",
        "",
        "    public void start() {",
        "        Runnable r = new Runnable() {",
        "            public void run() {",
        "                System.out.println(\"old\");",
        "            }",
        "        };",
        "    }",
        "}",
        "");

    /**
     * Five edits: an added import of Map, the count field removed, draw's println changed, a new
     * method run() placed before start, and the anonymous class's string changed.
     */
    static final String NEW = OLD.replace("import java.util.List;", "import java.util.List;\nimport java.util.Map;")
        .replace("    private int count;\n", "")
        .replace("println(name)", "println(\"Shape \" + name)")
        .replace("    public void start() {", "    public void run() {\n    }\n\n    public void start() {")
        .replace("\"old\"", "\"new\"");

    @Test
    void showsAdditionsDeletionsAndChanges() throws Exception {
        try (CompareFixture compare = new CompareFixture("Shape.java", OLD, NEW)) {
            // The name field and the List import are unchanged, so they have no row; deleted count
            // comes last, after every element of the new side.
            assertEquals(Arrays.asList(
                "Compilation Unit",
                "Import Declarations",
                "import java.util.Map; | Addition: Import Declarations > import java.util.Map;",
                "Shape | Change: Shape",
                "draw() : void | Change: Shape > draw() : void",
                "run() : void | Addition: Shape > run() : void",
                "start() : void | Change: Shape > start() : void",
                "$1 : Runnable {...} | Change: Shape > start() : void > $1 : Runnable {...}",
                "run() : void | Change: Shape > start() : void > $1 : Runnable {...} > run() : void",
                "count : int | Deletion: Shape > count : int"), compare.rows());
        }
    }

    @Test
    void pairsOverloadsAndConstructorsWhoseChangeReordersThem() throws Exception {
        final String old = String.join("\n",
            "public class Shape {",
            "    public Shape() { }",
            "    public Shape(String n) { }",
            "    public int area(int w, int h) { return w * h; }",
            "    public int area(int side) { return side * side; }",
            "}",
            "");
        // Only the constructor's modifier and area(int)'s return type change; Shape() and
        // area(int, int) stay the same.
        final String changed = old.replace("public Shape(String", "private Shape(String")
            .replace("public int area(int side)", "public long area(int side)");

        try (CompareFixture compare = new CompareFixture("Shape.java", old, changed)) {
            // Each changed member is paired with its old self and shown once as a Change, under
            // its new signature, not as an addition and a deletion.
            assertEquals(Arrays.asList(
                "Compilation Unit",
                "Shape | Change: Shape",
                "Shape(String) | Change: Shape > Shape(String)",
                "area(int) : long | Change: Shape > area(int) : long"), compare.rows());
        }
    }

    @Test
    void showsChangesNestedInAnUnchangedMember() throws Exception {
        final String old = String.join("\n",
            "public class Task {",
            "    private Runnable job = new Runnable() {",
            "        public void run() { System.out.println(\"old\"); }",
            "    };",
            "}",
            "");

        // job itself is unchanged, so its row has no tooltip, but it is still listed as the parent
        // of the changed anonymous class.
        try (CompareFixture compare = new CompareFixture("Task.java", old, old.replace("\"old\"", "\"new\""))) {
            assertEquals(Arrays.asList(
                "Compilation Unit",
                "Task | Change: Task",
                "job : Runnable",
                "$1 : Runnable {...} | Change: Task > job : Runnable > $1 : Runnable {...}",
                "run() : void | Change: Task > job : Runnable > $1 : Runnable {...} > run() : void"), compare.rows());
        }
    }

    @Test
    void labelsEqualFilesAsHavingNoStructuralDifferences() throws Exception {
        try (CompareFixture compare = new CompareFixture("Shape.java", OLD, OLD)) {
            assertEquals("Java Structure Compare (No Structural Differences)", title(compare));
            // With no differences the tree is empty and the label title says so.
            assertEquals(0, compare.tree().getRowCount());
        }
    }

    @Test
    void comparesASourceWithSyntaxErrors() throws Exception {
        // The second source breaks draw's parameter list, yet the compare still runs.
        try (CompareFixture compare = new CompareFixture("Shape.java", OLD, NEW.replace("draw() {", "draw( {"))) {
            final List<String> rows = compare.rows();
            // The root row's tooltip reports the errors, and the added run() is still found.
            assertEquals("Compilation Unit | Compilation Unit: Contains errors", rows.get(0));
            assertTrue(rows.contains("run() : void | Addition: Shape > run() : void"), rows.toString());
        }
    }

    @Test
    void ignoresWhitespaceInBodiesWhenTheOptionIsOn() throws Exception {
        // Adds spaces inside the parentheses and an extra newline in draw's body.
        final String spaced = OLD.replace("println(name);", "println( name );\n");

        try (CompareFixture compare = new CompareFixture("Shape.java", OLD, spaced)) {
            // With the option off, the whitespace alone counts as a change to draw.
            assertTrue(compare.rows().contains("draw() : void | Change: Shape > draw() : void"));
        }

        // The property is cleared in finally so later tests see the option off.
        System.setProperty(CompareOptions.IGNORE_WHITESPACE, "true");

        try (CompareFixture compare = new CompareFixture("Shape.java", OLD, spaced)) {
            assertEquals("Java Structure Compare (No Structural Differences)", title(compare));
        } finally {
            System.clearProperty(CompareOptions.IGNORE_WHITESPACE);
        }
    }

    /**
     * The first JLabel found in the content pane, which holds the structure compare's title.
     */
    private static String title(final CompareFixture compare) throws Exception {
        return CompareFixture.call(() -> CompareFixture.find(compare.frame.getContentPane(), JLabel.class).getText());
    }
}
