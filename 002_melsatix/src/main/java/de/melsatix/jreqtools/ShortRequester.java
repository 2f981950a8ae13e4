package de.melsatix.jreqtools;

/**
 * A dialog which allows a short to be entered.
 */
public class ShortRequester extends StringRequester
{
    /**
     * Creates a ShortRequester.
     * 
     * @param message text in the requester
     * @param defaultValue default value
     */
    public ShortRequester(String message, short defaultValue)
    {
        this("JReqTools: ShortRequester", message, defaultValue);
    }

    /**
     * Creates a ShortRequester.
     * 
     * @param title title of the requester
     * @param message text in the requester
     * @param defaultValue default value
     */
    public ShortRequester(String title, String message, short defaultValue)
    {
        // The default is shown in decimal; for example, -5 becomes "-5".
        super(title, message, "" + defaultValue);
        setStringChecker(StringCheckers.getShortChecker());
    }

    /**
     * Returns the short entered.
     */
    public short getShort()
    {
        // Short.valueOf throws NumberFormatException for text that is not a valid short, such as
        // "40000" (above 32767).
        return (Short.valueOf(getString()));
    }

}
