/*
 * Holds one entry for a property file editor: the key, its description, the default value and the
 * element type. All four are fixed at construction and read back through the getters.
 */
package de.melsatix.jreqtools;

/**
 * One key of a properties file edited by a {@link PropertyFileEditorRequester}.
 */
public class PropertyEditorElement
{
    private final String key;
    private final String description;
    private final String defaultValue;
    private final PropertyEditorElementType type;

    /**
     * Stores the arguments as passed, with no copy and no validation, so a null argument is kept
     * as null.
     */
    public PropertyEditorElement(String key, String description, String defaultValue,
            PropertyEditorElementType type)
    {
        this.key = key;
        this.description = description;
        this.defaultValue = defaultValue;
        this.type = type;
    }

    public String getKey()
    {
        return key;
    }

    public String getDescription()
    {
        return description;
    }

    public String getDefaultValue()
    {
        return defaultValue;
    }

    public PropertyEditorElementType getType()
    {
        return type;
    }
}
