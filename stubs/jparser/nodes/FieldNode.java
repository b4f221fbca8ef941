/*
 * Stand-in for the jparser Java source parser: a field declaration. Two field nodes are equal
 * when they declare the same variable names.
 */
package jparser.nodes;

import com.github.javaparser.ast.body.FieldDeclaration;

public class FieldNode {
    final FieldDeclaration declaration;

    FieldNode(FieldDeclaration declaration) {
        this.declaration = declaration;
    }

    private String names() {
        StringBuilder names = new StringBuilder();
        declaration.getVariables().forEach(v -> names.append(v.getNameAsString()).append(','));
        return names.toString();
    }

    public boolean equals(Object o) {
        return o instanceof FieldNode && names().equals(((FieldNode) o).names());
    }

    public int hashCode() {
        return names().hashCode();
    }

    public String toString() {
        return declaration.toString();
    }
}
