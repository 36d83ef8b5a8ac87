/*
 * Stand-in for the JDK 8 doclet API (com.sun.javadoc), which JDK 13 removed: only what Doclet.java
 * calls. com.sun.tools.javadoc.Main fills it from the JDK's own javadoc tool (see README).
 */
package com.sun.javadoc;

public class MethodDoc extends Doc {
	private final Parameter[] parameters;

	/**
	 * The qualified class name, '.', the method name and the erased qualified parameter types, e.g.
	 * a.b.UserService.find(java.lang.String, long).
	 */
	private final String qualifiedSignature;

	public MethodDoc(String name, String rawCommentText, Parameter[] parameters, String qualifiedSignature) {
		super(name, rawCommentText);
		this.parameters = parameters;
		this.qualifiedSignature = qualifiedSignature;
	}

	public Parameter[] parameters() {
		return parameters;
	}

	@Override
	public String toString() {
		return qualifiedSignature;
	}
}
