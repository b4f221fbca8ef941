/*
 * Stand-in for the jparser Java source parser: writes a parsed (and changed) source file back
 * under a source directory, in the folder of its package.
 */
package jparser.visitors;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import com.github.javaparser.ast.CompilationUnit;

import jparser.nodes.StartNode;

public class FilePrinter {
    private final String baseDirectory;

    public FilePrinter(String baseDirectory) {
        this.baseDirectory = baseDirectory;
    }

    public void visit(StartNode root) {
        CompilationUnit unit = root.getCompilationUnit();
        String folder = unit.getPackageDeclaration().map(p -> p.getNameAsString().replace('.', File.separatorChar)).orElse("");
        String name = unit.getPrimaryTypeName().orElseGet(() -> unit.getType(0).getNameAsString());
        File file = new File(new File(baseDirectory, folder), name + ".java");
        try (FileWriter out = new FileWriter(file)) {
            out.write(unit.toString());
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
