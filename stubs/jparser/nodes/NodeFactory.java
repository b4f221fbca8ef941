/*
 * Stand-in for the jparser Java source parser: makes field and method nodes from source text.
 */
package jparser.nodes;

import com.github.javaparser.StaticJavaParser;
import com.github.javaparser.ast.body.CallableDeclaration;
import com.github.javaparser.ast.body.FieldDeclaration;

public class NodeFactory {

    /** A field declaration, with or without its closing semicolon. */
    public static FieldNode createField(String declaration) {
        String text = declaration.trim();
        if (!text.endsWith(";"))
            text += ";";
        return new FieldNode((FieldDeclaration) StaticJavaParser.parseBodyDeclaration(text));
    }

    /** The whole text of a method or constructor. */
    public static MethodNode createMethod(String source) {
        return new MethodNode((CallableDeclaration<?>) StaticJavaParser.parseBodyDeclaration(source));
    }
}
