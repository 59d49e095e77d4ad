/*
 * Stand-in for the JDeveloper IDE, written for this project from the
 * extension's calls; not the IDE's own code.
 */
package oracle.javatools.parser.java.v2;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.tools.Diagnostic;
import javax.tools.JavaFileObject;
import javax.tools.SimpleJavaFileObject;
import javax.tools.ToolProvider;

import com.sun.source.tree.BlockTree;
import com.sun.source.tree.ClassTree;
import com.sun.source.tree.CompilationUnitTree;
import com.sun.source.tree.ImportTree;
import com.sun.source.tree.MethodTree;
import com.sun.source.tree.NewClassTree;
import com.sun.source.tree.VariableTree;
import com.sun.source.util.JavacTask;
import com.sun.source.util.TreeScanner;
import com.sun.source.util.Trees;

import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.parser.java.v2.model.SourceClass;
import oracle.javatools.parser.java.v2.model.SourceClassInitializer;
import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.model.SourceFile;
import oracle.javatools.parser.java.v2.model.SourceMethod;
import oracle.javatools.parser.java.v2.model.SourcePackage;
import oracle.javatools.parser.java.v2.model.SourceVariable;
import oracle.javatools.parser.java.v2.model.expression.SourceNewClassExpression;

/**
 * Parses Java source with the JDK's compiler tree API into the model's elements.
 */
public final class JavaParser {
    private JavaParser() {
    }

    /**
     * Parses a source. Syntax errors are kept in the file, and the tree is still built.
     *
     * @param buffer the source.
     *
     * @return the parsed file.
     */
    public static SourceFile parse(final TextBuffer buffer) {
        final String text;
        buffer.readLock();

        try {
            text = buffer.getString(0, buffer.getLength());
        } finally {
            buffer.readUnlock();
        }

        final JavaFileObject source = new SimpleJavaFileObject(URI.create("string:///Source.java"),
                                                               JavaFileObject.Kind.SOURCE) {
            @Override
            public CharSequence getCharContent(final boolean ignoreEncodingErrors) {
                return text;
            }
        };
        final List<String> errors = new ArrayList<String>();

        // A diagnostic listener also makes javac keep the end positions
        final JavacTask task = (JavacTask) ToolProvider.getSystemJavaCompiler().getTask(null, null, d -> {
            if (d.getKind() == Diagnostic.Kind.ERROR) {
                errors.add(d.getMessage(null));
            }
        }, null, null, Collections.singletonList(source));

        final CompilationUnitTree unit;

        try {
            unit = task.parse().iterator().next();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }

        final SourceFile file = new SourceFile(text, unit, Trees.instance(task).getSourcePositions(), errors);

        if (unit.getPackage() != null) {
            new SourcePackage(file, unit.getPackage());
        }

        for (ImportTree importTree : unit.getImports()) {
            new SourceElement(SourceElement.IMPORT, file, importTree);
        }

        new Builder().scan(unit.getTypeDecls(), file);
        return file;
    }

    /**
     * Adds the elements of the trees it scans to the parent element it is given.
     */
    private static final class Builder extends TreeScanner<Void, SourceElement> {
        @Override
        public Void visitClass(final ClassTree tree, final SourceElement parent) {
            return scan(tree.getMembers(), new SourceClass(parent, tree));
        }

        @Override
        public Void visitVariable(final VariableTree tree, final SourceElement parent) {
            if (!(parent instanceof SourceClass)) {
                return super.visitVariable(tree, parent);
            }

            return scan(tree.getInitializer(), new SourceVariable(SourceElement.FIELD, parent, tree));
        }

        @Override
        public Void visitMethod(final MethodTree tree, final SourceElement parent) {
            return scan(tree.getBody(), new SourceMethod(parent, tree).getBlock());
        }

        @Override
        public Void visitBlock(final BlockTree tree, final SourceElement parent) {
            if (!(parent instanceof SourceClass)) {
                return super.visitBlock(tree, parent);
            }

            return scan(tree.getStatements(), new SourceClassInitializer(parent, tree).getBlock());
        }

        @Override
        public Void visitNewClass(final NewClassTree tree, final SourceElement parent) {
            return super.visitNewClass(tree, tree.getClassBody() != null ? new SourceNewClassExpression(parent, tree)
                                                                          : parent);
        }
    }
}
