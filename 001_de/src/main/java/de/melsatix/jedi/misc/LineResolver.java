package de.melsatix.jedi.misc;

import java.util.Hashtable;

import org.apache.log4j.Logger;

/**
 * The {@link LineResolver} class maps ids to code objects together with their
 * resolver type and line number.
 */
public class LineResolver {

    private static final Logger LOGGER = Logger.getLogger("de.melsatix.jedi.misc.LineResolver");

    /** enumeration defining possible resolver types */
    public enum Type {
        /** class header resolver type */
        CLASS_HEADER,
        /** class variable definition resolver type */
        CLASS_VARIABLES,
        /** method header resolver type */
        METHOD_HEADER,
        /** method body resolver type */
        METHOD_BODY,
        /** class annotations resolver type */
        CLASS_ANNOTATIONS,
        /** method annotations resolver type */
        METHOD_ANNOTATIONS,
        /** unknown resolver type */
        UNKNOWN
    };

    /**
     * The {@link TableData} class represents the associated object together with a type and the line number where it was found.
     */
    private static class TableData {

        /** object found in the code */
        final Object object;
        /** resolver type */
        final Type type;
        /** line number in the code */
        final int line;

        /**
         * Default ctor.
         *
         * @param object Object found in the code.
         * @param type Resolver type.
         * @param line Line number.
         */
        TableData(final Object object, final Type type, final int line) {
            // The object may be null; toString and getObject both allow for that.
            this.object = object;
            this.type = type;
            this.line = line;
        }

        /** 
         * {@inheritDoc}
         */
        public String toString() {
            // Only the class name of the object is printed, not its own toString.
            final String s = (object == null) ? "null" : object.getClass().getName();
            return "TableData[object=" + s + ",type=" + type + ",line=" + line + "]";
        }
    } // TableData

    /** hashtable containing id to object mappings */
    private final Hashtable<Integer, TableData> data = new Hashtable<Integer, TableData>(100);

    /**
     * Default ctor.
     */
    public LineResolver() {
    }

    /**
     * Adds an object to the resolver.
     *
     * @param id Object id.
     * @param type Resolver type.
     * @param object Code object.
     * @param line Line number.
     */
    public void add(final int id, final Type type, final Object object, final int line) {
        LOGGER.debug("add(" + id + "," + type + "," + object + "," + line + ")");

        // Adding an id that already exists replaces the earlier entry. A null object is allowed,
        // because the Hashtable only ever stores the non-null TableData wrapper.
        data.put(id, new TableData(object, type, line));
    }

    /**
     * Returns the object associated with the specified id.
     *
     * @param id Object id.
     * @return Associated code object or <code>null</code> if the id is unknown.
     */
    public Object getObject(final int id) {
        LOGGER.debug("getObject(" + id + ")");

        // The boxed Integer matches the stored key by value, not by identity.
        final TableData data = this.data.get(new Integer(id));
        // null is returned both for an unknown id and for an id added with a null object; getType
        // or getObjectLine tell the two apart.
        return (data == null) ? null : data.object;
    }

    /**
     * Returns the line number associated with the specified id.
     *
     * @param id Object id.
     * @return Associated line number or -1 if the id is unknown.
     */
    public int getObjectLine(final int id) {
        LOGGER.debug("getObjectLine(" + id + ")");

        final TableData data = this.data.get(new Integer(id));
        // A line stored as -1 cannot be told apart from an unknown id.
        return (data == null) ? -1 : data.line;
    }

    /**
     * Returns the resolver type associated with the specified id.
     *
     * @param id Object id.
     * @return Associated type or {@link Type#UNKNOWN} if the id is unknown.
     */
    public Type getType(final int id) {
        LOGGER.debug("getType(" + id + ")");

        final TableData data = this.data.get(new Integer(id));
        // An entry added with Type.UNKNOWN looks the same as a missing id.
        return (data == null) ? Type.UNKNOWN : data.type;
    }

    /**
     * Checks whether the resolver contains any data.
     *
     * @return true if some data is available.
     */
    public boolean isEmpty() {
        return (data.size() == 0);
    }

    /**
     * Resets the resolver to its initial state.
     */
    public void reset() {
        // All entries are removed, so ids can be added again from scratch.
        data.clear();
    }

    /** 
     * {@inheritDoc}
     */
    public String toString() {
        // Every entry is listed through TableData.toString, so the output grows with the number of
        // ids.
        return "LineResolver:[" + data + "]";
    }
} // LineResolver
