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

  private List<String> lines;
  private String file;

  @After
  public void resetEnumOption() {
    JavaParser.setEnumIsIdentifier(false);
  }

  /** FileLocationResolver.get, failing the test where the resolver calls System.exit(10). */
  private String get(FileLocation loc) {
    if (loc == null) return "";
    int bl = loc.beginLine - 1, bc = loc.beginColumn - 1, el = loc.endLine - 1, ec = loc.endColumn - 1;
    try {
      if (bl == el) return lines.get(bl).substring(bc, ec + 1);
      StringBuilder result = new StringBuilder();
      for (int i = bl; i <= el; i++) {
        String l = lines.get(i);
        if (i == bl) result.append(l.substring(bc, l.length()));
        else if (i == el) {
          if (ec > l.length()) ec = l.length();
          result.append(l.substring(0, ec + (l.length() == ec ? 0 : 1)));
        } else result.append(l);
        result.append('\n');
      }
      return result.toString();
    } catch (Exception e) {
      throw new AssertionError(file + ": " + loc + " is outside the file", e);
    }
  }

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
    BufferedReader r = new BufferedReader(new FileReader(f));
    for (String s; (s = r.readLine()) != null; ) lines.add(s);
    r.close();
    InputStream in = new FileInputStream(f);
    try {
      ASTCompilationUnit cu = new JavaParser(in).CompilationUnit();
      cu.setFilename(f.getAbsolutePath());
      return cu;
    } finally {
      in.close();
    }
  }

  private static ASTCompilationUnit parse(String s) throws ParseException {
    return new JavaParser(new ByteArrayInputStream(s.getBytes())).CompilationUnit();
  }

  // ---- the importer's reads (ImportDialog.doImport, add*, setValues, getAnnotations, getTypeParameters)

  private String annotations(SimpleNode node) {
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < node.jjtGetNumChildren(); i++) {
      if (node.jjtGetChild(i) instanceof ASTAnnotation) {
        sb.append("@").append(get(span((SimpleNode)node.jjtGetChild(i)))).append("\n");
      }
    }
    return sb.toString();
  }

  private String typeParameters(SimpleNode node) {
    for (int i = 0; i < node.jjtGetNumChildren(); i++) {
      Node n = node.jjtGetChild(i);
      if (n instanceof ASTUnmodifiedClassDeclaration || n instanceof ASTUnmodifiedInterfaceDeclaration) {
        return typeParameters((SimpleNode)n);
      } else if (n instanceof ASTTypeParameters) {
        SimpleNode tp = (SimpleNode)n;
        assertEquals("<", tp.first_token.image);
        assertEquals(">", tp.last_token.image);
        FileLocation loc = new FileLocation();
        loc.beginLine = tp.first_token.next.beginLine;
        loc.beginColumn = tp.first_token.next.beginColumn;
        Token t = tp.first_token;
        while (t.next != tp.last_token) t = t.next;
        loc.endLine = t.endLine;
        loc.endColumn = t.endColumn;
        return get(loc).replace("\n", "");
      }
    }
    return "";
  }

  private String javaDoc(SimpleNode n) {
    String doc = get(n.getJavaDoc());
    assertTrue(file + ": " + doc, doc.isEmpty() || doc.startsWith("/**") && doc.trim().endsWith("*/"));
    return doc;
  }

  private String block(FileLocation loc) {
    String text = get(loc);
    assertTrue(file + ": " + loc + " " + text, text.isEmpty() || text.startsWith("{") && text.trim().endsWith("}"));
    return text;
  }

  private void variables(Vector<FileLocation> list) {
    for (FileLocation loc : list) get(loc);
  }

  private void methods(Vector<ASTMethodDeclaration> list) {
    for (ASTMethodDeclaration md : list) {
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
    if (list == null) return;
    for (File f : list) {
      if (f.isDirectory()) collect(f, files);
      else if (f.getName().endsWith(".java")) files.add(f);
    }
  }

  @Test
  public void importsEveryRepositorySource() throws Exception {
    List<File> files = new ArrayList<File>();
    for (String module : new String[] { "001_de", "002_melsatix", "003_dupfinder" }) {
      collect(new File("../" + module + "/src/main/java"), files);
    }
    assertTrue(files.size() > 400);
    int types = 0;
    for (File f : files) {
      ASTCompilationUnit cu = importFile(f);
      types += cu.getClasses().size() + cu.getInterfaces().size() + cu.getEnums().size() + cu.getAnnotations().size();
    }
    assertTrue(types >= files.size());
  }
}
