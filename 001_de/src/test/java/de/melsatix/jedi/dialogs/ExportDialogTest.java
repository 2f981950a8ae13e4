/*
 * Makes a package holding one class with one method and exports the project as a JPF archive into
 * the backup directory. The test then checks the archive's entries and edits the method. Importing
 * the archive must bring back the exported body, which is checked on a project built afresh from
 * its name.
 */
package de.melsatix.jedi.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.TestJedi;
import de.melsatix.jedi.ds.JediProject;
import de.melsatix.jedi.editor.JediEditorFrame;

import java.io.File;
import java.util.jar.JarFile;

import org.junit.Test;

public class ExportDialogTest {

    @Test
    public void jpfFileIsReadBackByTheImport() throws Exception {
        final JediEditorFrame editor = TestJedi.start();
        TestJedi.onEdt(new Runnable() {
            public void run() {
                editor.makeNewPackage("exp.one", null);
                editor.makeNewClass("Alpha", null);
                editor.makeNewMethod("run", null).setText("return;\n");
            }
        });
        String name = editor.getProject().getName();
        File jpf = new File(JediProject.backupDir, "test.jpf");
        // doExport_JPF returns true when the archive was written.
        assertTrue(Jedi.getExportDialog().doExport_JPF(jpf));

        JarFile jf = new JarFile(jpf);
        // A project entry named after the project, and a class stored as
        // "packages/<package>/C.<class>".
        assertNotNull(jf.getEntry("projects/" + name));
        assertNotNull(jf.getEntry("packages/exp.one/C.Alpha"));

        // Edited after the export; the import saves the edit, then replaces it by the archive.
        TestJedi.onEdt(new Runnable() {
            public void run() {
                editor.getCurrentMethod().setText("changed\n");
            }
        });
        // With an explicit project name and package list the import returns null here.
        // ImportDialogTest shows the one-argument form returning the project name instead.
        assertEquals(null, Jedi.getImportDialog().doImport_JPF(jf, name, new String[] { "exp.one" }));
        jf.close();

        // A new JediProject built from the name shows the state left by the import: the method run
        // with its exported body.
        JediProject restored = new JediProject(name);
        assertEquals("run", restored.get("exp.one").get("Alpha").getMethods()[0].getName());
        assertEquals("return;\n", restored.get("exp.one").get("Alpha").getMethods()[0].getBodyAsPlainText());
    }
}
