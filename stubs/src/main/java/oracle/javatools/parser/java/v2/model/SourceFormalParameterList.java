/*
 * Stand-in for the JDeveloper IDE, written for this project from the
 * extension's calls; not the IDE's own code.
 */
package oracle.javatools.parser.java.v2.model;

import java.util.ArrayList;
import java.util.List;

import com.sun.source.tree.VariableTree;

/**
 * The parameters of a method, each a child of the list.
 */
public class SourceFormalParameterList extends SourceElement {
    private final List<SourceVariable> _parameters = new ArrayList<SourceVariable>();

    public SourceFormalParameterList(final SourceElement parent, final List<? extends VariableTree> parameters) {
        super(OTHER, parent,
              parameters.isEmpty() ? -1 : parent.getOwningSourceFile().getStart(parameters.get(0)),
              parameters.isEmpty() ? -1 : parent.getOwningSourceFile().getEnd(parameters.get(parameters.size() - 1)));

        for (VariableTree parameter : parameters) {
            _parameters.add(new SourceVariable(OTHER, this, parameter));
        }
    }

    public List<SourceVariable> getSourceParameters() {
        return _parameters;
    }
}
