package com.fenbetix.protocol.snmp.codegen;

import com.fenbetix.util.FileUtil;
import com.fenbetix.util.Logger2;
import com.fenbetix.util.ArgumentList;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashSet;

import jparser.nodes.ClassNode;
import jparser.nodes.FieldNode;
import jparser.nodes.MethodNode;
import jparser.nodes.NodeFactory;
import jparser.nodes.PackageNode;
import jparser.nodes.StartNode;
import jparser.sable.SableAdaptor;
import jparser.visitors.FilePrinter;

/**
 *  This class is used to facilitate code generation.
 *  It maintains the current indentation and applies
 *  the brace style during the code generation process. <p>
 *
 *  Generated lines are either written to a new class file, or,
 *  in merge mode, new fields and methods are added to an existing class.
 */
public class CodeWriter {

    /**
     * Name of the generated class; the output file is this name plus ".java" under _directory.
     */
    protected  String _className;
    protected  String _baseDirectory;
    protected  String _directory;
    protected  String _indent = "    ";
    /**
     * Prefix put before every generated line; openBrace adds one _indent and closeBrace removes
     * one, so braces must stay balanced.
     */
    protected  String _currentIndents = "";
    /**
     * Text collected by print() and emitted, after the indentation, by the next println(txt).
     */
    protected  String _currentLine = "";
    protected  ArgumentList _content = new ArgumentList();
    protected  boolean _javaBracingStyle = false;
    /**
     * True only once startClass found an existing class and merging is enabled; it decides whether
     * close writes a new file or merges nodes.
     */
    protected  boolean _isMerge = false;
    /**
     * Shared by all writers; copied into _isMerge in startClass, so changing it later does not
     * affect a writer that has already started a class.
     */
    protected  static boolean _toMerge = true;

    protected  StartNode _newSrcTree;
    protected  ClassNode _classNode;
    /**
     * Fields and methods not already declared in the existing class, added to it by close in merge
     * mode.
     */
    protected  ArrayList _newNodes = new ArrayList();
    protected  HashSet _fieldSet = new HashSet();
    protected  HashSet _methodSet = new HashSet();

    protected  boolean _isInMethod = false;
    protected  StringBuffer _methodBuf = new StringBuffer();

    /**
     * Shared by all writers; each listener is told the file name of every writer constructed from
     * then on.
     */
    static ArrayList listeners = new ArrayList();

    /**
     * Create a CodeWriter instance. By default, it is using 4 space indent.
     */
    public CodeWriter(String baseDirectory, String directory, String packageName, String className) {
        _className = className;
        _baseDirectory = baseDirectory;
        _directory = directory;
        // The package line is the first line of content; a null or empty package name writes
        // nothing.
        writePackageLine(packageName);

        // Runs after the fields are set, so listeners receive the class name plus ".java".
        notifyListeners(this);
    }

    public static void removeAllListeners() {
        listeners.clear();
    }

    public static void addListener(UpdateListener l) {
        listeners.add(l);
    }

    private static void notifyListeners(CodeWriter cw) {
        for (int i = 0; i < listeners.size(); i++) {
            ((UpdateListener)listeners.get(i)).update(cw._className+".java");
        }
    }


    /**
     * merge to an existing class, if it exists.
     *
     * @param className
     */
    public void startClass(String className) {
        // Only a regular file of that name counts; otherwise merge mode stays off and close writes
        // a new file.
        String oldFileName = FileUtil.getFullPath(_directory, className + ".java");
        if (!new File(oldFileName).isFile()) {
            return;
        }

        SableAdaptor adaptor = null;
        try {
            adaptor = new SableAdaptor();
            Logger2.debug("Parsing " + oldFileName + "...");
            adaptor.compile(oldFileName);
        } catch (Exception e) {
            Logger2.error(e);
            // Without merging the class is written afresh. With merging, generation stops here, so
            // a class that can't be parsed is not overwritten.
            if (!_toMerge)
                return;
            throw new RuntimeException("Cannot parse " + oldFileName + ": " + e, e);
        }
        _newSrcTree = adaptor.getRoot();
        PackageNode[] packages = _newSrcTree.getPackages();
        for (int i = 0; i < packages.length; i++) {
            ClassNode[] classes = packages[i].getClasses();
            for (int j = 0; j < classes.length; j++) {
                if (classes[j].getShortName().equals(className)) {
                    _classNode = classes[j];
                    // The break leaves only the inner loop, so a later package holding a class of
                    // the same short name replaces this match.
                    break;
                }
            }
        }

        if (_classNode == null) {
            Logger2.debug("class node is null");
            return;
        }
        // Merging is turned on only when the named class was found, and only if the static merge
        // flag allows it.
        _isMerge = _toMerge;
        FieldNode[] fields = _classNode.getDeclaredFields();
        for (int i = 0; i < fields.length; i++) {
            FieldNode fn = fields[i];
            // These sets are what printMemberVar and closeMethod test new nodes against to skip
            // duplicates.
            _fieldSet.add(fn);
        }
        MethodNode[] methods = _classNode.getDeclaredMethods();
        for (int i = 0; i < methods.length; i++) {
            _methodSet.add(methods[i]);
        }
    }

    public void setBracingStyle(boolean isJavaStyle) {
        _javaBracingStyle = isJavaStyle;
    }

    public void setIndent(int indentSize) {
        String indent = "";
        for (int i = 0; i < indentSize; i++) {
            // For example, a size of 2 gives "  "; zero or a negative size gives no indentation.
            indent += " ";
        }

        _indent = indent;
    }

    //--------------------------------------------------------
    // Methods to generate Java code lines.
    //--------------------------------------------------------

    /**
     * Clear all the content so far
     */
    public void clear() {
        _content.clear();
        // Resets the indentation to one level, which suits members inside a class body rather than
        // top-level lines.
        _currentIndents = _indent;
    }

    /**
     * Print the declaration of a member variable at class level.
     */
    public void printMemberVar(String declaration) {

        printMemberVar(declaration, null);
    }

    /**
     * Print the declaration of a member variable at class level.
     */
    public void printMemberVar(String declaration, String comment)
    {
        if (comment == null || comment.length() == 0)
        {
            // A declaration with a null or empty comment gets a plain trailing semicolon.
            printCompleteLine( declaration );
        }
        else
        {
            println(declaration + "; // " + comment);
        }

        // The field node is recorded in both modes, but close only adds these nodes when merging.
        FieldNode field = NodeFactory.createField(declaration);
        boolean exist = _fieldSet.contains(field);
        if (!exist) {
            _newNodes.add(field);
        }
    }

    public void openMethod() {
        if (!_isMerge) {
            return;
        }
        // Each method starts from an empty buffer so the text of the previous method is not
        // carried over.
        _methodBuf.delete(0, _methodBuf.length());
        _isInMethod = true;
    }

    public void closeMethod() {
        if (!_isMerge) {
            return;
        }
        _isInMethod = false;
        // Parses the lines buffered since openMethod as one method; it is kept only if the class
        // has no equal method yet.
        MethodNode m = NodeFactory.createMethod(_methodBuf.toString().trim());
        if (!_methodSet.contains(m)) {
            _newNodes.add(m);
        }
        _methodBuf.delete(0, _methodBuf.length());
    }

    /**
     * Writes the generated content to the class file, or merges the new
     * fields and methods into the existing class.
     */
    public void close() {
        if (!_isMerge) {
            //write to a new class file
            try {
                // The file is overwritten; an I/O error is logged and the file may be missing or
                // partly written.
                FileWriter fileWriter = new FileWriter(FileUtil.getFullPath(_directory, _className + ".java"));
                PrintWriter pw = new PrintWriter(fileWriter);
                String[] lines = _content.toArray();
                for (int j = 0; j < lines.length; j++) {
                    pw.println(lines[j]);
                }
                pw.close();
            } catch (Exception e) {
                Logger2.error(e);
            }
            return;
        }
        // merge to an existing class now.
        if (_newNodes.size() <= 0 || _newSrcTree == null) {
            return;
        }
        for (int i = 0; i < _newNodes.size(); i++) {
            Object newNode = _newNodes.get(i);
            if (newNode == null) {
                continue;
            }
            if ( (newNode instanceof MethodNode) && _classNode != null) {
                _classNode.add( (MethodNode) newNode);
            }
            else if ( (newNode instanceof FieldNode) && _classNode != null) {
                _classNode.add( (FieldNode) newNode);
            }
        }

        // Prints the whole merged tree, which includes the existing members and the newly added
        // ones.
        FilePrinter printer = new FilePrinter(_baseDirectory);
        printer.visit(_newSrcTree);
        // Clearing the list and the tree makes a second call do nothing.
        _newNodes.clear();
        _newSrcTree = null;
    }

    /**
     * 1) Add the indented current line plus txt into content
     * 2) Clear the current line
     * 3) Also append the line to the method buffer, if inside a method
     */
    public void println(String txt) {
        String newLine = _currentIndents + _currentLine + txt;
        _content.add(newLine);
        _currentLine = "";

        if (!_isInMethod) {
            return;
        }

        // Inside a method the same indented line is also kept for the merge-time method parse.
        _methodBuf.append(newLine).append("\n");
    }

    /**
     * 1) Add current line into currentLine
     * 2) Do not clear the current line.
     */
    public void print(String txt) {
        _currentLine += txt;
    }

    /**
     * 1) Add a line holding only the current indentation into content
     * 2) Also append an empty line to the method buffer, if inside a method
     */
    public void println() {
        // A blank line still carries the current indentation.
        _content.add(_currentIndents);

        if (!_isInMethod) {
            return;
        }

        _methodBuf.append("\n");
    }

    /**
     * Writes the complete line of code with a ;
     */
    public void printCompleteLine(String text) {
        println(text + ";");
    }

    /**
     * Writes the package line. For example, if you run:
     * <pre>
     *      myclass.writePackageLine("packageName");
     * </pre>
     * Gives:
     * <pre>
     *      package packageName;
     * </pre>
     *
     * @param packageName name of the Java package.
     */
    public void writePackageLine(String packageName) {
        if (packageName == null) {
            return;
        }
        if (packageName.length() > 0) {
            println("package " + packageName + ";");
        }
    }

    /**
     * Writes the return statement. For example, if you run:
     * <pre>
     *      myclass.printReturn("newObj");
     * </pre>
     * Gives:
     * <pre>
     *      return newObj;
     * </pre>
     *
     * @param expression expression to return
     */
    public void printReturn(String expression) {
        println("return " + expression + ";");
    }

    public void printMethodInvocation(String object, String method, String param) {
        println(object + "." + method + "(\"" + param + "\");");
    }

    public void printAssignment(String var, String expr) {
        println(var + " = " + expr + " ;");
    }

    /**
     * Open a brace with proper indentation.
     * 1) if javaBracingStyle is false,
     *    println( "{" );
     * 2) if javaBracingStyle is true,
     *    append " {" to the last line of the content.
     * 3) increase the indentation.
     */
    public void openBrace() {
        if (_javaBracingStyle) {
            //lastLine is pointing to the last line added into the _content.
            int lastLine = _content.size() - 1;
            // In Java style the brace goes on the previous line, so at least one line must already
            // exist in content.
            String s = _content.get(lastLine);
            _content.set(lastLine, s + " {");
            if (_isInMethod && _methodBuf.length() > 0) {
                _methodBuf.insert(_methodBuf.length() - 1, " {");
            }
        } else {
            println("{");
        }

        _currentIndents += _indent;
    }

    /**
     * 1) Decrease the indentation
     * 2) print with "}".
     */
    public void closeBrace() {
        // Removes one _indent from the end; calling it without a matching openBrace throws once
        // the indentation is shorter than _indent.
        _currentIndents =
            _currentIndents.substring(0, _currentIndents.length() - _indent.length());
        println("}");
    }

    /**
     * Writes the import statement. For example, to import Java I/O
     * classes, just do this
     * <pre>
     *      myclass.printImport("java.io.*");
     * </pre>
     * Gives:
     * <pre>
     *      import java.io.*;
     * </pre>
     *
     * @param packageName name of the package to import.
     */
    public void printImport(String packageName) {
        println("import " + packageName + ";");
    }

    /**
     * Writes the following import lines. Should be called
     * after the package line (if any).
     * <pre>
     *      import java.io.*;
     *      import java.util.*;
     * </pre>
     */
    public void printImportJavaIoAndUtil() {
        println("import java.io.*;");
        println("import java.util.*;");
    }

    public void printTry() {
        println("try");
        openBrace();
    }

    public void printCatch(String exception, String errorMsg) {
        // Closes the try block opened by printTry, so printTry must come first.
        closeBrace();
        println("catch(" + exception + " e)");
        openBrace();
        println(errorMsg);
        closeBrace();
    }

    public void printCatch(String exception, String errorMsg1, String errorMsg2) {
        closeBrace();
        println("catch(" + exception + " e)");
        openBrace();
        println(errorMsg1);
        println(errorMsg2);
        closeBrace();
    }

    /**
     * Indent the line as the next level.
     */
    public void printOnNextLine(String txt) {
        // Adds one extra indent level to this line only; the indentation for later lines is
        // unchanged.
        println(_indent + txt);
    }

    /**
     * Write line comment.
     */
    public void printComment(String text) {
        println("// " + text);
    }

    /**
     * Writes the javadoc comment. For example, to document a Java classes,
     * just do this
     * <pre>
     *      myclass.printJavadocComment(new String[] {"This is my class"});
     * </pre>
     * Gives:
     * <pre>
     *      &#47**
     *      * This is my class
     *      *&#47
     * </pre>
     */
    public void printJavadocComment(String[] text) {
        println("/**");
        for (int i = 0; i < text.length; i++) {
            println(" * " + text[i]);
        }
        println(" */");
    }

    /**
     * Print the javadoc comment.
     */
    public void printJavadocComment(String text) {
        println("/**");
        println(" * " + text);
        println(" */");
    }

    /**
     * Print a simple main.
     */
    public void printMain() {
        println("public static void main(String[] args)");
    }

    public static void setMerge(boolean yes) {
        // Affects only writers whose startClass runs after this call.
        _toMerge = yes;
    }

    public static boolean isMerge() {
        return _toMerge;
    }
}
