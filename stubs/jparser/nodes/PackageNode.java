/*
 * Stand-in for the jparser Java source parser: the package of a parsed file and its classes.
 */
package jparser.nodes;

import java.util.List;

import com.github.javaparser.ast.CompilationUnit;
import com.github.javaparser.ast.body.ClassOrInterfaceDeclaration;

public class PackageNode {
    final CompilationUnit unit;

    PackageNode(CompilationUnit unit) {
        this.unit = unit;
    }

    public ClassNode[] getClasses() {
        List<ClassOrInterfaceDeclaration> types = unit.findAll(ClassOrInterfaceDeclaration.class);
        ClassNode[] classes = new ClassNode[types.size()];
        for (int i = 0; i < classes.length; i++)
            classes[i] = new ClassNode(types.get(i));
        return classes;
    }
}
