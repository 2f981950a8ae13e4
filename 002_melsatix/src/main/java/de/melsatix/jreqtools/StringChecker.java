package de.melsatix.jreqtools;

/**
 * Checks a string typed by the user, e.g. in a {@link StringRequester}.
 */
public interface StringChecker {

    /**
     * @return true if the string is valid.
     */
    public boolean accept(String toCheck);

    /**
     * @return the message shown when {@link #accept(String)} rejects a string.
     */
    public String getFailMessage();
}
