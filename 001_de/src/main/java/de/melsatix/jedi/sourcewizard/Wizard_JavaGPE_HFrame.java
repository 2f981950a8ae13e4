/*
 * Reuses all of the Swing JFrame wizard's behavior and supplies only its own display name and
 * frame title from resource keys, plus a fixed wizard name string.
 */
package de.melsatix.jedi.sourcewizard;

import org.apache.log4j.Logger;

class Wizard_JavaGPE_HFrame extends Wizard_Swing_JFrame {
  private static final Logger LOGGER = Logger.getLogger(
    "de.melsatix.jedi.sourcewizard.Wizard_JavaGPE_HFrame");

  protected String getDisplayName() {
    return Helper.GRS("Wizard_JavaGPE_HFrame.DisplayName");
  }

  protected String getFrameTitle() {
    return Helper.GRS("Wizard_JavaGPE_HFrame.Title");
  }

  protected String getWizardName() {
    return "Wizard_JavaGPE_HFrame";
  }
}
