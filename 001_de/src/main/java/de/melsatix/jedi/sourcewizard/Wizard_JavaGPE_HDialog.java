package de.melsatix.jedi.sourcewizard;

import org.apache.log4j.Logger;

/**
 * Reuses the Swing JDialog wizard's generation, which branches on this class where HDialog differs.
 */
class Wizard_JavaGPE_HDialog extends Wizard_Swing_JDialog {
  private static final Logger LOGGER = Logger.getLogger(
    "de.melsatix.jedi.sourcewizard.Wizard_JavaGPE_HDialog");

  protected String getDisplayName() {
    return Helper.GRS("Wizard_JavaGPE_HDialog.DisplayName");
  }

  protected String getFrameTitle() {
    return Helper.GRS("Wizard_JavaGPE_HDialog.Title");
  }

  protected String getWizardName() {
    return "Wizard_JavaGPE_HDialog";
  }
}
