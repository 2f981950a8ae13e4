package de.melsatix.jreqtools;

/**
 * A DoubleRequester asks the user to enter a double value. 
 * <p>Showing a DoubleRequester in your program:</p>
 * <pre>
 * public class ...
 * DoubleRequester req1 = new DoubleRequester(...);
 * //
 * // show the requester ...
 * // 
 * if (req1.request(parent) == AbstractRequester.OK) {
 *   double value = req1.getDouble();
 *   ...
 * }
 * </pre>
 * @see AbstractRequester
 */
public class DoubleRequester extends StringRequester {

  // ======================================================================
  //  M E T H O D S
  // ======================================================================

  /**
   * Creates a DoubleRequester for the default window title 
   * "JReqTools: DoubleRequester".
   * @param message is the text above the input text field of the requester.
   * @param defaultValue is the initial value to show in the input field.
   */
  public DoubleRequester(
    final String message, 
    final double defaultValue) {
      
      // This uses the fixed default window title.
      this("JReqTools: DoubleRequester", message, defaultValue);
  }

  /**
   * Creates a DoubleRequester to ask a user for a double value.
   *
   * @param title is the title of the window of the requester.
   * @param message is the text above the input field of the requester.
   * @param defaultValue is the initial value to show in the input field.
   */
  public DoubleRequester(
    final String title, 
    final String message, 
    final double defaultValue) {
      
      // The initial text is in Double.toString form, e.g. 0.1 as "0.1" and 1e7 as "1.0E7". The
      // double checker is installed after super().
      super(title, message, "" + defaultValue);
      setStringChecker(StringCheckers.getDoubleChecker());
  }

  // ======================================================================
  //  I N T E R N A L   M E T H O D S
  // ======================================================================
  
  /**
   * Returns the double value the user entered.
   * @return the entered double value
   * @see StringRequester#getString()
   */
  public double getDouble() {
    // Double.valueOf trims surrounding whitespace and also accepts forms such as "NaN" and
    // "Infinity". Any other unparsable text throws NumberFormatException.
    return Double.valueOf(getString()).doubleValue();
  }
}
