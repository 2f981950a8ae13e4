/*
 * Checks the compilations window. A compilation limited to one package restricts the project's
 * package list. A combo registered with the window offers "" (the whole project) plus each
 * compilation, and is refilled whenever the editor's project changes. The project in use before
 * the test is put back at the end.
 */
package de.melsatix.jedi.frames;

import static org.junit.Assert.assertEquals;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.TestJedi;
import de.melsatix.jedi.ds.JediPackage;
import de.melsatix.jedi.ds.JediProject;
import de.melsatix.jedi.editor.JediEditorFrame;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JScrollPane;

import org.junit.Test;

public class CompilationsFrameTest {

    @Test
    public void compilationRestrictsThePackagesAndFillsTheCombos() throws Exception {
        final JediEditorFrame editor = TestJedi.start();
        TestJedi.onEdt(() -> {
            // a project of its own: other tests in this JVM add compilations to theirs
            final JediProject shared = editor.getProject();
            editor.setProject(new JediProject("Compilations"));
            editor.makeNewPackage("cmp.a", null);
            editor.makeNewPackage("cmp.b", null);
            JediProject project = editor.getProject();
            project.addCompilation("onlyA");
            CompilationsFrame frame = Jedi.getCompilationsFrame();
            JComboBox combo = new JComboBox();
            frame.addJComponent(combo);
            // The two items are "" for the whole project and onlyA, and "" starts selected.
            assertEquals(2, combo.getItemCount());
            assertEquals("", combo.getSelectedItem());

            frame.setVisible(true);
            // the two lists follow the two labels
            JList compilations = (JList) ((JScrollPane) frame.getContentPane().getComponent(2)).getViewport().getView();
            JList packages = (JList) ((JScrollPane) frame.getContentPane().getComponent(3)).getViewport().getView();
            // Selecting the compilation and then a package assigns cmp.a to onlyA, so
            // getPackages("onlyA") returns that one package.
            compilations.setSelectedValue("onlyA", false);
            packages.setSelectedValue("cmp.a", false);
            JediPackage[] restricted = project.getPackages("onlyA");
            assertEquals(1, restricted.length);
            assertEquals("cmp.a", restricted[0].getName());
            // The empty name gives as many packages as the whole project.
            assertEquals(project.getPackages().length, project.getPackages("").length);

            // another project has no compilations; the combo falls back to the whole project
            combo.setSelectedItem("onlyA");
            editor.setProject(new JediProject("Other"));
            assertEquals(1, combo.getItemCount());
            assertEquals("", combo.getSelectedItem());
            // Reloading the first project by name refills the combo with its stored compilation as
            // the second item.
            editor.setProject(new JediProject(project.getName()));
            assertEquals("onlyA", combo.getItemAt(1));
            frame.setVisible(false);
            editor.setProject(shared);
        });
    }
}
