/*
 * Stand-in for the jparser Java source parser (not served by any registry): parses a Java source
 * file with javaparser-core and hands the tree to the generators' merge mode.
 */
package jparser.sable;

import java.io.File;

import com.github.javaparser.StaticJavaParser;

import jparser.nodes.StartNode;

public class SableAdaptor {
    private StartNode root;

    public void compile(String fileName) throws Exception {
        root = new StartNode(StaticJavaParser.parse(new File(fileName)));
    }

    public StartNode getRoot() {
        return root;
    }
}
