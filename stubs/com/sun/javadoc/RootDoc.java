/*
 * Stand-in for the JDK 8 doclet API (com.sun.javadoc), which JDK 13 removed: only what Doclet.java
 * calls. com.sun.tools.javadoc.Main fills it from the JDK's own javadoc tool (see README).
 */
package com.sun.javadoc;

/**
 * What one javadoc run found.
 */
public class RootDoc {
	private final ClassDoc[] classes;

	public RootDoc(ClassDoc[] classes) {
		this.classes = classes;
	}

	/**
	 * The classes and interfaces of the source file, top-level first.
	 */
	public ClassDoc[] classes() {
		return classes;
	}
}
