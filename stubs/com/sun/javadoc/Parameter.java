/*
 * Stand-in for the JDK 8 doclet API (com.sun.javadoc), which JDK 13 removed: only what Doclet.java
 * calls. com.sun.tools.javadoc.Main fills it from the JDK's own javadoc tool (see README).
 */
package com.sun.javadoc;

public class Parameter {
	private final String name;

	private final String typeName;

	public Parameter(String name, String typeName) {
		this.name = name;
		this.typeName = typeName;
	}

	public String name() {
		return name;
	}

	public String typeName() {
		return typeName;
	}
}
