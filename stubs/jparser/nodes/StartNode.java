/*
 * Stand-in for the jparser Java source parser: the root of one parsed source file.
 */
package jparser.nodes;

import com.github.javaparser.ast.CompilationUnit;

public class StartNode {
    final CompilationUnit unit;

    public StartNode(CompilationUnit unit) {
        this.unit = unit;
    }

    /** The file's package; the default package gives one package node with an empty name. */
    public PackageNode[] getPackages() {
        return new PackageNode[] { new PackageNode(unit) };
    }

    public CompilationUnit getCompilationUnit() {
        return unit;
    }
}
