/*
 * Stand-in for the JDK 8 doclet API (com.sun.javadoc), which JDK 13 removed: only what Doclet.java
 * calls. com.sun.tools.javadoc.Main fills it from the JDK's own javadoc tool (see README).
 */
package com.sun.javadoc;

/**
 * A documented element: its name and its comment, read while javadoc ran.
 */
public abstract class Doc {
	private final String name;

	private final String rawCommentText;

	protected Doc(String name, String rawCommentText) {
		this.name = name;
		this.rawCommentText = rawCommentText;
	}

	public String name() {
		return name;
	}

	/**
	 * The comment with its tags, "" where there is none.
	 */
	public String getRawCommentText() {
		return rawCommentText;
	}

	/**
	 * The comment without its block tags: the lines before the first one that starts with '@'.
	 */
	public String commentText() {
		StringBuilder text = new StringBuilder();
		for (String line : rawCommentText.split("\n")) {
			if (line.trim().startsWith("@")) {
				break;
			}
			text.append(line).append('\n');
		}
		return text.toString().trim();
	}
}
