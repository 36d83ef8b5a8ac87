/*
 * Stand-in for the JDK 8 doclet API (com.sun.javadoc), which JDK 13 removed: only what Doclet.java
 * calls. com.sun.tools.javadoc.Main fills it from the JDK's own javadoc tool (see README).
 */
package com.sun.javadoc;

public class Type {
	private final String typeName;

	public Type(String typeName) {
		this.typeName = typeName;
	}

	/**
	 * The simple name of a class type, else the type as written, e.g. long or int[].
	 */
	public String typeName() {
		return typeName;
	}
}
