/*
 * Stand-in for the JDK 8 doclet API (com.sun.javadoc), which JDK 13 removed: only what Doclet.java
 * calls. com.sun.tools.javadoc.Main fills it from the JDK's own javadoc tool (see README).
 */
package com.sun.javadoc;

/**
 * A class or interface with its declared fields and methods.
 */
public class ClassDoc extends Doc {
	private final FieldDoc[] fields;

	private final MethodDoc[] methods;

	public ClassDoc(String name, String rawCommentText, FieldDoc[] fields, MethodDoc[] methods) {
		super(name, rawCommentText);
		this.fields = fields;
		this.methods = methods;
	}

	/**
	 * Every declared field whatever its access; Doclet asks with filter false only.
	 */
	public FieldDoc[] fields(boolean filter) {
		return fields;
	}

	/**
	 * Every declared method whatever its access; Doclet asks with filter false only.
	 */
	public MethodDoc[] methods(boolean filter) {
		return methods;
	}
}
