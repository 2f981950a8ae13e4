package de.melsatix.jreqtools;

/**
 * A ByteRequester asks the user to enter a byte value. 
 * <p>Showing a ByteRequester in your program:</p>
 * <pre>
 * public class ...
 * ByteRequester req1 = new ByteRequester(...);
 * //
 * // show the requester ...
 * // 
 * if (req1.request(parent) == AbstractRequester.OK) {
 *   byte value = req1.getByte();
 *   ...
 * }
 * </pre>
 * @see AbstractRequester
 */
public class ByteRequester extends StringRequester {

  // ======================================================================
  //  M E T H O D S
  // ======================================================================

  /**
   * Creates a ByteRequester for the default window title 
   * "JReqTools: ByteRequester".
   * @param message is the text above the input text field of the requester.
   * @param defaultValue is the initial value to show in the input field.
   */
  public ByteRequester(
    final String message, 
    final byte defaultValue) {
      
      // This uses the fixed default window title.
      this("JReqTools: ByteRequester", message, defaultValue);
  }

  /**
   * Creates a ByteRequester to ask a user for a byte value.
   *
   * @param title is the title of the window of the requester.
   * @param message is the text above the input field of the requester.
   * @param defaultValue is the initial value to show in the input field.
   */
  public ByteRequester(
    final String title, 
    final String message, 
    final byte defaultValue) {
      
      // The default is shown in decimal form, e.g. -5 becomes "-5". The byte checker is installed
      // after super() and validates what the user enters.
      super(title, message, "" + defaultValue);
      setStringChecker(StringCheckers.getByteChecker());

  }

  // ======================================================================
  //  I N T E R N A L   M E T H O D S
  // ======================================================================
  
  /**
   * Returns the byte value the user entered.
   * @return the entered byte value
   * @see StringRequester#getString()
   */
  public byte getByte() {
    // The text is parsed in base 10. Text outside -128..127 or not numeric throws
    // NumberFormatException.
    return Byte.valueOf(getString()).byteValue();
  }
}
