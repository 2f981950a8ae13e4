/*
 * Parses Java sources with JavaParser and walks the resulting tree with the same getters the
 * importer uses, checking that every FileLocation it reports cuts real text out of the file.
 * parseFile keeps the file's path and lines in fields, and get cuts text from those lines.
 * importFile drives the recursive walkers (nestedClasses, nestedInterfaces, enumeration, methods,
 * constructors, initializers), which reach get through block, javaDoc, annotations and variables.
 * The tests cover every source of three modules, a sample file with newer syntax, editor
 * signatures, syntax errors and the enum-as-identifier option, whose static setting
 * resetEnumOption clears after each test.
 */
package de.melsatix.jedi.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.junit.After;
import org.junit.Test;

/**
 * Parses sources the way ImportDialog and EditorTabbedPane do and reads what they read. Every
 * FileLocation is resolved like misc/FileLocationResolver.get, which ends the program on a
 * location outside the file.
 */
public class JavaParserTest {

  /**
   * Lines of the file last given to parseFile, without line terminators; get reads only these, so
   * a location is resolved only against the most recently parsed file.
   */
  private List<String> lines;
  private String file;

  @After
  public void resetEnumOption() {
    // The option is static and would otherwise change how "enum" parses in every test that runs
    // after enumAsIdentifierOnlyWithTheOption.
    JavaParser.setEnumIsIdentifier(false);
  }

  /** FileLocationResolver.get, failing the test where the resolver calls System.exit(10). */
  private String get(FileLocation loc) {
    // A missing location gives "", which javaDoc and block both accept as "nothing there".
    if (loc == null) return "";
    // FileLocation lines and columns are 1-based and the end column is inclusive, so all four are
    // shifted to 0-based indices.
    int bl = loc.beginLine - 1, bc = loc.beginColumn - 1, el = loc.endLine - 1, ec = loc.endColumn - 1;
    try {
      // On one line, begin 3:5 and end 3:9 become substring(4, 9), five characters that include
      // the end column.
      if (bl == el) return lines.get(bl).substring(bc, ec + 1);
      StringBuilder result = new StringBuilder();
      for (int i = bl; i <= el; i++) {
        String l = lines.get(i);
        // The first line is taken from the begin column to its end.
        if (i == bl) result.append(l.substring(bc, l.length()));
        else if (i == el) {
          // An end column past the line is clamped to the line length.
          if (ec > l.length()) ec = l.length();
          // ec is normally inclusive, so one is added; if it equals the length (a location one
          // past the last character) nothing is added. For a last line "\t}" with endColumn 2, ec
          // is 1 and substring(0, 2) keeps the brace.
          result.append(l.substring(0, ec + (l.length() == ec ? 0 : 1)));
        } else result.append(l);
        // A newline follows every line, the last one included, so multi-line text always ends in
        // "\n", as in the expected constructor block "{\n\t\tsuper();\n\t}\n".
        result.append('\n');
      }
      return result.toString();
    } catch (Exception e) {
      // Any index error becomes a test failure naming the file and the location instead of ending
      // the run.
      throw new AssertionError(file + ": " + loc + " is outside the file", e);
    }
  }

  /**
   * Covers the node from its first token's start to its last token's end.
   */
  private static FileLocation span(SimpleNode n) {
    FileLocation loc = new FileLocation();
    loc.beginLine = n.first_token.beginLine;
    loc.beginColumn = n.first_token.beginColumn;
    loc.endLine = n.last_token.endLine;
    loc.endColumn = n.last_token.endColumn;
    return loc;
  }

  private ASTCompilationUnit parseFile(File f) throws Exception {
    file = f.getPath();
    lines = new ArrayList<String>();
    // Lines are read separately from the parser's stream; get relies on readLine splitting lines
    // where the parser counts them.
    BufferedReader r = new BufferedReader(new FileReader(f));
    for (String s; (s = r.readLine()) != null; ) lines.add(s);
    r.close();
    InputStream in = new FileInputStream(f);
    try {
      // The stream is closed by the finally block even when CompilationUnit throws ParseException.
      ASTCompilationUnit cu = new JavaParser(in).CompilationUnit();
      cu.setFilename(f.getAbsolutePath());
      return cu;
    } finally {
      in.close();
    }
  }

  private static ASTCompilationUnit parse(String s) throws ParseException {
    // getBytes() uses the platform default charset.
    return new JavaParser(new ByteArrayInputStream(s.getBytes())).CompilationUnit();
  }

  // ---- the importer's reads (ImportDialog.doImport, add*, setValues, getAnnotations, getTypeParameters)

  private String annotations(SimpleNode node) {
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < node.jjtGetNumChildren(); i++) {
      if (node.jjtGetChild(i) instanceof ASTAnnotation) {
        // The expected results in importsSampleFile show that the span starts after the "@", so
        // the sign is added back and a newline follows each annotation.
        sb.append("@").append(get(span((SimpleNode)node.jjtGetChild(i)))).append("\n");
      }
    }
    return sb.toString();
  }

  private String typeParameters(SimpleNode node) {
    for (int i = 0; i < node.jjtGetNumChildren(); i++) {
      Node n = node.jjtGetChild(i);
      // A class's or interface's type parameters sit under its unmodified declaration child, so
      // the search descends into that child.
      if (n instanceof ASTUnmodifiedClassDeclaration || n instanceof ASTUnmodifiedInterfaceDeclaration) {
        return typeParameters((SimpleNode)n);
      } else if (n instanceof ASTTypeParameters) {
        SimpleNode tp = (SimpleNode)n;
        // The node must run from "<" to ">"; the text taken starts at the token after "<" and ends
        // at the token before ">", so "<K extends Comparable<K>, V>" yields "K extends
        // Comparable<K>, V".
        assertEquals("<", tp.first_token.image);
        assertEquals(">", tp.last_token.image);
        FileLocation loc = new FileLocation();
        loc.beginLine = tp.first_token.next.beginLine;
        loc.beginColumn = tp.first_token.next.beginColumn;
        Token t = tp.first_token;
        while (t.next != tp.last_token) t = t.next;
        loc.endLine = t.endLine;
        loc.endColumn = t.endColumn;
        // Newlines are removed so that a parameter list spread over several lines comes back as
        // one line.
        return get(loc).replace("\n", "");
      }
    }
    // A node without type parameters gives "".
    return "";
  }

  private String javaDoc(SimpleNode n) {
    String doc = get(n.getJavaDoc());
    assertTrue(file + ": " + doc, doc.isEmpty() || doc.startsWith("/**") && doc.trim().endsWith("*/"));
    return doc;
  }

  private String block(FileLocation loc) {
    String text = get(loc);
    // Empty text is accepted for members without a body, such as interface or abstract methods
    // whose location is null.
    assertTrue(file + ": " + loc + " " + text, text.isEmpty() || text.startsWith("{") && text.trim().endsWith("}"));
    return text;
  }

  private void variables(Vector<FileLocation> list) {
    // Only checks that each location resolves; the text is discarded.
    for (FileLocation loc : list) get(loc);
  }

  private void methods(Vector<ASTMethodDeclaration> list) {
    for (ASTMethodDeclaration md : list) {
      // Name and result type must be present; the remaining getters are called only so that a
      // getter that throws fails the test.
      assertTrue(md.getName() != null && !md.getResultType().isEmpty());
      md.getParameters();
      md.getThrows();
      block(md.getBlock());
      javaDoc(md);
      annotations(md);
      typeParameters(md);
    }
  }

  private void initializers(Vector<ASTInitializer> list) {
    for (ASTInitializer in : list) {
      block(in.getBlock());
      javaDoc(in);
    }
  }

  private void constructors(Vector<ASTConstructorDeclaration> list) {
    for (ASTConstructorDeclaration cd : list) {
      assertTrue(cd.getName() != null);
      cd.getParameters();
      cd.getThrows();
      block(cd.getBlock());
      javaDoc(cd);
      annotations(cd);
      typeParameters(cd);
    }
  }

  /**
   * Recurses through nestedClasses, so nested classes of any depth are walked.
   */
  private void nestedClasses(Vector<ASTNestedClassDeclaration> list) {
    for (ASTNestedClassDeclaration cd : list) {
      assertTrue(cd.getName() != null);
      cd.getExtends();
      cd.getImplements();
      javaDoc(cd);
      annotations(cd);
      variables(cd.getVariables());
      nestedClasses(cd.getNestedClasses());
      nestedInterfaces(cd.getNestedInterfaces());
      methods(cd.getMethods());
      initializers(cd.getInitializers());
      constructors(cd.getConstructors());
    }
  }

  private void nestedInterfaces(Vector<ASTNestedInterfaceDeclaration> list) {
    for (ASTNestedInterfaceDeclaration id : list) {
      assertTrue(id.getName() != null);
      id.getExtends();
      javaDoc(id);
      annotations(id);
      variables(id.getVariables());
      methods(id.getMethods());
    }
  }

  /**
   * Enum constants are read as locations, in the same way as fields.
   */
  private void enumeration(ASTEnumDeclaration ed) {
    ed.getName();
    ed.getImplements();
    javaDoc(ed);
    annotations(ed);
    ed.getImports();
    variables(ed.getElements());
    variables(ed.getVariables());
    nestedClasses(ed.getNestedClasses());
    nestedInterfaces(ed.getNestedInterfaces());
    initializers(ed.getInitializers());
    constructors(ed.getConstructors());
  }

  /** What ImportDialog.doImport(task, File, ReplaceMode) and doImport(..., SimpleNode, ...) read. */
  private ASTCompilationUnit importFile(File f) throws Exception {
    ASTCompilationUnit cu = parseFile(f);
    cu.getPackagename();
    // Members of top-level classes are read in the same order as the walkers above; enums nested
    // in a class go through enumeration.
    for (ASTClassDeclaration cd : cu.getClasses()) {
      cd.getName();
      typeParameters(cd);
      cd.getExtends();
      cd.getImplements();
      javaDoc(cd);
      annotations(cd);
      cd.getImports();
      variables(cd.getVariables());
      nestedClasses(cd.getNestedClasses());
      nestedInterfaces(cd.getNestedInterfaces());
      for (ASTEnumDeclaration ed : cd.getEnumerations()) enumeration(ed);
      methods(cd.getMethods());
      initializers(cd.getInitializers());
      constructors(cd.getConstructors());
    }
    for (ASTInterfaceDeclaration id : cu.getInterfaces()) {
      id.getName();
      typeParameters(id);
      id.getExtends();
      javaDoc(id);
      annotations(id);
      id.getImports();
      variables(id.getVariables());
      methods(id.getMethods());
    }
    for (ASTEnumDeclaration ed : cu.getEnums()) enumeration(ed);
    // For annotation types only the block location is resolved; the sample's Marker has a null
    // block, which get turns into "".
    for (ASTAnnotationTypeDeclaration atd : cu.getAnnotations()) {
      atd.getName();
      javaDoc(atd);
      annotations(atd);
      atd.getImports();
      get(atd.getBlock());
    }
    return cu;
  }

  private static void collect(File dir, List<File> files) {
    File[] list = dir.listFiles();
    // listFiles gives null for a missing or unreadable directory, so such a directory adds nothing
    // rather than throwing.
    if (list == null) return;
    for (File f : list) {
      if (f.isDirectory()) collect(f, files);
      else if (f.getName().endsWith(".java")) files.add(f);
    }
  }

  @Test
  public void importsEveryRepositorySource() throws Exception {
    List<File> files = new ArrayList<File>();
    // Paths are relative to the working directory, so the test finds the three modules only when
    // it runs in a directory beside them.
    for (String module : new String[] { "001_de", "002_melsatix", "003_dupfinder" }) {
      collect(new File("../" + module + "/src/main/java"), files);
    }
    // Fails when the module directories were not found, since collect alone would silently return
    // no files.
    assertTrue(files.size() > 400);
    int types = 0;
    for (File f : files) {
      ASTCompilationUnit cu = importFile(f);
      types += cu.getClasses().size() + cu.getInterfaces().size() + cu.getEnums().size() + cu.getAnnotations().size();
    }
    // The total over all files must reach one declared type per file, so a parse that yields no
    // types for many files fails.
    assertTrue(types >= files.size());
  }

  /**
   * The sample starts with a byte order mark and uses diamond, shift operators,
   * try-with-resources, multi-catch, varargs, parameter annotations, a qualified super call, an
   * old-style array return type, constant bodies in enums, an empty enum, an annotation type and a
   * generic interface method.
   */
  private static final String SAMPLE =
      "\ufeffpackage p;\n"
    + "\n"
    + "import java.util.*;\n"
    + "import static java.lang.Math.abs;\n"
    + "\n"
    + "/** The sample. */\n"
    + "@SuppressWarnings({\"unchecked\", \"rawtypes\"})\n"
    + "public abstract class Sample<K extends Comparable<K>, V> extends AbstractMap<K, V> implements java.io.Serializable, Cloneable {\n"
    + "\tprivate Map<K, List<V>> map = new HashMap<>();\n"
    + "\tstatic {\n"
    + "\t\tint i = 1 >> 2 >>> 3; i >>= 1;\n"
    + "\t}\n"
    + "\tint count;\t// counter\n"
    + "\t/** Builds one. */\n"
    + "\t@SuppressWarnings({\"x\"}) public Sample(int x) throws Exception {\n"
    + "\t\tsuper();\n"
    + "\t}\n"
    + "\t/** Entries. */\n"
    + "\t@Override\n"
    + "\tpublic Set<Map.Entry<K, List<V>>> entrySet() {\n"
    + "\t\ttry (java.io.Reader r = new java.io.StringReader(\"\")) { return null; } catch (java.io.IOException | RuntimeException e) { return null; }\n"
    + "\t}\n"
    + "\tstatic int abs(@Deprecated final int... a) { return a.length; }\n"
    + "\tpublic interface Inner<T> extends Comparable<T> { int X = 1; void run(); }\n"
    + "\tprivate static class Nested extends Object { Nested(Outer o) { o.super(); } int old()[] { return null; } }\n"
    + "\tenum Color { RED { int f() { return 1; } }, GREEN(2); Color() {} Color(int i) {} int f() { return 0; } }\n"
    + "\tenum Mode { }\n"
    + "}\n"
    + "@interface Marker { }\n"
    + "@Deprecated enum E implements Runnable { A; public void run() {} }\n"
    + "interface I { <T> T id(final java.util.List<? extends T>[] x, int... more) throws java.io.IOException, Exception; }";

  @Test
  public void importsSampleFile() throws Exception {
    // importFile needs a real file, because parseFile reads both the lines and the stream from it.
    File f = File.createTempFile("Sample", ".java");
    f.deleteOnExit();
    FileWriter w = new FileWriter(f);
    w.write(SAMPLE);
    w.close();
    ASTCompilationUnit cu = importFile(f);
    assertEquals("p", cu.getPackagename());
    // Static imports come back with a "static " prefix.
    assertEquals("[java.util.*, static java.lang.Math.abs]", cu.getImports().toString());

    ASTClassDeclaration cd = cu.getClasses().get(0);
    assertEquals("Sample", cd.getName());
    assertTrue(cd.isPublic && cd.isAbstract && !cd.isFinal);
    assertEquals("K extends Comparable<K>, V", typeParameters(cd));
    assertEquals("AbstractMap<K, V>", cd.getExtends());
    assertEquals("java.io.Serializable, Cloneable", cd.getImplements());
    assertEquals("/** The sample. */", javaDoc(cd));
    assertEquals("@SuppressWarnings({\"unchecked\", \"rawtypes\"})\n", annotations(cd));
    assertEquals(2, cd.getVariables().size());
    assertEquals("private Map<K, List<V>> map = new HashMap<>();", get(cd.getVariables().get(0)));
    // The field's location reaches the end of its line, so the trailing line comment is included.
    assertEquals("int count;\t// counter", get(cd.getVariables().get(1)));

    ASTConstructorDeclaration con = cd.getConstructors().get(0);
    assertEquals("Sample [int x] [Exception]", con.getName() + " " + con.getParameters() + " " + con.getThrows());
    assertEquals("{\n\t\tsuper();\n\t}\n", get(con.getBlock()));
    assertEquals("/** Builds one. */", javaDoc(con));
    ASTInitializer in = cd.getInitializers().get(0);
    assertTrue(in.isStatic);
    assertEquals("{\n\t\tint i = 1 >> 2 >>> 3; i >>= 1;\n\t}\n", get(in.getBlock()));

    ASTMethodDeclaration entrySet = cd.getMethods().get(0), abs = cd.getMethods().get(1);
    assertEquals("entrySet Set<Map.Entry<K, List<V>>>", entrySet.getName() + " " + entrySet.getResultType());
    assertEquals("@Override\n", annotations(entrySet));
    assertEquals("/** Entries. */", javaDoc(entrySet));
    assertTrue(entrySet.isPublic && !entrySet.isStatic && abs.isStatic && !abs.isPublic);
    // A varargs parameter keeps its "final" and its "...".
    assertEquals("abs int [final int... a]", abs.getName() + " " + abs.getResultType() + " " + abs.getParameters());
    assertEquals("{ return a.length; }", get(abs.getBlock()));

    ASTNestedInterfaceDeclaration inner = cd.getNestedInterfaces().get(0);
    assertEquals("Inner Comparable<T> [run]", inner.getName() + " " + inner.getExtends() + " [" + inner.getMethods().get(0).getName() + "]");
    assertTrue(inner.isPublic && !inner.isStatic);
    assertEquals("int X = 1;", get(inner.getVariables().get(0)));
    ASTNestedClassDeclaration nested = cd.getNestedClasses().get(0);
    assertTrue(nested.isPrivate && nested.isStatic && "Nested".equals(nested.getName()) && "Object".equals(nested.getExtends()));
    // The old-style "int old()[]" gives result type "int[]".
    assertEquals("{ o.super(); } int[]", get(nested.getConstructors().get(0).getBlock()) + " " + nested.getMethods().get(0).getResultType());
    ASTEnumDeclaration color = cd.getEnumerations().get(0);
    assertEquals(2, color.getConstructors().size());
    // A constant's location includes its class body.
    assertEquals("RED { int f() { return 1; } }", get(color.getElements().get(0)));
    assertEquals("GREEN(2)", get(color.getElements().get(1)));

    assertEquals("Marker", cu.getAnnotations().get(0).getName());
    assertNull(cu.getAnnotations().get(0).getBlock());
    ASTEnumDeclaration e = cu.getEnums().get(0);
    assertEquals("E Runnable", e.getName() + " " + e.getImplements());
    ASTMethodDeclaration id = cu.getInterfaces().get(0).getMethods().get(0);
    assertEquals("T", id.getResultType());
    assertEquals("T", typeParameters(id));
    assertEquals("[final java.util.List<? extends T>[] x, int... more]", id.getParameters().toString());
    assertEquals("[java.io.IOException, Exception]", id.getThrows().toString());
    // An interface method has no body, so its block location is null.
    assertNull(id.getBlock());
  }

  /** EditorTabbedPane.signatureChanged1/2 (class signatures) and signatureChanged (method, constructor). */
  @Test
  public void parsesEditorSignatures() throws Exception {
    ASTClassDeclaration c = parse("public final class Foo extends java.util.AbstractList<T> implements java.io.Serializable, Cloneable{}").getClasses().get(0);
    assertTrue(c.isPublic && c.isFinal && !c.isAbstract);
    assertEquals("Foo java.util.AbstractList<T> java.io.Serializable, Cloneable", c.getName() + " " + c.getExtends() + " " + c.getImplements());
    ASTInterfaceDeclaration i = parse("public interface Bar extends A, B{}").getInterfaces().get(0);
    assertEquals("Bar A, B", i.getName() + " " + i.getExtends());

    ASTClassDeclaration x = parse("class X { private static class Inner extends Base{} }").getClasses().get(0);
    ASTNestedClassDeclaration nc = x.getNestedClasses().get(0);
    assertTrue(nc.isPrivate && nc.isStatic && !nc.isPublic && !nc.isFinal);
    assertEquals("Inner Base", nc.getName() + " " + nc.getExtends());
    ASTNestedInterfaceDeclaration ni = parse("class X { protected interface In extends A{} }").getClasses().get(0).getNestedInterfaces().get(0);
    assertTrue(ni.isProtected && "In".equals(ni.getName()) && "A".equals(ni.getExtends()));

    ASTMethodDeclaration m = parse("class X { protected static int foo(final String[] a, int... b) throws java.io.IOException {} }").getClasses().get(0).getMethods().get(0);
    assertTrue(m.isProtected && m.isStatic && !m.isFinal && !m.isPublic);
    assertEquals("int foo [final String[] a, int... b] [java.io.IOException]", m.getResultType() + " " + m.getName() + " " + m.getParameters() + " " + m.getThrows());
    ASTConstructorDeclaration k = parse("class X { public Foo(int x) {} }").getClasses().get(0).getConstructors().get(0);
    assertTrue(k.isPublic && !k.isPrivate);
    assertEquals("Foo [int x] []", k.getName() + " " + k.getParameters() + " " + k.getThrows());
  }

  @Test
  public void syntaxErrorGivesParseException() throws Exception {
    // A source holding only a comment has the package name "".
    assertEquals("", parse("/* an empty file is in the default package */").getPackagename());
    try {
      parse("class X { int foo( {} }");
      fail();
    } catch (ParseException e) {
      assertEquals(1, e.currentToken.next.beginLine);
    }
  }

  @Test
  public void enumAsIdentifierOnlyWithTheOption() throws Exception {
    // Pre-Java-5 source that uses "enum" as a variable name.
    String old = "package p; class A { void f(java.util.Vector v) { java.util.Enumeration enum = v.elements(); } }";
    try {
      parse(old);
      fail();
    } catch (ParseException e) {
      // "enum" is a keyword by default
    }
    assertEquals(1, parse("enum E { A }").getEnums().size());
    JavaParser parser = new JavaParser(new ByteArrayInputStream(old.getBytes()));
    JavaParser.setEnumIsIdentifier(true); // as ImportDialog does it: after new, before parsing
    // With the option set the whole source parses, and the class A is found.
    assertEquals("A", parser.CompilationUnit().getClasses().get(0).getName());
  }
}
