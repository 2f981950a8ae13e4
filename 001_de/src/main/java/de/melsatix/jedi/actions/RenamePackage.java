/*
 * Renames the current package by copying it under a new name and then deleting the original.
 * Afterwards it can rewrite wildcard imports in the project's classes. actionPerformed checks the
 * selection and asks for the name with a reusable string requester. It changes the project only
 * after every check on the new name has passed. changeImports runs after the copy and delete and
 * before the editor is refreshed.
 */
package de.melsatix.jedi.actions;

import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.ds.JediClass;
import de.melsatix.jedi.ds.JediPackage;
import de.melsatix.jedi.ds.JediProject;
import de.melsatix.jreqtools.JReqTools;
import de.melsatix.jreqtools.StringCheckers;
import de.melsatix.jreqtools.StringRequester;
import de.melsatix.swing.SwingUtils;
import de.melsatix.util.StringUtils;

import java.awt.event.ActionEvent;
import java.util.Enumeration;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.apache.log4j.Logger;

/**
 * <p>Renames a package.</p>
 *
 */

public class RenamePackage extends AbstractAction {

  private static final Logger LOGGER = Logger.getLogger("de.melsatix.jedi.actions.RenamePackage");

  /**
   * Built on the first rename and kept afterwards. Each call refills its text and choices, so only
   * the title, message and Java package name checker are fixed when it is created.
   */
  private StringRequester requester = null;

  /**
   * <p>Creates Action.</p>
   */

  public RenamePackage() {
    super("jedi-rename-package");
    putValue(Action.SHORT_DESCRIPTION, Helper.GRS("RenamePackage.Description"));
  }

  /**
   * <p>Renames a package.</p>
   *
   * @param ev  unused.
   */

  public void actionPerformed(ActionEvent ev) {

    // More than one selected package is refused with an error. With none selected, the null check
    // below beeps instead.
    if (Jedi.getEditor().getSelectedPackages().length > 1) {
      JReqTools.showError(Jedi.getEditor(), Helper.GRS("Error.MultipleSelection"));
      return;
    }

    JediPackage pkg = Jedi.getEditor().getCurrentPackage();
    if (pkg == null) {
      SwingUtils.beep();
      return;
    }

    if (requester == null) {
      requester = new StringRequester(Helper.GRS("RenamePackage.DialogTitle"), Helper.GRS("RenamePackage.DialogMessage"), "");
      requester.setStringChecker(StringCheckers.getJavaPackageChecker());
    }

    requester.setString(pkg.getName());
    requester.setDefaultChoices(Jedi.getEditor().getProject().getPackageList());

    // Any result other than 0 is treated as a cancel.
    if (requester.request(Jedi.getEditor()) != 0) {
      return;
    }

    String oldName = pkg.getName();
    String newName = requester.getString();

    if (newName.equals(oldName)) {
      JReqTools.showError(Jedi.getEditor(), Helper.GRS("CopyPackage.Error1", oldName));
      return;
    }

    // On Windows a name that differs from the old one only in letter case is refused as well, for
    // example renaming 'util' to 'Util'.
    if (SwingUtils.isWindowsSystem() && newName.equalsIgnoreCase(oldName)) {
      JReqTools.showError(Jedi.getEditor(), Helper.GRS("CopyPackage.Error2", oldName));
      return;
    }

    if (StringUtils.indexOf(JediProject.getPackageList(), newName) != -1) {
      JReqTools.showError(Jedi.getEditor(), Helper.GRS("CopyPackage.Error3"));
      return;
    }

    LOGGER.debug("copying package '" + oldName + "' to '" + newName + "'");
    // The copy must happen before the delete, because pkg is the source that makeNewPackage copies
    // from.
    JediPackage newP = Jedi.getEditor().makeNewPackage(newName, pkg);

    LOGGER.debug("deleting package '" + oldName + "'");
    // A failed delete only shows an error. The import question and the editor refresh still run,
    // so both packages are left in place.
    if (!Jedi.getEditor().getProject().delete(pkg)) {
      JReqTools.showError(Jedi.getEditor(), Helper.GRS("DeletePackage.Error1", oldName));
    }

    if (JReqTools.showQuestion(Jedi.getEditor(), Helper.GRS("RenamePackage.RenameImportsQuestion"))) {
      changeImports(oldName, newName);
    }

    LOGGER.debug("refreshing Jedi editor");
    // Setting the same project again refreshes the editor's view, and then the new package is
    // selected.
    Jedi.getEditor().setProject(Jedi.getEditor().getProject());
    Jedi.getEditor().setPackage(newP);

  }

  /**
   * <p>Changes imports from oldName to newName.</p>
   *
   * @param oldName name of old package
   * @param newName name of new package
   */

  private void changeImports(String oldName, String newName) {
    // Only a wildcard import equal to oldName + ".*" is changed, and only its first occurrence in
    // each class. With oldName "a.b" and newName "c.d", "a.b.*" becomes "c.d.*" while "a.b.Foo"
    // stays as it is.
    for (JediPackage pkg: Jedi.getEditor().getProject().getPackages()) {
      for (Enumeration e = pkg.getClasses().elements(); e.hasMoreElements(); ) {
        JediClass cls = (JediClass)e.nextElement();
        String[] impts = cls.getImports();
        int index = StringUtils.indexOf(impts, oldName + ".*");
        if (index < 0)
          continue;

        LOGGER.debug("renaming import declaration in class '" + cls.getFullName() + "'");
        // An open properties frame of the class is hidden before its imports are replaced.
        if (cls.isPrefsFrameVisible())
          cls.getPropertiesFrame().setVisible(false);

        impts[index] = newName + ".*";
        cls.setImports(impts);
      }
    }
  }

}
