/*
 * Stand-in for the jparser Java source parser: a method or constructor. Two method nodes are
 * equal when their signatures (name and parameter types) are equal.
 */
package jparser.nodes;

import com.github.javaparser.ast.body.CallableDeclaration;

public class MethodNode {
    final CallableDeclaration<?> declaration;

    MethodNode(CallableDeclaration<?> declaration) {
        this.declaration = declaration;
    }

    private String signature() {
        return declaration.getSignature().asString();
    }

    public boolean equals(Object o) {
        return o instanceof MethodNode && signature().equals(((MethodNode) o).signature());
    }

    public int hashCode() {
        return signature().hashCode();
    }

    public String toString() {
        return declaration.toString();
    }
}
