/*
 * Drives the editor's class, method, package, property and project actions through their modal
 * dialogs the way a user answers them, then checks the project model, the saved files and the
 * backups they leave. JUnit builds a fresh instance for each test, so the constructor starts the
 * editor anew and each test first makes its own package with newPackage. Each action is posted to
 * the event thread by Answer.start, so the test thread stays free to find, fill and close its
 * dialogs with Answer.dialog, Answer.type and Answer.closed. The last test checks the class
 * loader's search through a class path list instead.
 */
package de.melsatix.jedi.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.JediClassLoader;
import de.melsatix.jedi.TestJedi;
import de.melsatix.jedi.ds.JediMethod;
import de.melsatix.jedi.ds.JediPackage;
import de.melsatix.jedi.ds.JediProject;
import de.melsatix.jedi.editor.JediEditorFrame;
import de.melsatix.jreqtools.JReqTools;
import de.melsatix.swing.HEditableList;
import de.melsatix.swing.HTextArea;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class ClassAndMethodActionsTest {

    private final JediEditorFrame editor;
    /**
     * Holds the package made by the latest newPackage call. It is set inside the event-thread
     * lambda and read by the test thread afterwards.
     */
    private final JediPackage[] pkg = new JediPackage[1];

    public ClassAndMethodActionsTest() throws Exception {
        editor = TestJedi.start();
    }

    private void newPackage(final String name, final String... classes) throws Exception {
        TestJedi.onEdt(() -> {
            pkg[0] = editor.makeNewPackage(name, null);
            for (String c : classes) {
                if (c.startsWith("@")) editor.makeNewAnnotation(c.substring(1), null);
                else if (c.startsWith("#")) editor.makeNewEnumeration(c.substring(1), null);
                else editor.makeNewClass(c, null);
            }
        });
    }

    @Test
    public void copyAndRenameKeepEnumsAndAnnotationTypes() throws Exception {
        // The copy dialog gets the new name "Tint" in its third combo box (index 2). The assertion
        // shows the copy was taken from Hue, the last type made, and that it stays an enumeration.
        newPackage("act.kind", "@Mark", "#Hue");
        Answer.start("jedi-copy-class");
        JDialog d = Answer.dialog("Copy class");
        Answer.type(d, 2, "Tint", "OK");
        Answer.closed(d);
        assertTrue(pkg[0].get("Tint").isEnumeration());

        // Makes the annotation Mark current, so the two renames below act on it rather than on
        // Hue.
        TestJedi.onEdt(() -> editor.setClass(pkg[0].get("Mark")));
        // An existing name is refused and nothing changes.
        Answer.start("jedi-rename-class");
        d = Answer.dialog("Rename class");
        Answer.type(d, 0, "Hue", "OK");
        // The clash with Hue's name is reported in a modal "Error" dialog. Passing null text to
        // Answer.type only clicks its OK button.
        JDialog error = Answer.dialog("Error");
        Answer.type(error, 0, null, "OK");
        Answer.closed(error);
        assertTrue(pkg[0].get("Hue").isEnumeration());

        Answer.start("jedi-rename-class");
        d = Answer.dialog("Rename class");
        Answer.type(d, 0, "Label", "OK");
        Answer.closed(d);
        // The old name must be gone and the type must still be an annotation under its new name.
        assertNull(pkg[0].get("Mark"));
        assertTrue(pkg[0].get("Label").isAnnotation());
        // Saving writes the package to disk. The file names carry the kind as a prefix: "A." for
        // an annotation type and "E." for an enumeration.
        TestJedi.onEdt(() -> editor.getProject().saveChanges());
        assertTrue(new File(JediProject.packageDir, "act.kind/A.Label").exists());
        assertTrue(new File(JediProject.packageDir, "act.kind/E.Tint").exists());
    }

    @Test
    public void addMethodOverridesAnInheritedMethodAndCloses() throws Exception {
        newPackage("act.meth", "Plain");
        Answer.start("jedi-add-method");
        final JDialog d = Answer.dialog("New method");
        // Collects every entry of the second tab's list (index 1). The entries are reflected
        // Method objects. A HashSet of the same entries is only smaller if some method is listed
        // twice.
        final List<Object> offered = new ArrayList<Object>();
        TestJedi.onEdt(() -> {
            TestJedi.find(d, JTabbedPane.class, null).setSelectedIndex(1);
            JList list = TestJedi.find(d, JList.class, null);
            for (int i = 0; i < list.getModel().getSize(); i++) offered.add(list.getModel().getElementAt(i));
            for (Object o : offered) {
                if (((Method) o).getName().equals("hashCode")) list.setSelectedValue(o, false);
            }
        });
        assertEquals("each method once", new HashSet<Object>(offered).size(), offered.size());
        Answer.type(d, 0, null, "OK");
        Answer.closed(d);
        // Plain had no methods before, so the added override is the only one, at index 0.
        JediMethod m = pkg[0].get("Plain").getMethods()[0];
        assertEquals("hashCode", m.getName());
        assertEquals("int", m.getResultType());
        assertFalse("an override has a body", m.isNative());
    }

    @Test
    public void addPackageWithAnEmptyNameShowsTheCheckersMessage() throws Exception {
        Answer.start("jedi-add-package");
        final JDialog d = Answer.dialog("New package");
        // Clears the package name by selecting null in the dialog's first combo box.
        TestJedi.onEdt(() -> Answer.all(d, JComboBox.class, new ArrayList<JComboBox>()).get(0).setSelectedItem(null));
        // the error is shown modally from the OK button's handler
        SwingUtilities.invokeLater(() -> TestJedi.find(d, AbstractButton.class, "OK").doClick());
        JDialog error = Answer.dialog("Error");
        List<String> texts = new ArrayList<String>();
        for (JLabel l : Answer.all(error, JLabel.class, new ArrayList<JLabel>())) texts.add(l.getText());
        assertTrue(texts.toString(), texts.contains(JReqTools.getResourceString("StringCheckers.JavaPackageChecker.FailMessage")));
        Answer.type(error, 0, null, "OK");
        Answer.closed(error);
        // Closing the error leaves the New package dialog open, so it is cancelled to let the
        // action end.
        Answer.type(d, 0, null, "Cancel");
        Answer.closed(d);
    }

    @Test
    public void addClassUnderAnExistingNameKeepsItsMethods() throws Exception {
        newPackage("act.add");
        // Adds a class named Twice twice, each time with the toString() box checked. Adding it the
        // second time under the same name must leave exactly one method, not zero or two.
        for (int i = 0; i < 2; i++) {
            Answer.start("jedi-add-class");
            final JDialog d = Answer.dialog("New class");
            TestJedi.onEdt(() -> TestJedi.find(d, JCheckBox.class, "toString()").setSelected(true));
            Answer.type(d, 0, "Twice", "OK");
            Answer.closed(d);
            // Hides the properties frame of the class just added before the next round or the
            // assertion.
            TestJedi.onEdt(() -> editor.getCurrentClass().getPropertiesFrame().setVisible(false));
        }
        assertEquals(1, pkg[0].get("Twice").getMethods().length);
    }

    @Test
    public void restoreShowsTheBackupInTheEditor() throws Exception {
        newPackage("act.bak", "Keep");
        final JediProject before = editor.getProject();
        // Records the backup names that already exist. The loop then polls for up to 5 s (100 × 50
        // ms) for a new name.
        List<String> old = Arrays.asList(JediProject.backupDir.list());
        Answer.start("jedi-backup-project");
        String backup = null;
        for (int i = 0; i < 100 && backup == null; i++) {
            Thread.sleep(50);
            for (String f : JediProject.backupDir.list()) if (!old.contains(f)) backup = f;
        }
        assertNotNull(backup);
        // The backup is named after the project, then a dash, four digits, dash, two, dash, two,
        // dash, four digits, and ".jpf".
        assertTrue(backup, backup.matches(before.getName() + "-\\d{4}-\\d{2}-\\d{2}-\\d{4}\\.jpf"));

        // Changes the project after the backup, by deleting Keep and adding Later, so the restore
        // has something visible to undo.
        TestJedi.onEdt(() -> {
            pkg[0].delete(pkg[0].get("Keep"));
            editor.makeNewClass("Later", null);
        });
        final String chosen = backup;
        Answer.start("jedi-restore-project");
        final JDialog d = Answer.dialog("Restore project");
        // Picks the backup found above in the restore list. OK then raises a "Question" dialog,
        // which is answered with Yes.
        TestJedi.onEdt(() -> TestJedi.find(d, JList.class, null).setSelectedValue(chosen, false));
        Answer.type(d, 0, null, "OK");
        JDialog q = Answer.dialog("Question");
        Answer.type(q, 0, null, "Yes");
        Answer.closed(q);
        JediProject now = editor.getProject();
        // A restore replaces the project object. The restored one has Keep again and no Later.
        assertNotSame(before, now);
        assertNotNull(now.get("act.bak").get("Keep"));
        assertNull(now.get("act.bak").get("Later"));
    }

    @Test
    public void renamePackageRewritesTheImportsOfOtherPackages() throws Exception {
        newPackage("act.user", "User");
        newPackage("act.old", "Used");
        // User imports act.old.*, so renaming act.old must rewrite that import to the new package
        // name.
        TestJedi.onEdt(() -> editor.getProject().get("act.user").get("User").addImport("act.old.*"));
        Answer.start("jedi-rename-package");
        JDialog d = Answer.dialog("Rename package");
        Answer.type(d, 0, "act.fresh", "OK");
        JDialog q = Answer.dialog("Question");
        Answer.type(q, 0, null, "Yes");
        Answer.closed(q);
        // The new package may show up only after the question is closed, so this polls for up to 5
        // s.
        for (int i = 0; i < 100 && editor.getProject().get("act.fresh") == null; i++) Thread.sleep(50);
        assertNull(editor.getProject().get("act.old"));
        assertNotNull(editor.getProject().get("act.fresh").get("Used"));
        assertEquals("[act.fresh.*]", Arrays.toString(editor.getProject().get("act.user").get("User").getImports()));
    }

    @Test
    public void addMethodOverridingAnAbstractMethodGivesABody() throws Exception {
        newPackage("act.abs", "Rows");
        // java.util.AbstractList declares get as abstract. The override added for it must not be
        // abstract.
        TestJedi.onEdt(() -> pkg[0].get("Rows").setExtends("java.util.AbstractList"));
        Answer.start("jedi-add-method");
        final JDialog d = Answer.dialog("New method");
        TestJedi.onEdt(() -> {
            TestJedi.find(d, JTabbedPane.class, null).setSelectedIndex(1);
            JList list = TestJedi.find(d, JList.class, null);
            for (int i = 0; i < list.getModel().getSize(); i++) {
                Method m = (Method) list.getModel().getElementAt(i);
                if (m.getName().equals("get")) list.setSelectedValue(m, false);
            }
        });
        Answer.type(d, 0, null, "OK");
        Answer.closed(d);
        JediMethod m = pkg[0].get("Rows").getMethods()[0];
        assertEquals("get", m.getName());
        assertFalse("an override has a body", m.isAbstract());
    }

    @Test
    public void addPropertiesAcceptsQualifiedArrayAndGenericTypes() throws Exception {
        newPackage("act.prop", "Bean");
        Answer.start("jedi-add-property");
        final JDialog d = Answer.dialog("New property");
        TestJedi.onEdt(() -> {
            TestJedi.find(d, JTabbedPane.class, null).setSelectedIndex(1);
            // One property per line, given as type, name and the word noset. The lines use a
            // qualified generic type and an array type.
            TestJedi.find(d, HTextArea.class, null).setText("java.util.List<String> rows noset\nint[] sizes noset");
        });
        // a refused text shows a modal error from the OK button's handler
        SwingUtilities.invokeLater(() -> TestJedi.find(d, AbstractButton.class, "OK").doClick());
        // Answer.closed fails after 10 s if the dialog is still showing. It would still be showing
        // if the text were refused and an error were raised over it.
        Answer.closed(d);
        List<String> names = new ArrayList<String>();
        // Each method is recorded as name:resultType. The property rows becomes
        // "getRows:java.util.List<String>".
        for (JediMethod m : pkg[0].get("Bean").getMethods()) names.add(m.getName() + ":" + m.getResultType());
        assertTrue(names.toString(), names.contains("getRows:java.util.List<String>"));
        assertTrue(names.toString(), names.contains("getSizes:int[]"));
    }

    @Test
    public void classLoaderSearchesTheJarsAfterADirectoryInTheClassPath() throws Exception {
        final HEditableList[] classpath = new HEditableList[1];
        // The compiler option panel's editable list holds the class path. Its old entries are kept
        // so the finally block can put them back.
        TestJedi.onEdt(() -> classpath[0] = TestJedi.find(Jedi.getCompiler().getOptionPanel(), HEditableList.class, null));
        final String[] old = classpath[0].get();
        // The file system path of the jar or directory that JUnit's Test class was loaded from.
        final String jar = new File(Test.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
        // A directory comes first and the jar second. org.junit.Test can only be found if the
        // search goes on past the directory into the jar.
        TestJedi.onEdt(() -> classpath[0].set(new String[] {System.getProperty("java.io.tmpdir"), jar}));
        try {
            // An anonymous subclass wraps findClass2 in find, so the test can call findClass2
            // directly.
            Class c = new JediClassLoader() {
                Class find(String name) throws ClassNotFoundException {
                    return findClass2(name);
                }
            }.find("org.junit.Test");
            assertEquals("org.junit.Test", c.getName());
        } finally {
            // Restores the old class path even when the lookup fails, so later tests see the
            // original list.
            TestJedi.onEdt(() -> classpath[0].set(old));
        }
    }
}
