/*
 * Builds Java source line by line, then either writes it as a new file or merges new fields and
 * methods into an existing class file. The constructor writes the package line and notifies the
 * shared static listeners. Callers then print code through println, print and the brace helpers,
 * which track indentation in _currentIndents. If startClass finds the existing class, merge mode
 * comes from the static _toMerge flag, and text printed between openMethod and closeMethod is
 * parsed into a method node. Finally, close writes either the stored lines or the parsed tree with
 * the added nodes.
 */
package com.fenbetix.mibgen.ui;

import com.fenbetix.util.ArgumentList;
import com.fenbetix.util.DirectoryFiles;
import com.fenbetix.util.AppLogger2;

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

public class MergeSettings {

  protected String _className;
  protected String _baseDirectory;
  protected String _directory;
  protected String _indent = "    ";
  /**
   * Prefix of every stored line. It grows by one _indent per openBrace and shrinks by one per
   * closeBrace.
   */
  protected String _currentIndents = "";
  /**
   * Holds text gathered by print until the next println(String), which prepends it and then resets
   * it.
   */
  protected String _currentLine = "";
  /**
   * Every finished line in order; close writes these lines as they are when not merging.
   */
  protected ArgumentList _content = new ArgumentList();
  protected boolean _javaBracingStyle = false;
  /**
   * Set only in startClass. It stays false when the existing file or class is absent, so close
   * then writes a fresh file.
   */
  protected boolean _isMerge = false;
  /**
   * Shared by all instances and read when startClass matches a class, so setMerge must be called
   * before that point.
   */
  protected static boolean _toMerge = true;

  protected StartNode _newSrcTree;
  protected ClassNode _classNode;
  /**
   * Fields and methods waiting to be added to _classNode. The two sets hold the class's declared
   * members, so printMemberVar and closeMethod queue only nodes the sets do not contain.
   */
  protected ArrayList _newNodes = new ArrayList();
  protected HashSet _fieldSet = new HashSet();
  protected HashSet _methodSet = new HashSet();
  /**
   * While this is true, each println also copies its line into _methodBuf.
   */
  protected boolean _isInMethod = false;
  protected StringBuffer _methodBuf = new StringBuffer();

  /**
   * Static, so a listener added once is notified for every later instance until removeAllListeners
   * is called.
   */
  static ArrayList _classBuilderListeners = new ArrayList();

  /**
   * Constructor
   *
   * @param directory directory to save source files
   * @param packageName package name without terminating '.'
   * @param className class name, without ".java" appended
   */
  public MergeSettings(String baseDirectory, String directory, String packageName, String className) {
    _className = className;
    _baseDirectory = baseDirectory;
    _directory = directory;
    // _currentIndents is still empty here, so the package line is written without indentation.
    writePackageLine(packageName);
    // Each listener receives the class name with ".java" appended, for example Foo becomes
    // Foo.java.
    notifyListeners(this);
  }

  public static void removeAllListeners(){
    _classBuilderListeners.clear();
  }

  public static void addListener(BuildListener listener){
    _classBuilderListeners.add(listener);
  }

  private static void notifyListeners(MergeSettings builder){
    for (int i = 0; i < _classBuilderListeners.size(); i++) {
      BuildListener listener = (BuildListener) _classBuilderListeners.get(i);
      listener.update(builder._className + ".java");
    }
  }

  /**
   * Merge the generated code to the original java file.
   */
  public void startClass(String className) {
    // Looks for the file in _directory. If it is not a regular file, the method returns and merge
    // mode stays off.
    String originalFile = DirectoryFiles.getFullPath(_directory, className + ".java");
    if (!new File(originalFile).isFile())
      return;

    SableAdaptor compiler = null;
    try {
      compiler = new SableAdaptor();
      AppLogger2.debug("Parsing " + originalFile + "...");
      // Parse errors are logged and not rethrown.
      compiler.compile(originalFile);
    }
    catch (Exception e) {
      AppLogger2.error(e);
    }

    _newSrcTree = compiler.getRoot();
    // Searches each package for a class whose short name equals className.
    PackageNode[] packages = _newSrcTree.getPackages();
    for (int i = 0; i < packages.length; i++) {
      ClassNode[] classNodes = packages[i].getClasses();
      for (int j = 0; j < classNodes.length; j++) {
        boolean isMatch = classNodes[j].getShortName().equals(className);
        if (isMatch) {
          _classNode = classNodes[j];
          break;
        }
      }
    }
    if (_classNode == null) {
      AppLogger2.debug("class node is null");
      return;
    }
    // Merge mode is turned on only once the class is found, and then only if setMerge has not
    // turned it off.
    _isMerge = _toMerge;
    // Existing members are recorded so that generated members already declared are not added
    // again.
    FieldNode[] fields = _classNode.getDeclaredFields();
    for (int j = 0; j < fields.length; j++) {
      FieldNode fld = fields[j];
      _fieldSet.add(fld);
    }
    MethodNode[] methods = _classNode.getDeclaredMethods();
    for (int k = 0; k < methods.length; k++) {
      MethodNode mtd = methods[k];
      _methodSet.add(mtd);
    }
  }

  public void setBracingStyle(boolean javaBracingStyle) {
    this._javaBracingStyle = javaBracingStyle;
  }

  /**
   * Set the indent.
   * @param space number of space for each indent
   */
  public void setIndent(int space) {
    // For example, space 4 gives four spaces and 0 gives an empty indent, so braces add no
    // indentation. Change this only at zero depth, because closeBrace removes _indent.length()
    // characters.
    String strIndent = "";
    for (int i = 0; i < space; i++) {
      strIndent += " ";
    }
    this._indent = strIndent;
  }

  /**
   * Clear all contents in this code generator.
   */
  public void clear() {
    this._content.clear();
    // Resets indentation to one level, not to none.
    this._currentIndents = _indent;
  }

  public void printMemberVar(String member) {
    printMemberVar(member, null);
  }

  /**
   * Write member declaration to source file.
   *
   * @param member member declaration line, ";" is not needed, "// " will be
   * inserted automatically.
   *
   * @param comment comment to append
   */
  public void printMemberVar(String member, String comment) {
    // With no comment, printCompleteLine appends ";". With a comment, ("int x", "count") becomes
    // "int x; // count".
    if (comment == null || comment.length() == 0) {
      printCompleteLine(member);
    }
    else
      println(member + "; // " + comment);

    // The declaration is also parsed into a field node and queued if _fieldSet does not contain
    // it. This happens even when not merging, in which case close ignores the queue.
    FieldNode field = NodeFactory.createField(member);
    boolean exist = _fieldSet.contains(field);
    if (!exist)
      _newNodes.add(field);
  }

  /**
   * Open member method body.
   */
  public void openMethod() {
    if (!_isMerge)
      return;
    // Empties the buffer so it holds only this method's lines.
    _methodBuf.delete(0, _methodBuf.length());
    _isInMethod = true;
  }

  /**
   * Close member method body.
   */
  public void closeMethod() {
    if (!_isMerge)
      return;
    _isInMethod = false;
    // The captured lines, trimmed, are parsed as one method declaration, so the text printed
    // between openMethod and closeMethod must form a complete method.
    MethodNode method = NodeFactory.createMethod(_methodBuf.toString().trim());
    boolean exist = _methodSet.contains(method);
    if (!exist)
      _newNodes.add(method);

    _methodBuf.delete(0, _methodBuf.length());
  }

  /**
   * Write content to local newly generated file if it's not merged,
   * or merge the generated code to original java file.
   */
  public void close() {
    // Without merge, every stored line is written to _className.java in _directory, replacing that
    // file. Failures are logged and the method returns.
    if (_isMerge == false) {
      try {
        FileWriter fos = new FileWriter(DirectoryFiles.getFullPath(_directory, _className + ".java"));
        PrintWriter writer = new PrintWriter(fos);
        String[] lines = _content.toArray();
        for (int i = 0; i < lines.length; i++) {
          writer.println(lines[i]);
        }
        writer.close();
        return;
      }
      catch(Exception e) {
        AppLogger2.error(e);
        return;
      }
    }
    // In merge mode nothing is written when no field or method was queued.
    if (!(_newNodes.size() > 0))
      return;
    if (_newSrcTree != null) {
      for (int i = 0; i < _newNodes.size(); i++) {
        Object obj = _newNodes.get(i);
        if(obj == null)
          continue;
        // Each queued node is added to the matched class; FilePrinter then writes the whole tree
        // under _baseDirectory.
        if(obj instanceof MethodNode &&_classNode != null)
          _classNode.add((MethodNode)obj);
        if(obj instanceof FieldNode &&_classNode != null)
          _classNode.add((FieldNode)obj);

      }
      FilePrinter printer = new FilePrinter(_baseDirectory);
      printer.visit(_newSrcTree);
      // Clearing the queue and the tree makes a second close call write nothing.
      _newNodes.clear();
      _newSrcTree = null;
    }

  }

  /**
   * Print a line and remember the content.
   */
  public void println(String line) {
    // For example, indent "    ", pending print text "int " and line "x = 1;" store "    int x =
    // 1;".
    String content = _currentIndents + _currentLine + line;
    _content.add(content);
    _currentLine = "";

    if (!_isInMethod)
      return;
    _methodBuf.append(content).append("\n");
  }

  public void print(String content) {
    _currentLine += content;
  }

  /**
   * Print a line break.
   */
  public void println() {
    // Stores only the current indentation as a blank line. Pending print text stays for the next
    // println(String).
    _content.add(_currentIndents);
    if (!_isInMethod)
      return;
    _methodBuf.append("\n");
  }

  /**
   * Write a complete Java sentence, appending ";" at the end.
   */
  public void printCompleteLine(String line) {
    println(line + ";");
  }

  /**
   * Write package name to file.
   *
   * @param packageName package name without terminating '.'
   */
  public void writePackageLine(String packageName) {
    if (packageName == null)
      return;
    if (packageName.length() > 0)
      println("package " + packageName + ";");
  }

  /**
   * Write return statement.
   */
  public void printReturn(String name) {
    println("return " + name + ";");
  }

  /**
   * Write method invocation.
   *
   * @param objName name of object variable
   * @param methodName method name
   * @param param name of variable (shall be in string literal)
   */
  public void printMethodInvocation(String objName, String methodName, String param) {
    // param is wrapped in quotes, so ("n", "setName", "Foo") gives n.setName("Foo");.
    println(objName + "." + methodName + "(\"" + param + "\");");
  }

  /**
   * Write assignment statement.
   */
  public void printAssignment(String var, String rValue) {
    // The result keeps a space before the semicolon: ("a", "b") gives "a = b ;".
    println(var + " = " + rValue + " ;");
  }

  /**
   * Write '{' to file.
   */
  public void openBrace() {
    // Java style appends " {" to the last stored line, so "void f()" becomes "void f() {"; this
    // needs at least one stored line. In both styles the following lines are indented one more
    // level.
    if (this._javaBracingStyle) {
      int index = _content.size() - 1;
      String originLine = (String) _content.get(index);
      _content.set(index, originLine + " {");
    }
    else
      println("{");
    _currentIndents += _indent;
  }

  /**
   * Write '}' to file.
   */
  public void closeBrace() {
    // Removes one level before printing, so "}" lines up with its opening line. It needs a
    // matching earlier openBrace, or substring gets a negative end index.
    _currentIndents = _currentIndents.substring(0, _currentIndents.length() - _indent.length());
    println("}");
  }

  /**
   * Write import statement.
   *
   * @param qualifiedClassName class name with its package
   */
  public void printImport(String qualifiedClassName) {
    println("import " + qualifiedClassName + ";");
  }

  /**
   * Write import statement of Java I/O and Util packages.
   */
  public void printImportJavaIoAndUtil() {
    println("import java.io.*;");
    println("import java.util.*;");
  }

  public void printTry() {
    println("try");
    openBrace();
  }

  public void printCatch(String exception, String content) {
    // Closes the block opened by printTry, then writes a one-line catch block, leaving indentation
    // where it was before printTry.
    closeBrace();
    println("catch(" + exception + " e)");
    openBrace();
    println(content);
    closeBrace();
  }

  public void printCatch(String exception, String content1, String content2) {
    closeBrace();
    println("catch(" + exception + " e)");
    openBrace();
    println(content1);
    println(content2);
    closeBrace();
  }

  public void printOnNextLine(String content) {
    // Adds one extra indent on top of the current level, for a continuation line.
    println(_indent + content);
  }

  public void printComment(String comment) {
    println("// " + comment);
  }

  public void printJavadocComment(String[] lines){
    println("/**");
    for (int i = 0; i < lines.length; i++) {
      println(" * " + lines[i]);
    }
    println(" */");
  }

  public void printJavadocComment(String strLine){
    println("/**");
    println(" * " + strLine);
    println(" */");
  }

  public void printMain() {
    println("public static void main(String[] args)");
  }

  /**
   * Affects only instances whose startClass runs afterwards; instances that already set _isMerge
   * keep it.
   */
  public static void setMerge(boolean b){
    _toMerge = b;
  }

  public static boolean isMerge(){
    return _toMerge;
  }
}
