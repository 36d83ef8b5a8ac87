/*
 * Stand-in for the JDK 8 javadoc entry point (com.sun.tools.javadoc.Main), which JDK 13 removed:
 * only what Doclet.java calls. It runs the JDK's own javadoc tool (javax.tools.DocumentationTool)
 * with a doclet of its own, reads what javadoc found into the com.sun.javadoc stand-in and hands
 * it to the named doclet's static start(RootDoc) (see README).
 */
package com.sun.tools.javadoc;

import com.sun.javadoc.ClassDoc;
import com.sun.javadoc.FieldDoc;
import com.sun.javadoc.MethodDoc;
import com.sun.javadoc.Parameter;
import com.sun.javadoc.RootDoc;
import com.sun.javadoc.Type;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.stream.Collectors;

import javax.lang.model.SourceVersion;
import javax.lang.model.element.Element;
import javax.lang.model.element.TypeElement;
import javax.lang.model.type.DeclaredType;
import javax.lang.model.type.TypeKind;
import javax.lang.model.type.TypeMirror;
import javax.lang.model.util.ElementFilter;
import javax.lang.model.util.Elements;
import javax.lang.model.util.Types;
import javax.tools.DocumentationTool;
import javax.tools.StandardJavaFileManager;
import javax.tools.ToolProvider;

import jdk.javadoc.doclet.DocletEnvironment;
import jdk.javadoc.doclet.Reporter;

public class Main {
	/**
	 * The named doclet's start(RootDoc), called by the bridge while javadoc runs.
	 */
	private static Method start;

	/**
	 * Runs javadoc on the source files among the arguments with their other options. -doclet names
	 * the class whose static start(RootDoc) is called, loaded parent-first through the context class
	 * loader with -docletpath behind it, as JDK 8 did.
	 * 
	 * @param args -classpath, -doclet, -docletpath, -encoding and source files
	 * @return javadoc's exit code: 0 when it ran and start returned true
	 */
	public static int execute(String[] args) {
		List<String> options = new ArrayList<>();
		List<String> files = new ArrayList<>();
		String docletName = null;
		String docletPath = null;
		for (int i = 0; i < args.length; i++) {
			if ("-doclet".equals(args[i])) {
				docletName = args[++i];
			} else if ("-docletpath".equals(args[i])) {
				docletPath = args[++i];
			} else if (args[i].startsWith("-")) {
				options.add(args[i]);
				options.add(args[++i]);
			} else {
				files.add(args[i]);
			}
		}
		URL[] docletUrls = new URL[0];
		DocumentationTool tool = ToolProvider.getSystemDocumentationTool();
		try {
			if (null != docletPath) {
				docletUrls = new URL[] { new File(docletPath).toURI().toURL() };
			}
			try (URLClassLoader loader = new URLClassLoader(docletUrls,
					Thread.currentThread().getContextClassLoader());
					StandardJavaFileManager fileManager = tool.getStandardFileManager(null, null, null)) {
				start = loader.loadClass(docletName).getMethod("start", RootDoc.class);
				return tool.getTask(null, fileManager, null, Bridge.class, options,
						fileManager.getJavaFileObjectsFromStrings(files)).call() ? 0 : 1;
			}
		} catch (IOException | ReflectiveOperationException | IllegalArgumentException e) {
			System.err.println("javadoc: error - " + e);
			return 1;
		}
	}

	/**
	 * The doclet that the JDK's javadoc runs: it reads the classes of the file into a RootDoc.
	 */
	public static class Bridge implements jdk.javadoc.doclet.Doclet {
		@Override
		public void init(Locale locale, Reporter reporter) {
		}

		@Override
		public String getName() {
			return "com.sun.javadoc bridge";
		}

		@Override
		public Set<? extends Option> getSupportedOptions() {
			return Collections.emptySet();
		}

		@Override
		public SourceVersion getSupportedSourceVersion() {
			return SourceVersion.latest();
		}

		@Override
		public boolean run(DocletEnvironment env) {
			// javadoc gives them in source order, each top-level class before its members.
			ClassDoc[] classes = ElementFilter.typesIn(env.getIncludedElements()).stream()
					.map(type -> classDoc(type, env)).toArray(ClassDoc[]::new);
			try {
				return (Boolean) start.invoke(null, new RootDoc(classes));
			} catch (ReflectiveOperationException e) {
				System.err.println("javadoc: error - " + e);
				return false;
			}
		}
	}

	private static ClassDoc classDoc(TypeElement type, DocletEnvironment env) {
		Elements elements = env.getElementUtils();
		Types types = env.getTypeUtils();
		FieldDoc[] fields = ElementFilter.fieldsIn(type.getEnclosedElements()).stream()
				.map(f -> new FieldDoc(f.getSimpleName().toString(), comment(elements, f), new Type(typeName(f.asType()))))
				.toArray(FieldDoc[]::new);
		MethodDoc[] methods = ElementFilter.methodsIn(type.getEnclosedElements()).stream()
				.map(m -> new MethodDoc(m.getSimpleName().toString(), comment(elements, m),
						m.getParameters().stream()
								.map(p -> new Parameter(p.getSimpleName().toString(), typeName(p.asType())))
								.toArray(Parameter[]::new),
						type.getQualifiedName() + "." + m.getSimpleName() + m.getParameters().stream()
								.map(p -> types.erasure(p.asType()).toString())
								.collect(Collectors.joining(", ", "(", ")"))))
				.toArray(MethodDoc[]::new);
		return new ClassDoc(type.getSimpleName().toString(), comment(elements, type), fields, methods);
	}

	private static String comment(Elements elements, Element element) {
		String comment = elements.getDocComment(element);
		return null == comment ? "" : comment;
	}

	private static String typeName(TypeMirror type) {
		return type.getKind() == TypeKind.DECLARED ? ((DeclaredType) type).asElement().getSimpleName().toString()
				: type.toString();
	}
}
