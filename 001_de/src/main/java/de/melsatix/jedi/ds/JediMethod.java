package de.melsatix.jedi.ds;

import de.melsatix.io.HPrintWriter;
import de.melsatix.io.HWriter;
import de.melsatix.jedi.Jedi;
import de.melsatix.jedi.frames.MethodPropertiesFrame;
import de.melsatix.jedi.misc.LineResolver;
import de.melsatix.swing.text.JavaDocument;
import de.melsatix.swing.text.UndoableDocument;
import de.melsatix.util.StringUtils;

import java.io.BufferedReader;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;

import org.apache.log4j.Logger;

/**
 * Represents a method or constructor within a Java class.
 */
public class JediMethod implements Comparable, JediJavaObject
{
	private static final Logger LOGGER = Logger.getLogger("de.melsatix.jedi.ds.JediMethod");

	// Method type constants
	public static final int METHOD                  = 1;
	public static final int CONSTRUCTOR             = 2;
	public static final int STATIC_INITIALIZER      = 3;
	public static final int INSTANCE_INITIALIZER    = 4;

	// Method type
	int type = METHOD;

	// Method properties
	boolean isPublic = true;
	boolean isProtected = false;
	boolean isPrivate = false;
	boolean isAbstract = false;
	boolean isFinal = false;
	boolean isStatic = false;
	boolean isNative = false;
	boolean isSynchronized = false;
	boolean strict = false;
	String resultType = "void";
	String [] parameters = new String [0];
	String [] throwslist = new String [0];
	private String annotations = "";

	// Logical methods body
	String text = "";
	private String javadoc = "";
	String name = "";
	protected String typeParameters = "";

	// Physical methods body
	JavaDocument bodyDocument = null;
	private UndoableDocument javadocDocument = null;
	private UndoableDocument annotationsDocument = null;

	// Parent and ID
	JediClass parent = null;

	private MethodPropertiesFrame propertiesFrame = null;

	/**
	 * Creates a new Java method.
	 *
	 * @param parent Class to which this method belongs to.
	 * @param reader The file to read the method from.
	 */
	public JediMethod(JediClass parent, BufferedReader reader)
	{
		this.parent = parent;

		// Keys are read in the order saveTo writes them. Keys read with tryReadLine may be absent
		// and then take the given default.
		this.name = JediProject.readLine(reader, "Name");
		this.type = Integer.parseInt(JediProject.readLine(reader, "Type"));
		this.typeParameters = JediProject.tryReadLine(reader, "TypeParameters", "");
		this.isPublic = Boolean.valueOf(JediProject.readLine(reader, "IsPublic")).booleanValue();
		this.isProtected = Boolean.valueOf(JediProject.readLine(reader, "IsProtected")).booleanValue();
		this.isPrivate = Boolean.valueOf(JediProject.readLine(reader, "IsPrivate")).booleanValue();
		this.isAbstract = Boolean.valueOf(JediProject.readLine(reader, "IsAbstract")).booleanValue();
		this.isFinal = Boolean.valueOf(JediProject.readLine(reader, "IsFinal")).booleanValue();
		this.isStatic = Boolean.valueOf(JediProject.readLine(reader, "IsStatic")).booleanValue();
		this.isSynchronized = Boolean.valueOf(JediProject.readLine(reader, "IsSynchronized")).booleanValue();
		this.isNative = Boolean.valueOf(JediProject.readLine(reader, "IsNative")).booleanValue();
		this.strict = Boolean.valueOf(JediProject.tryReadLine(reader, "IsStrict", "false")).booleanValue();
		this.resultType = JediProject.readLine(reader, "ResultType");
		this.parameters = StringUtils.parseArrayFromString(JediProject.readLine(reader, "Parameters"));
		this.throwslist = StringUtils.parseArrayFromString(JediProject.readLine(reader, "Throws"));
		this.text = JediProject.readLine(reader, "Text");
		// Undoes the NUL flattening done in saveTo, restoring the line breaks of the stored text.
		this.text = this.text.replace('\0', '\n');
		this.javadoc = JediProject.readLine(reader, "JavaDoc");
		this.javadoc = this.javadoc.replace('\0', '\n');
		this.annotations = JediProject.tryReadLine(reader, "Annotations", "");
		this.annotations = this.annotations.replace('\0', '\n');
	}

	/**
	 * Creates a new Java method.
	 *
	 * @param parent Class to which this method belongs to.
	 * @param name Name of the method.
	 * @param type Type of the method.
	 */
	public JediMethod(JediClass parent, String name, int type)
	{
		this.parent = parent;
		this.type = type;
		this.name = name;
		// Well-known method names start from a matching template. Any other name keeps the field
		// defaults.
		if (name.equals("main"))
		{
			setPublic(true);
			setStatic(true);
			setResultType("void");
			setParameters(new String [] { "String [] args" });
		}
		else if (name.equals("toString"))
		{
			setPublic(true);
			setResultType("String");
			setText("return getClass().getName();\n");
		}
		else if (name.equals("finalize"))
		{
			setPublic(false);
			setProtected(true);
			setResultType("void");
			setThrows(new String [] { "Throwable" });
			setText("super.finalize();\n");
		}
		else if (name.equals("clone"))
		{
			setPublic(false);
			setProtected(true);
			setResultType("Object");
			setThrows(new String [] { "CloneNotSupportedException" });
			setText("return super.clone();\n");
		}
		else if (name.equals("equals"))
		{
			setPublic(true);
			setResultType("boolean");
			setParameters(new String [] { "Object obj" });
			setText("return super.equals(obj);\n");
		}
		else if (name.equals("hashCode"))
		{
			setPublic(true);
			setResultType("int");
			setText("return super.hashCode();\n");
		}
		else if (name.equals("classFinalize"))
		{
			setPublic(false);
			setProtected(false);
			setPrivate(false);
			setStatic(true);
			setResultType("void");
			setThrows(new String [] { "Throwable" });
		}
		else if (name.equals("compareTo"))
		{
			setPublic(true);
			setResultType("int");
			setParameters(new String [] { "Object o" });
			setText("return -1;\n");
		}
		// Initializers must never be public, so this runs after the templates and overrides them.
		if ((type == STATIC_INITIALIZER) || (type == INSTANCE_INITIALIZER))
		{
			setPublic(false);
		}
	}

	/**
	 * Adds the given parameter to this method if it doesn't exists yet.
	 *
	 * @param parameter Parameter defined as "type name".
	 */
	public void addParameter(String parameter)
	{
		String[] parameters = getParameters();
		// Duplicates are found by exact text, so "int a" and "int  a" both get added.
		if (StringUtils.indexOf(parameters, parameter) != -1) return;
		String [] newParameters = new String [parameters.length + 1];
		System.arraycopy(parameters, 0, newParameters, 0, parameters.length);
		newParameters[parameters.length] = parameter;
		setParameters(newParameters);
	}

	/**
	 * Adds the given exception to this method.
	 *
	 * @param exception Exception the method can throw.
	 */
	public void addThrows(String exception)
	{
		String[] throwslist = getThrows();
		if (StringUtils.indexOf(throwslist,	exception) != -1) return;

		String [] newThrowslist = new String [throwslist.length + 1];
		System.arraycopy(throwslist, 0, newThrowslist, 0, throwslist.length);
		newThrowslist[throwslist.length] = exception;
		setThrows(newThrowslist);
	}

	/**
	 * Appends the given text to the body, starting it on a new line.
	 */
	public void appendBodyText(String newText)
	{
		String originalText = getBodyAsPlainText();

		// A newline is inserted only between existing non-empty text and the new text. So "x" plus
		// "y" gives "x\ny", while "" plus "y" gives "y".
		if ((originalText.length() > 0) && (!originalText.endsWith("\n")))
		{
			originalText += "\n";
		}
		setText(originalText + newText);
	}

	/**
	 * This method is called by the model when a node is removed and must
	 * clean up any possible resources created by this node.
	 */
	public void cleanUp()
	{
		if (propertiesFrame != null)
		{
			propertiesFrame.setVisible(false);
		}
	}

	/**
	 * Compares two methods. They are equal if they have the same full name
	 * and the same signature.
	 *
	 * @param o Object to compare with.
	 *
	 * @return Negative, zero or positive depending on the order.
	 */
	public int compareTo(Object o)
	{
		JediMethod method = (JediMethod) o;

		// Order is full name, then parameter count, then the full signature text. So foo(int)
		// sorts before foo(int, int). Comparing with anything but a JediMethod throws
		// ClassCastException.
		int comparisionResult = getFullName().compareTo(method.getFullName());

		if (comparisionResult != 0)
		{
			return comparisionResult;
		}
		else
		{
			// Sort by number of parameters, if name is the same
			int comparisionSign = parameters.length - method.parameters.length;

			if (comparisionSign != 0)
			{
				return comparisionSign;
			}
			else
			{
				// The signature begins with the modifiers, so same-named methods with equal
				// parameter counts are ordered by modifiers first.
				return getSignature().compareTo(method.getSignature());
			}
		}
	}

	/**
	 * Writes this method to the writer.
	 *
	 * @param writer Writer to write the method to.
	 */
	public synchronized boolean export(HWriter writer, boolean withJavaDoc)
	{
		return export(writer, "", withJavaDoc);
	}

	/**
	 * Writes this method to the writer.
	 *
	 * @param writer Writer to write the method to.
	 */
	public synchronized boolean export(HWriter writer, String tabs,
			boolean withJavaDoc)
	{
		// JavaDoc
		String javadoc = (withJavaDoc ? getJavaDoc() : "");
		if (!javadoc.trim().equals(""))
		{
			writer.println(tabs + "/**");
			while (javadoc != null)
			{
				String javadocItem = null;
				int pos2 = javadoc.indexOf('\n');

				if (pos2 != -1)
				{
					javadocItem = javadoc.substring(0, pos2);
					javadoc = javadoc.substring(pos2 + 1);
				}
				else
				{
					javadocItem = javadoc;
					javadoc = null;
				}
				if (!javadocItem.equals(""))
				{
					writer.println(tabs + "* " + javadocItem);
				}
			}

			writer.println(tabs + "*/\n");
		}

		// Annotations
		String annotations = getAnnotations();
		if ((annotations != null) && (annotations.length() > 0))
		{
			// Each annotation line after the first is indented with the same tabs as the first.
			writer.println(tabs
					+ annotations.replace("\n", "\n" + tabs) );
		}

		// Definition
		writer.println(tabs + getSignature()
				+ (((parent.isInterface()) ||  isNative() || isAbstract()) ? ";" :" {"));

		// These methods get ";" instead of a body, so no debug code or text follows.
		if ((parent.isInterface()) || isNative() || isAbstract())
		{
			return true;
		}

		// Add debug code if debug level is set
		try
		{
			int debugLevel = getParent().getDebugLevel();
			// A class level of 0 falls back to the project level.
			if (debugLevel == 0)
			{
				debugLevel = getParent().getParent().getDebugLevel();
			}
			// Constructors and initializers never get debug output. In a constructor, a statement
			// placed before a super() or this() call in the body would not compile.
			if (isConstructor() || isStaticInitializer()
					|| isInstanceInitializer())
			{
				debugLevel = 0;
			}
			if (getName().equals("toString") && (getParameters().length == 0))
			{
				debugLevel = 0;
			}
			// Only level 3 produces output. Any other nonzero level writes nothing extra.
			if (debugLevel == 3)
			{
				writer.println(tabs + "\t"
						+ "System.out.println(\"---\\n"
						+ getFullName() + makeParameters()
						+ "\");");
				String[] parameters = getParameters();
				if (parameters.length > 0)
				{
					writer.print(tabs + "\t" + "System.out.println(\"\\t");
					for (int i = 0; i < parameters.length; ++i)
					{
						// The parameter name is the part after the last space, so "String [] args"
						// prints as args.
						writer.print(parameters[i].substring(
								parameters[i].lastIndexOf(' ') + 1)
								+ " = \" + "
								+ parameters[i].substring(parameters[i]
								.lastIndexOf(' ') + 1)
								+ "  + \" (instanceof "
								+ getInstanceOf(parameters[i]) + ")\"");
						if (i + 1 < parameters.length)
						{
							writer.print(" + \"\\n\t");
						}
					}
					writer.println(");\n");
				}
			}
		} 
		catch (Throwable t)
		{
			// A failure while writing debug code is logged and the body is still exported, though
			// a partly printed debug line may remain.
			t.printStackTrace(System.err);
			LOGGER.error(t);
		}

		// Text
		String text = getBodyAsPlainText();

		while (text != null)
		{
			String textItem = null;
			int pos2 = text.indexOf('\n');
			if (pos2 != -1)
			{
				textItem = text.substring(0, pos2);
				text = text.substring(pos2 + 1);
			}
			else
			{
				textItem = text;
				text = null;
			}
			// Blank body lines are dropped here, so the exported text can have fewer lines than
			// the body.
			if (!textItem.equals(""))
			{
				writer.println(tabs + "\t" + textItem);
			}
		}

		writer.println(tabs + "}");

		return true;
	}

	/**
	 * Getter for property annotations.
	 *
	 * @return Value of property annotations.
	 */
	public String getAnnotations()
	{
		// Once the document exists, its text is what counts. The field only keeps the value from
		// before the document was created, or the last setter value.
		return (annotationsDocument == null ? annotations
				: annotationsDocument.getText());
	}

	/**
	 * Returns the annotations as an UndoableDocument.
	 *
	 * @return Annotations as an UndoableDocument.
	 */
	public UndoableDocument getAnnotationsAsDocument()
	{
		if (annotationsDocument == null)
		{
			// The document is created on first request and shared afterwards. Every edit to it
			// marks the parent class changed.
			annotationsDocument = new UndoableDocument();
			annotationsDocument.setText(annotations);

			annotationsDocument.addDocumentListener(new DocumentListener() {

				/**
				 * Called if text is inserted, sets changed to
				 * true
				 */
				public void insertUpdate(DocumentEvent evt)
				{
					parent.changed = true;
				}

				/**
				 * Called if text is removed, sets changed to
				 * true
				 */
				public void removeUpdate(DocumentEvent evt)
				{
					parent.changed = true;
				}

				/**
				 * Called if something changed, sets changed
				 * to true
				 */
				public void changedUpdate(DocumentEvent evt)
				{
					parent.changed = true;
				}
			});
		}
		return annotationsDocument;
	}

	/**
	 * Returns the body as a java document.
	 *
	 * @return Body as a java document.
	 */
	public JavaDocument getBodyAsJavaDocument()
	{
		if (bodyDocument == null)
		{
			bodyDocument = new JavaDocument();
			bodyDocument.setText(text);

			bodyDocument.addDocumentListener(new DocumentListener() {

				/**
				 * Called if text is inserted, sets changed to
				 * true
				 */
				public void insertUpdate(DocumentEvent evt)
				{
					parent.changed = true;
				}

				/**
				 * Called if text is removed, sets changed to
				 * true
				 */
				public void removeUpdate(DocumentEvent evt)
				{
					parent.changed = true;
				}

				/**
				 * Called if something changed, sets changed
				 * to true
				 */
				public void changedUpdate(DocumentEvent evt)
				{
					parent.changed = true;
				}
			});
		}
		return bodyDocument;
	}

	/**
	 * Returns the body as plain text.
	 * @return Body as plain text.
	 */
	public String getBodyAsPlainText()
	{
		return (bodyDocument == null ? text : bodyDocument.getText());
	}

	/**
	 * Returns the full name. That is containing the full names of the
	 * classes parents.
	 *
	 * @return Full name.
	 */
	public String getFullName()
	{
		return parent.getFullName() + "." + getName();
	}

	/**
	 * Helper method for creating debugging code.
	 */
	private static final String getInstanceOf(String name)
	{
		// The type is the part before the first space. A parameter with no space throws here, and
		// the caller's catch handles it. Primitives are named directly. Other types print their
		// runtime class, or "null".
		String type = name.substring(0, name.indexOf(' '));
		if (type.equals("int")) return "int";
		else if (type.equals("boolean")) return "boolean";
		else if (type.equals("byte")) return "byte";
		else if (type.equals("char")) return "char";
		else if (type.equals("double")) return "double";
		else if (type.equals("float")) return "float";
		else if (type.equals("long")) return "long";
		else if (type.equals("short")) return "short";
		else return "\" + ((" + name.substring(name.lastIndexOf(' ') + 1)
		+ " == null) ? \"null\" : "
		+ name.substring(name.lastIndexOf(' ') + 1)
		+ ".getClass().getName()) + \"";
	}

	/**
	 * Getter for property javadoc.
	 *
	 * @return Value of property javadoc.
	 */
	public String getJavaDoc()
	{
		return (javadocDocument == null ? javadoc : javadocDocument.getText());
	}

	/**
	 * Returns the javadoc as an UndoableDocument.
	 *
	 * @return Javadoc as an UndoableDocument.
	 */
	public UndoableDocument getJavaDocAsDocument()
	{
		if (javadocDocument == null)
		{
			javadocDocument = new UndoableDocument();
			javadocDocument.setText(javadoc);

			javadocDocument.addDocumentListener(new DocumentListener() {

				/**
				 * Called if text is inserted, sets changed to
				 * true
				 */
				public void insertUpdate(DocumentEvent evt)
				{
					parent.changed = true;
				}

				/**
				 * Called if text is removed, sets changed to
				 * true
				 */
				public void removeUpdate(DocumentEvent evt)
				{
					parent.changed = true;
				}

				/**
				 * Called if something changed, sets changed
				 * to true
				 */
				public void changedUpdate(DocumentEvent evt)
				{
					parent.changed = true;
				}
			});
		}
		return javadocDocument;
	}

	/**
	 * Returns the name of this method.
	 *
	 * @return Name of this method.
	 */
	public String getName()
	{
		return name;
	}

	/**
	 * Access method for property Parameters.
	 *
	 * @return Parameter values set for the property Parameters
	 */
	public String[] getParameters()
	{
		return parameters;
	}

	/**
	 * Returns the parent.
	 *
	 * @return Parent.
	 */
	public JediClass getParent()
	{
		return parent;
	}

	/**
	 * Getter for property methodPropertiesFrame.
	 * @return Value of property methodPropertiesFrame.
	 */
	public MethodPropertiesFrame getPropertiesFrame()
	{
		// Initializers have no properties frame, so callers must handle null. Other methods reuse
		// one frame.
		if ((isStaticInitializer()) || (isInstanceInitializer()))
		{
			return null;
		}
		if (propertiesFrame == null)
		{
			propertiesFrame = new MethodPropertiesFrame(this);
		}
		return propertiesFrame;
	}

	/**
	 * Getter for property resultType.
	 *
	 * @return Value of property resultType.
	 */
	public String getResultType()
	{
		return resultType;
	}

	/**
	 * Returns the signature of this method.
	 *
	 * @return Signature of this method.
	 */
	public String getSignature()
	{
		if (isMethod())
		{
			String res = makeModifiers();
			// No space is added after the closing '>'. For example, "public static " + "<T>" + "T
			// id(T x) " gives "public static <T>T id(T x) ".
			if (typeParameters.length() > 0)
				res += "<" + typeParameters + ">";
			res += getResultType() + " ";

			res += getName();
			res += makeParameters();
			res += makeThrows();

			return res;
		}
		else if (isConstructor())
		{
			String name = parent.getName();

			// inner classes use only their simple name
			if (parent.isInnerClass())
			{
				// "Outer.Inner" becomes "Inner".
				name = name.substring(name.lastIndexOf('.') + 1);
			}

			String res = makeModifiers();
			if (typeParameters.length() > 0)
				res += "<" + typeParameters + ">";

			res += name;

			res += makeParameters();
			res += makeThrows();

			return res;
		}
		else if (isInstanceInitializer())
		{
			// An instance initializer has no header text, so its output line is only the tabs and
			// " {".
			return "";
		}
		else
		{
			// static initializer
			return "static";
		}
	}

	/**
	 * Getter for property throws.
	 *
	 * @return Value of property throws.
	 */
	public String[] getThrows()
	{
		return throwslist;
	}

	/**
	 * Getter for property type.
	 *
	 * @return Value of property type.
	 */
	public int getType()
	{
		return type;
	}

	public String getTypeParameters()
	{
		return typeParameters;
	}

	/**
	 * Getter for property isAbstract.
	 *
	 * @return Value of property isAbstract.
	 */
	public boolean isAbstract()
	{
		return isAbstract;
	}

	/**
	 * Tests if this method is a constructor.
	 *
	 * @return True if method is a constructor.
	 */
	public boolean isConstructor()
	{
		return (getType() == CONSTRUCTOR);
	}

	/**
	 * Returns if this method is enabled.
	 *
	 * @return true if enabled.
	 */
	public boolean isEnabled()
	{
		// Stored as a project property keyed by full name, with a missing key meaning enabled.
		// Overloads share one full name and so share the flag.
		return Jedi.getEditor().getProject().getProperty(
				"enabled_" + getFullName(), "true").equals("true");
	}

	/**
	 * Getter for property isFinal.
	 *
	 * @return Value of property isFinal.
	 */
	public boolean isFinal()
	{
		return isFinal;
	}

	/**
	 * Tests if this method is an instance initializer.
	 *
	 * @return True if this method is an instance initializer.
	 */
	public boolean isInstanceInitializer()
	{
		return (getType() == INSTANCE_INITIALIZER);
	}

	/**
	 * Tests if this method is a method.
	 *
	 * @return True if this method is a method.
	 */
	public boolean isMethod()
	{
		return (getType() == METHOD);
	}

	/**
	 * Getter for property isNative.
	 *
	 * @return Value of property isNative.
	 */
	public boolean isNative()
	{
		return isNative;
	}

	/**
	 * Getter for property isPrivate.
	 *
	 * @return Value of property isPrivate.
	 */
	public boolean isPrivate()
	{
		return isPrivate;
	}

	/**
	 * Getter for property isProtected.
	 *
	 * @return Value of property isProtected.
	 */
	public boolean isProtected()
	{
		return isProtected;
	}

	/**
	 * Getter for property isPublic.
	 *
	 * @return Value of property isPublic.
	 */
	public boolean isPublic()
	{
		return isPublic;
	}

	/**
	 * Getter for property isStatic.
	 *
	 * @return Value of property isStatic.
	 */
	public boolean isStatic()
	{
		return isStatic;
	}

	/**
	 * Tests if this method is a static initializer.
	 *
	 * @return True if this method is a static initializer.
	 */
	public boolean isStaticInitializer()
	{
		return (getType() == STATIC_INITIALIZER);
	}

	/**
	 * Getter for property strict.
	 *
	 * @return Value of property strict.
	 */
	public boolean isStrict()
	{
		return strict;
	}

	/**
	 * Getter for property isSynchronized.
	 *
	 * @return Value of property isSynchronized.
	 */
	public boolean isSynchronized()
	{
		return isSynchronized;
	}

	private String makeModifiers()
	{
		String res = "";
		// At most one access modifier is written. Public wins over protected, and protected wins
		// over private.
		if (isPublic())
			res += "public ";
		else if (isProtected())
			res += "protected ";
		else if (isPrivate())
			res += "private ";

		// An abstract method writes none of static, final, synchronized or native, even when those
		// flags are set.
		if (!isAbstract())
		{

			if (isStatic())
				res += "static ";
			if (isFinal())
				res += "final ";
			if (isSynchronized())
				res += "synchronized ";
			if (isNative())
				res += "native ";
		}
		else
		{
			res += "abstract ";
		}

		if (isStrict())
		{
			res += "strictfp ";
		}
		return res;
	}

	/**
	 * Helper method for the signature.
	 */
	private String makeParameters()
	{
		String signature = "(";
		String[] parameters = getParameters();

		// Every parameter list ends in a space, so makeThrows can follow directly.
		if (parameters.length == 0) return "() ";

		for (int i = 0; i < parameters.length; ++i)
		{
			signature += parameters[i];
			if (i + 1 < parameters.length) signature += ", ";
		}
		signature += ") ";
		return signature;
	}

	/**
	 * Helper method for the signature.
	 */
	private String makeThrows()
	{
		String signature = "throws ";
		String[] throwss = getThrows();

		// With no exceptions, the "throws " prefix is dropped entirely.
		if (throwss.length == 0) return "";

		for (int i = 0; i < throwss.length; ++i)
		{
			signature += throwss[i];
			if (i + 1 < throwss.length) signature += ", ";
		}
		return signature;
	}

	public void refreshPropertiesFrame()
	{
		if (propertiesFrame != null) propertiesFrame.setVisible(false);
	}

	/**
	 * Writes this method to the writer.
	 *
	 * @param writer Writer to write the method to.
	 */
	public synchronized int saveSource(HPrintWriter writer, int lineNr,
			LineResolver resolver, String tabs)
	{
		LOGGER.debug("creating source code for method " + getFullName() + "]");
		// Annotations
		String annotations = getAnnotations();
		// An empty annotation string writes no line at all, rather than one blank line.
		if (annotations.length() == 0)
			annotations = null;

		int pos = 0;
		int annotationCount = 0;
		while (annotations != null)
		{
			String annotationLine;
			pos = annotations.indexOf('\n');
			if (pos != -1)
			{
				annotationLine = annotations.substring(0, pos);
				annotations = annotations.substring(pos + 1);
			}
			else
			{
				annotationLine = annotations;
				annotations = null;
			}

			lineNr++;
			writer.println(tabs + annotationLine);
			// Annotation lines are numbered from 1 in the order they appear.
			resolver.add(lineNr, LineResolver.Type.METHOD_ANNOTATIONS, this, ++annotationCount);
		}

		// Definition
		lineNr++;
		writer.println(tabs + getSignature()
				+ (((parent.isInterface()) || isNative() || isAbstract())  ? ";" :" {"));
		// The header is registered with index -1 to tell it apart from annotation and body lines.
		resolver.add(lineNr, LineResolver.Type.METHOD_HEADER, this, -1);

		if ((parent.isInterface()) || isNative() || isAbstract())
		{
			// Interface, native and abstract methods end at the header. The returned number is the
			// last line written.
			return lineNr;
		}

		// Add debug code if debug level is set
		try
		{
			int debugLevel = getParent().getDebugLevel();
			if (debugLevel == 0)
			{
				debugLevel = getParent().getParent().getDebugLevel();
			}
			if (isConstructor() || isStaticInitializer()
					|| isInstanceInitializer())
			{
				debugLevel = 0;
			}
			if (getName().equals("toString") && (getParameters().length == 0))
			{
				debugLevel = 0;
			}
			if (debugLevel == 3)
			{
				lineNr++;
				writer.println(tabs + "System.out.println(\"---\\n"
						+ getFullName() + makeParameters() + "\");");
				// Generated debug lines are not part of the stored body. They are registered as
				// CLASS_HEADER with index -3 so they map to no body line.
				resolver.add(lineNr, LineResolver.Type.CLASS_HEADER, this, -3);
				String[] parameters = getParameters();
				if (parameters.length > 0)
				{
					lineNr++;
					writer.print(tabs + "System.out.println(\"\\t");
					for (int i = 0; i < parameters.length; ++i)
					{
						writer.print(
								parameters[i].substring(parameters[i].lastIndexOf(' ') + 1)
								+ " = \" + "
								+ parameters[i].substring(parameters[i].lastIndexOf(' ') + 1)
								+ "  + \" (instanceof "
								+ getInstanceOf(parameters[i]) + ")\"");
						if (i + 1 < parameters.length)
						{
							writer.print(" + \"\\n\t");
						}
					}
					writer.println(");");
					resolver.add(lineNr, LineResolver.Type.CLASS_HEADER, this, -3);
				}
			}
		} 
		catch (Throwable t)
		{
			t.printStackTrace(System.err);
			LOGGER.error(t);
		}

		// Text
		String text = getBodyAsPlainText();

		int lineCount = 0;
		// Unlike export, blank lines are kept so each body line gets its own resolver entry. A
		// trailing '\n' ends the loop without an extra line, so "a\n\nb" gives three lines, as
		// does "a\n\nb\n".
		while ((text != null) && (text.length() > 0))
		{
			String textItem = null;
			pos = text.indexOf('\n');
			if (pos != -1)
			{
				textItem = text.substring(0, pos);
				text = text.substring(pos + 1);
			}
			else
			{
				textItem = text;
				text = null;
			}

			lineNr++;
			writer.println(tabs + "\t" + textItem);
			// Body lines are numbered from 1, matching their position in the body text.
			resolver.add(lineNr, LineResolver.Type.METHOD_BODY, this, ++lineCount);
		}

		lineNr++;
		writer.println(tabs + "}");

		// lineNr now holds the number of the closing brace line.
		return lineNr;
	}

	/**
	 * Writes the data of this method to the given print writer.
	 */
	void saveTo(HPrintWriter writer)
	{
		// The reading constructor reads these keys in this same order, so any change here has to
		// be made there too.
		writer.println("# Method");
		writer.println("Name=" + name);
		// Type is stored as the numeric constant, so renumbering METHOD to INSTANCE_INITIALIZER
		// changes how saved methods load.
		writer.println("Type=" + type);
		writer.println("TypeParameters=" + getTypeParameters());
		writer.println("IsPublic=" + isPublic);
		writer.println("IsProtected=" + isProtected);
		writer.println("IsPrivate=" + isPrivate);
		writer.println("IsAbstract=" + isAbstract);
		writer.println("IsFinal=" + isFinal);
		writer.println("IsStatic=" + isStatic);
		writer.println("IsSynchronized=" + isSynchronized);
		writer.println("IsNative=" + isNative);
		writer.println("IsStrict=" + strict);
		writer.println("ResultType=" + resultType);
		writer.println("Parameters=" + StringUtils.convertToString(parameters));
		writer.println("Throws=" + StringUtils.convertToString(throwslist));
		// Body, JavaDoc and annotations are stored on one line each, so every line break ("\r\n",
		// '\n' or '\r') becomes one NUL. The reading constructor turns each NUL back into '\n', so
		// "a\r\nb" is saved as "a\0b" and loads as "a\nb".
		writer.println("Text=" + getBodyAsPlainText().replace("\r\n", "\n").replace('\n',
		(char) 0).replace('\r', (char) 0));
		writer.println("JavaDoc=" + getJavaDoc().replace("\r\n", "\n").replace('\n',
		(char) 0).replace('\r', (char) 0));
		writer.println("Annotations=" + getAnnotations().replace("\r\n", "\n").replace('\n',
		(char) 0).replace('\r', (char) 0));
	}

	/**
	 * Setter for property isAbstract.
	 *
	 * @param isAbstract New value of the property isAbstract.
	 */
	public void setAbstract(boolean isAbstract)
	{
		this.isAbstract = isAbstract;
		parent.changed = true;
	}

	/**
	 * Setter for property annotations.
	 *
	 * @param annotations New value of property annotations.
	 */
	public void setAnnotations(String annotations)
	{
		this.annotations = annotations;
		if (annotationsDocument != null)
		{
			try
			{
				annotationsDocument.remove(0, annotationsDocument.getLength());
				annotationsDocument.insertString(0, annotations, null);
			}
			catch (Throwable t)
			{
				LOGGER.error(t);
			}

		}
		parent.changed = true;
	}

	/**
	 * Copies the interface of the method m to this method.
	 *
	 * @param m Method to copy.
	 */
	public void setDataFrom(JediMethod m)
	{
		LOGGER.debug("method " + getFullName()
				+ " initialized from " + m.getFullName() + "]");
		setPublic(m.isPublic());
		setAbstract(m.isAbstract());
		setResultType(m.getResultType());
		// Both methods then hold the same array. addParameter and addThrows build new arrays
		// instead of writing into it.
		setParameters(m.getParameters());
		setTypeParameters(m.getTypeParameters());
		setThrows(m.getThrows());
		setJavaDoc(m.getJavaDoc());

		// In an interface, only the interface part is taken over. Annotations and strictfp are
		// never copied.
		if (!parent.isInterface())
		{

			setFinal(m.isFinal());
			setNative(m.isNative());
			setPrivate(m.isPrivate());
			setProtected(m.isProtected());
			setStatic(m.isStatic());
			setSynchronized(m.isSynchronized());
			setText(m.getBodyAsPlainText());
			}
	}

	/**
	 * Sets if this method is enabled.
	 *
	 * @param enabled true if enabled.
	 */
	public void setEnabled(boolean enabled)
	{
		Jedi.getEditor().getProject().putProperty("enabled_" + getFullName(),
				(enabled ? "true" : "false"));
	}

	/**
	 * Sets the isFinal property.
	 *
	 * @param isFinal New value for property isFinal.
	 */
	public void setFinal(boolean isFinal)
	{
		this.isFinal = isFinal;
		parent.changed = true;
	}

	/**
	 * Setter for property javadoc.
	 *
	 * @param javadoc New value of property javadoc.
	 */
	public void setJavaDoc(String javadoc)
	{
		this.javadoc = javadoc;
		parent.changed = true;

		if (javadocDocument != null)
		{
			try
			{
				javadocDocument.remove(0, javadocDocument.getLength());
				javadocDocument.insertString(0, javadoc, null);
			}
			catch (BadLocationException e)
			{
				e.printStackTrace(System.err);
				LOGGER.error(e);
			}
		}
	}

	/**
	 * Setter for property isNative.
	 *
	 * @param isNative New value of the property isNative.
	 */
	public void setNative(boolean isNative)
	{
		this.isNative = isNative;
		parent.changed = true;
	}

	/**
	 * Setter for property Parameters.
	 *
	 * @param newParameters New value of property Parameters.
	 */
	public void setParameters(String[] newParameters)
	{
		this.parameters = newParameters;
		parent.methodChanged(this);
	}

	/**
	 * Setter for property isPrivate.
	 *
	 * @param isPrivate New value of the property isPrivate.
	 */
	public void setPrivate(boolean isPrivate)
	{
		this.isPrivate = isPrivate;
		parent.changed = true;
	}

	/**
	 * Setter for property isProtected.
	 *
	 * @param isProtected New value of the property isProtected.
	 */
	public void setProtected(boolean isProtected)
	{
		this.isProtected = isProtected;
		parent.changed = true;
	}

	/**
	 * Setter for property isPublic.
	 *
	 * @param isPublic New value of the property isPublic.
	 */
	public void setPublic(boolean isPublic)
	{
		this.isPublic = isPublic;
		parent.changed = true;
	}

	/**
	 * Setter for property resultType.
	 *
	 * @param newResultType New value of property resultType.
	 */
	public void setResultType(String newResultType)
	{
		this.resultType = newResultType;
		parent.changed = true;
	}

	/**
	 * Setter for property isStatic.
	 *
	 * @param isStatic New value of the property isStatic.
	 */
	public void setStatic(boolean isStatic)
	{
		this.isStatic = isStatic;
		parent.changed = true;
	}

	/**
	 * Setter for property strict.
	 *
	 * @param isStrict New value of the property strict.
	 */
	public void setStrict(boolean isStrict)
	{
		this.strict = isStrict;
		parent.changed = true;
	}

	/**
	 * Setter for property isSynchronized.
	 *
	 * @param isSynchronized New value of the property isSynchronized.
	 */
	public void setSynchronized(boolean isSynchronized)
	{
		this.isSynchronized = isSynchronized;
		parent.changed = true;
	}

	/**
	 * Sets the text.
	 *
	 * @param newText new text.
	 */
	public void setText(String newText)
	{
		this.text = newText;
		parent.changed = true;

		if (bodyDocument != null)
		{
			try
			{
				// Replacing the contents fires the document listeners, which mark the parent
				// changed again.
				bodyDocument.remove(0, bodyDocument.getLength());
				bodyDocument.insertString(0, newText, null);
			}
			catch (BadLocationException e)
			{
				e.printStackTrace(System.err);
				LOGGER.error(e);
			}
		}
	}

	/**
	 * Setter for property throws.
	 *
	 * @param newThrows New value of property throws.
	 */
	public void setThrows(String[] newThrows)
	{
		this.throwslist = newThrows;
		parent.changed = true;
	}

	public void setTypeParameters(String typeParameters)
	{
		this.typeParameters = typeParameters;
		parent.changed = true;
	}

	public String toString()
	{
		return getFullName();
	}
}
