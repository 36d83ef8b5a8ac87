/*
 * Stand-in for the JDK 8 doclet API (com.sun.javadoc), which JDK 13 removed: only what Doclet.java
 * calls. com.sun.tools.javadoc.Main fills it from the JDK's own javadoc tool (see README).
 */
package com.sun.javadoc;

public class FieldDoc extends Doc {
	private final Type type;

	public FieldDoc(String name, String rawCommentText, Type type) {
		super(name, rawCommentText);
		this.type = type;
	}

	public Type type() {
		return type;
	}
}
