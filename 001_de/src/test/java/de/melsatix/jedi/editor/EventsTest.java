/*
 * Registers one listener of each kind (project, package, class, method) on the editor and checks
 * that creating a package, class or method, or setting a project, reports that same object. Each
 * listener stores the reference it receives in a shared array, and the test compares it right
 * after the call that should have fired it.
 */
package de.melsatix.jedi.editor;

import static org.junit.Assert.assertSame;

import de.melsatix.jedi.TestJedi;
import de.melsatix.jedi.ds.JediClass;
import de.melsatix.jedi.ds.JediMethod;
import de.melsatix.jedi.ds.JediPackage;
import de.melsatix.jedi.ds.JediProject;
import de.melsatix.jedi.event.ClassEvent;
import de.melsatix.jedi.event.ClassListener;
import de.melsatix.jedi.event.MethodEvent;
import de.melsatix.jedi.event.MethodListener;
import de.melsatix.jedi.event.PackageEvent;
import de.melsatix.jedi.event.PackageListener;
import de.melsatix.jedi.event.ProjectEvent;
import de.melsatix.jedi.event.ProjectListener;

import org.junit.Test;

public class EventsTest {

    /**
     * Slots 0 to 3 hold the last project, package, class and method reported.
     */
    private final Object[] last = new Object[4];

    @Test
    public void listenersHearEverySelection() throws Exception {
        final JediEditorFrame editor = TestJedi.start();
        // Everything runs in one event-thread task, so each assertSame checks that the listener
        // ran before the make call returned.
        TestJedi.onEdt(() -> {
            editor.addProjectListener(new ProjectListener() {
                public void projectChanged(ProjectEvent e) {
                    last[0] = e.getProjectReference();
                }
            });
            editor.addPackageListener(new PackageListener() {
                public void packageChanged(PackageEvent e) {
                    last[1] = e.getPackageReference();
                }
            });
            editor.addClassListener(new ClassListener() {
                public void classChanged(ClassEvent e) {
                    last[2] = e.getClassReference();
                }
            });
            // Only methodChanged records anything, so the check on slot 3 relies on creating a
            // method firing a change event.
            editor.addMethodListener(new MethodListener() {
                public void methodAdded(MethodEvent e) {
                }
                public void methodChanged(MethodEvent e) {
                    last[3] = e.getMethodReference();
                }
                public void methodRemoved(MethodEvent e) {
                }
            });
            JediPackage p = editor.makeNewPackage("evt.one", null);
            assertSame(p, last[1]);
            JediClass c = editor.makeNewClass("Epsilon", null);
            assertSame(c, last[2]);
            JediMethod m = editor.makeNewMethod("go", null);
            assertSame(m, last[3]);
            // A project freshly loaded by name is a separate object, so assertSame shows that the
            // event carries the project just set.
            JediProject project = new JediProject(editor.getProject().getName());
            editor.setProject(project);
            assertSame(project, last[0]);
        });
    }
}
