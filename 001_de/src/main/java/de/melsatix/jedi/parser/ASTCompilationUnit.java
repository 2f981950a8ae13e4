/*
 * Answers queries about one parsed source file from its root node: the package name, the imports,
 * and the top-level annotation types, classes, interfaces and enums. Each type query walks two
 * levels, first the direct children that are type-declaration nodes and then their children, and
 * collects those of the wanted kind in source order. Every query builds a new Vector per call, but
 * the elements are the tree's own nodes. print chains these queries with the private print helpers
 * to dump the file to standard output, and the filename is only stored and returned.
 */
package de.melsatix.jedi.parser;

import java.util.Vector;

public class ASTCompilationUnit extends SimpleNode {

	/**
	 * Null until setFilename is called; no code here sets it.
	 */
	private String filename;

	public ASTCompilationUnit(int id) {
		super(id);
	}

	public ASTCompilationUnit(JavaParser p, int id) {
		super(p, id);
	}

	/*
	 * Methode holt alle Anontionen eines Files
	 */
	public Vector<ASTAnnotationTypeDeclaration> getAnnotations() {		
		// Raw Vector, so the compiler checks nothing about the element type; only the instanceof
		// test below keeps the result limited to annotation-type declarations.
		Vector vector = new Vector(); 
		// A root with no children, such as an empty file, yields an empty Vector instead of
		// failing on children.length.
		if (this.children == null) return vector;
		for (int x = 0;x< this.children.length;x++) {
			Node node = this.jjtGetChild(x);					
			// Only children of a type-declaration node are examined, so a type declared inside a
			// class body is not collected: a file with class A containing class B yields only A.
			if(node instanceof ASTTypeDeclaration) {
				// A type-declaration node without children is skipped, so the inner loop never
				// reads a null array.
				if(((ASTTypeDeclaration)node).children!=null){
				for (int y = 0 ; y <((ASTTypeDeclaration)node).children.length ; y++) {
					Node typ = node.jjtGetChild(y);										
					if(typ instanceof ASTAnnotationTypeDeclaration)
						vector.addElement(typ);
				}
				}
			}
		}
		return vector;
	}

	/*
	 * Methode holt alle Klassen eines Files
	 */
	public Vector<ASTClassDeclaration> getClasses() {
		// Same two-level walk as getAnnotations, keeping class declarations.
		Vector vector = new Vector(); 
		if (this.children == null) return vector;
		for (int x = 0;x< this.children.length ;x++) {
			Node node = this.jjtGetChild(x);					
			if(node instanceof ASTTypeDeclaration) {
				if(((ASTTypeDeclaration)node).children!=null){
				for (int y = 0 ; y <((ASTTypeDeclaration)node).children.length ; y++) {
					Node typ = node.jjtGetChild(y);										
					if(typ instanceof ASTClassDeclaration)
						vector.addElement(typ);
				}
				}
			}
		}
		return vector;
	}

	/*
	 * Methode holt alle Enums eines Files
	 */
	public Vector<ASTEnumDeclaration> getEnums() {
		// Same two-level walk as getAnnotations, keeping enum declarations.
		Vector vector = new Vector(); 
		if (this.children == null) return vector;
		for (int x = 0;x< this.children.length;x++) {
			Node node = this.jjtGetChild(x);					
			if(node instanceof ASTTypeDeclaration) {
				if(((ASTTypeDeclaration)node).children!=null){
				for (int y = 0 ; y <((ASTTypeDeclaration)node).children.length ; y++) {
					Node typ = node.jjtGetChild(y);										
					if(typ instanceof ASTEnumDeclaration)
						vector.addElement(typ);
				}
				}
			}
		}
		return vector;
	}

	public String getFilename() {
		return filename;
	}

	/*
	 * Methode holt alle Imports eines Files
	 */
	public Vector<String> getImports() {
		// Imports are direct children of the root, so only one level is scanned; each is turned
		// into text by its own get().
		Vector vector = new Vector();
		if (children == null) return vector;
		for (int x = 0;x< children.length;x++) {
			Node node = jjtGetChild(x);
			if(node instanceof ASTImportDeclaration)
				vector.addElement(((ASTImportDeclaration)node).get());
		}
		return vector;
	}

	/*
	 * Methode holt alle Interfaces eines Files
	 */
	public Vector<ASTInterfaceDeclaration> getInterfaces() {
		// Same two-level walk as getAnnotations, keeping interface declarations.
		Vector vector = new Vector();
		if (this.children == null) return vector;
		for (int x = 0;x< this.children.length;x++) {
			Node node = this.jjtGetChild(x);					
			if(node instanceof ASTTypeDeclaration) {
				if(((ASTTypeDeclaration)node).children!=null){
				for (int y = 0 ; y <((ASTTypeDeclaration)node).children.length ; y++) {
					Node typ = node.jjtGetChild(y);										
					if(typ instanceof ASTInterfaceDeclaration)
						vector.addElement(typ);
				}
				}
			}
		}
		return vector;
	}
	
	/*
	 * Methode holt den Namen eines Packages
	 */
	public String getPackagename() {
		// The first PackageDeclaration wins. Without one (or in an empty file), the result is the
		// empty string.
		if (this.children == null) return "";
		for (int x = 0;x < this.children.length;x++) {
			Node node = this.jjtGetChild(x);
			if(node instanceof ASTPackageDeclaration)
				return ((ASTPackageDeclaration)node).getPackageName();
		}
		return "";
	}

    /** Accept the visitor. **/
    public Object jjtAccept(JavaParserVisitor visitor, Object data) {
      // Double dispatch: the overload chosen is the visitor's visit for this exact node class.
      return visitor.visit(this, data);
    }
    
    /*
     * Methode zum testen -> gibt den Inhalt eines Files aus
     */
    public void print() {
    	// Output order is fixed: package, imports, then all classes, all interfaces and all enums,
    	// whatever their order in the source.
    	System.out.println("----------------------------------");
		System.out.println("PACKAGENAME: "+getPackagename());
		Vector imports = getImports();
		for(int x=0; x<imports.size(); x++)
				System.out.println("IMPORT: "+imports.elementAt(x));
		
		Vector classes = getClasses();
		for(int x=0; x<classes.size(); x++) {
			ASTClassDeclaration classobj = (ASTClassDeclaration)classes.elementAt(x);
			System.out.print("CLASS: ");
			// Modifiers are printed in this fixed order (abstract, final, public), not in source
			// order, and other modifiers are not shown.
			if(classobj.isAbstract) System.out.print("abstract ");
			if(classobj.isFinal) System.out.print("final ");
			if(classobj.isPublic) System.out.print("public ");
			System.out.print(classobj.getName()+" ");
			System.out.print("extends "+classobj.getExtends()+" ");
			System.out.print("implements "+classobj.getImplements()+" ");
			System.out.println(" // JAVADOC: "+classobj.getJavaDoc());
			// All member lists are fetched first and then printed in a fixed order: fields, nested
			// classes, nested interfaces, methods, initializers, constructors.
			Vector fields = classobj.getVariables();
			Vector nClasses = classobj.getNestedClasses();
			Vector nInterfaces = classobj.getNestedInterfaces();
			Vector methods = classobj.getMethods();
			Vector inits = classobj.getInitializers();
			Vector cons = classobj.getConstructors();
			printVariables(fields);				
			printNestedClasses(nClasses);
			printNestedInterfaces(nInterfaces);
			printMethods(methods);
			printInitializers(inits);
			printConstructors(cons);
		}
		Vector interfaces = getInterfaces();
		for(int x=0; x<interfaces.size(); x++) {
			// Interfaces print only fields and methods; no nested types, initializers or
			// constructors are queried for them.
			ASTInterfaceDeclaration intfobj = (ASTInterfaceDeclaration)interfaces.elementAt(x);
			System.out.print("INTERFACE: ");
			if(intfobj.isPublic) System.out.print("public ");
			System.out.print(intfobj.getName()+" ");
			System.out.print("extends "+intfobj.getExtends());
			System.out.println(" // JAVADOC: "+intfobj.getJavaDoc());
			Vector fields = intfobj.getVariables();
			Vector methods = intfobj.getMethods();
			printVariables(fields);
			printMethods(methods);
		}
		Vector enums = getEnums();
		for(int x=0; x<enums.size(); x++) {
			ASTEnumDeclaration enumobj =(ASTEnumDeclaration) enums.elementAt(x);
			System.out.print("ENUM: ");
			if(enumobj.isPublic) System.out.print("public ");
			if(enumobj.isProtected) System.out.print("proteced ");
			if(enumobj.isPrivate) System.out.print("private ");
			if(enumobj.isFinal) System.out.print("final ");
			if(enumobj.isStatic) System.out.print("static ");
			System.out.print(enumobj.getName()+" ");
			System.out.print("implements "+enumobj.getImplements());
			System.out.println(" // JAVADOC: "+enumobj.getJavaDoc());
			// Enum constants are printed before the other members, as source spans rather than
			// names.
			Vector eElements = enumobj.getElements();
			Vector fields = enumobj.getVariables();
			Vector nClasses = enumobj.getNestedClasses();
			Vector nInterfaces = enumobj.getNestedInterfaces();
			Vector methods = enumobj.getMethods();
			Vector inits = enumobj.getInitializers();
			Vector cons = enumobj.getConstructors();
			printEnumElements(eElements);
			printVariables(fields);				
			printNestedClasses(nClasses);
			printNestedInterfaces(nInterfaces);
			printMethods(methods);
			printInitializers(inits);
			printConstructors(cons);
		}
		
    }
    
    /**
     * Prints each constructor's modifiers and name, then only the parameter and throws counts,
     * then the brace-to-brace span from getBlock and the Javadoc.
     */
    private void printConstructors(Vector<ASTConstructorDeclaration> cons) {
		for(int x=0; x<cons.size(); x++) {
			ASTConstructorDeclaration cobj = cons.elementAt(x);
			System.out.print("   CONSTRUCTOR: ");
			if(cobj.isPublic) System.out.print("public ");
			if(cobj.isProtected) System.out.print("proteced ");
			if(cobj.isPrivate) System.out.print("private ");
			System.out.print(cobj.getName()+" (");
			Vector parameters = cobj.getParameters();
			// Only the count is printed here, unlike printMethods, which lists each parameter.
			System.out.print(parameters.size()+" parameters) ");
			Vector throwss = cobj.getThrows();
			System.out.print("has "+throwss.size()+" throws ");
			System.out.print("// BLOCK: "+cobj.getBlock()+" ");
			System.out.println("// JAVADOC: "+cobj.getJavaDoc());
		}
	}
    
    /**
     * Each constant is shown through FileLocation.toString, so the output is the location text,
     * not the constant's name.
     */
    private void printEnumElements(Vector<FileLocation> eElements) {
		for(FileLocation element:eElements) {
			System.out.print("   ENUM ELEMENT: ");
			System.out.println("// BLOCK: "+element.toString());
		}
	}
    
    private void printInitializers(Vector<ASTInitializer> inits) {
		for(int x=0; x<inits.size(); x++) {
			ASTInitializer ini = inits.elementAt(x);
			System.out.print("   INITIALIZER: ");
			System.out.print("// BLOCK: "+ini.getBlock()+" ");
			System.out.println("// JAVADOC: "+ini.getJavaDoc());
		}
	}
    
    /**
     * Unlike printConstructors, this also shows the static, final, abstract, native and
     * synchronized flags and the result type.
     */
    private void printMethods(Vector<ASTMethodDeclaration> methods) {
		for(int x=0; x<methods.size(); x++) {
			ASTMethodDeclaration mobj = methods.elementAt(x);
			System.out.print("   METHOD: ");
			if(mobj.isPublic) System.out.print("public ");
			if(mobj.isProtected) System.out.print("proteced ");
			if(mobj.isPrivate) System.out.print("private ");
			if(mobj.isStatic) System.out.print("static ");
			if(mobj.isFinal) System.out.print("final ");
			if(mobj.isAbstract) System.out.print("abstract ");
			if(mobj.isNative) System.out.print("native ");
			if(mobj.isSynchronized) System.out.print("synchronized ");
			System.out.print(mobj.getResultType()+" ");
			System.out.print(mobj.getName()+"(");
			Vector parameters = mobj.getParameters();
			// The separator is printed only when y+1 < size: with three parameters a, b, c it
			// comes after a and after b, giving "a, b, c".
			for(int y=0; y<parameters.size(); y++) {
				System.out.print(parameters.elementAt(y));
				if((y+1)<parameters.size())System.out.print(", ");
			}
			System.out.print(")");
			Vector throwss = mobj.getThrows();
			System.out.print(" has "+throwss.size()+" throws ");
			System.out.print("// BLOCK: "+mobj.getBlock()+" ");
			System.out.println("// JAVADOC: "+mobj.getJavaDoc());
		}
	}
    
    /**
     * Nested types print only their modifiers and name, not their members.
     */
    private void printNestedClasses(Vector<ASTNestedClassDeclaration> nClasses) {
		for(ASTNestedClassDeclaration ncobj:nClasses) {
			System.out.print("   NESTED CLASS: ");
			if(ncobj.isPublic) System.out.print("public ");
			if(ncobj.isProtected) System.out.print("proteced ");
			if(ncobj.isPrivate) System.out.print("private ");
			if(ncobj.isFinal) System.out.print("final ");
			if(ncobj.isAbstract) System.out.print("abstract ");
			if(ncobj.isStatic) System.out.print("static ");
			System.out.println(ncobj.getName());
		}
	}
    
    private void printNestedInterfaces(Vector<ASTNestedInterfaceDeclaration> nInterfaces) {
		for(ASTNestedInterfaceDeclaration nio:nInterfaces) {
			System.out.print("   NESTED INTERFACE: ");
			if(nio.isPublic) System.out.print("public ");
			if(nio.isProtected) System.out.print("proteced ");
			if(nio.isPrivate) System.out.print("private ");
			if(nio.isFinal) System.out.print("final ");
			if(nio.isAbstract) System.out.print("abstract ");
			if(nio.isStatic) System.out.print("static ");
			System.out.println(nio.getName());
		}
	}
   
    /**
     * Fields are printed as source spans via FileLocation.toString, not as names or types.
     */
    private void printVariables(Vector<FileLocation> fields) {
		for(FileLocation field:fields) {
			System.out.print("   FIELD: ");
			System.out.println("// BLOCK: "+field.toString());
		}
	}

	/**
	 * The value is stored as given, with no check; getFilename returns it unchanged.
	 */
	public void setFilename(String filename) {
		this.filename = filename;
	}

}
