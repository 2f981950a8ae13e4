/*
 * Action that removes the selected packages from the project after a single confirmation. For one
 * package the question names its full name; for several it lists each full name on its own line as
 * "- name". Confirmed packages are removed by name, compiler errors are cleared, and the same
 * project is set on the editor again.
 */
package de.melsatix.jedi.actions;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.ds.JediPackage;
import de.melsatix.jedi.ds.JediProject;
import de.melsatix.jreqtools.JReqTools;
import de.melsatix.swing.SwingUtils;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.apache.log4j.Logger;

public class RemovePackage extends AbstractAction {

  private static final Logger LOGGER =
   Logger.getLogger("de.melsatix.jedi.actions.RemovePackage");

  public RemovePackage() {
    super("jedi-remove-package");
    putValue(SHORT_DESCRIPTION, Helper.GRS("RemovePackage.Description"));
  }
  public void actionPerformed(ActionEvent evt) {
    final JediPackage[] p = Jedi.getEditor().getSelectedPackages();
    if (p.length == 0) {
      SwingUtils.beep();
      return;
    }
    boolean yesno = true;
    // Example: two packages a.b and c give the text "- a.b\n- c\n" for the multi-package question.
    if (p.length > 1) {
      String pakete = "";
      for (int i = 0; i < p.length; i++) {
        pakete += "- " + p[i].getFullName() + "\n";
      }
      yesno = JReqTools.showQuestion( Jedi.getEditor(), Helper.GRS("RemovePackage.Question2", pakete) );
    } else {
      yesno = JReqTools.showQuestion( Jedi.getEditor(), Helper.GRS("RemovePackage.Question1", p[0].getFullName()) );
    }
    if (!yesno) return;
    final JediProject j = Jedi.getEditor().getProject();
    for (int i = 0; i < p.length; i++) {
      // The project removes by getName, while the questions show getFullName.
      j.remove(p[i].getName());
    }
    // Errors are cleared before the editor is given the project again, and setProject runs after
    // all removals so the editor is reset only once.
    Jedi.getCompilerFrame().clearErrors();
    Jedi.getEditor().setProject(j);
  }

  private void actionPerformed_20040428(ActionEvent evt) {
    final JediPackage p = Jedi.getEditor().getCurrentPackage();
    if (p == null) {
      SwingUtils.beep();
      return;
    }
    // ask before removing
    if (!JReqTools.showQuestion( Jedi.getEditor(), Helper.GRS("RemovePackage.Question1", p.getName()) )) return;
    // remove Package from project
    Jedi.getEditor().getProject().remove(p.getName());
    // repaint Jedi completely
    Jedi.getEditor().setProject(Jedi.getEditor().getProject());
  }

}
