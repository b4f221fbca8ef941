/*
 * Stand-in for the jparser Java source parser: a class of a parsed file, whose members can be
 * read and added to.
 */
package jparser.nodes;

import java.util.List;

import com.github.javaparser.ast.body.CallableDeclaration;
import com.github.javaparser.ast.body.ClassOrInterfaceDeclaration;
import com.github.javaparser.ast.body.FieldDeclaration;

public class ClassNode {
    final ClassOrInterfaceDeclaration declaration;

    ClassNode(ClassOrInterfaceDeclaration declaration) {
        this.declaration = declaration;
    }

    public String getShortName() {
        return declaration.getNameAsString();
    }

    public FieldNode[] getDeclaredFields() {
        List<FieldDeclaration> fields = declaration.getFields();
        FieldNode[] nodes = new FieldNode[fields.size()];
        for (int i = 0; i < nodes.length; i++)
            nodes[i] = new FieldNode(fields.get(i));
        return nodes;
    }

    /** Methods and constructors declared in the class itself. */
    public MethodNode[] getDeclaredMethods() {
        List<CallableDeclaration> callables = declaration.findAll(CallableDeclaration.class,
                c -> c.getParentNode().orElse(null) == declaration);
        MethodNode[] nodes = new MethodNode[callables.size()];
        for (int i = 0; i < nodes.length; i++)
            nodes[i] = new MethodNode(callables.get(i));
        return nodes;
    }

    public void add(FieldNode field) {
        declaration.addMember(field.declaration);
    }

    public void add(MethodNode method) {
        declaration.addMember(method.declaration);
    }
}
