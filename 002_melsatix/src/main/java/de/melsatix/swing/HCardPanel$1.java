/*
 * Declares an empty package-private class with no fields, constructors or methods.
 */
package de.melsatix.swing;

class HCardPanel$1 {}
