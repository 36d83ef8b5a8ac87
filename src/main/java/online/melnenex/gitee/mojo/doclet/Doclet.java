/*
 * Runs the JDK's javadoc tool on one Java source file and turns the first class it finds into a
 * ClassDoc of fields, methods and parameter descriptions. exec builds a javadoc command line that
 * names this same class as the doclet. javadoc then calls the static start, which stores the
 * RootDoc in a static field, and exec reads that field once Main.execute returns. Fields and
 * methods come from the javadoc model, while parameter descriptions are parsed by hand from each
 * method's raw comment. The supplied jars, if any, become javadoc's classpath so that types used
 * in the source can be resolved.
 */
package online.melnenex.gitee.mojo.doclet;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.sun.javadoc.FieldDoc;
import com.sun.javadoc.MethodDoc;
import com.sun.javadoc.Parameter;
import com.sun.javadoc.RootDoc;
import com.sun.tools.javadoc.Main;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Doclet {
	private static final Logger log = LoggerFactory.getLogger(Doclet.class);

	/**
	 * Written by start() during Main.execute and read back by exec() after it returns. Because it
	 * is static, all instances share it, so two exec runs must not overlap or one may read the
	 * other's classes.
	 */
	private static RootDoc rootDoc;

	/**
	 * 提供docletpath的ClassLoader
	 */
	private ClassLoader loader;

	/**
	 * Read only by the no-argument exec(). It stays null when the two-argument constructor is
	 * used.
	 */
	private String javaBeanFilePath;

	/**
	 * jar包列表，作为javadoc的classpath
	 */

	private List<String> jarList;

	/**
	 * javadoc调用的doclet入口，保存RootDoc
	 * 
	 * @param root
	 * @return
	 */
	public static boolean start(RootDoc root) {
		rootDoc = root;
		// Returning true tells javadoc the doclet succeeded.
		return true;
	}

	/**
	 * 初始化文档构造器
	 * 
	 * @param jarList jar包列表
	 * @param loader  提供docletpath的ClassLoader
	 */
	public Doclet(List<String> jarList, ClassLoader loader) {
		this.jarList = jarList;
		this.loader = loader;
	}

	/**
	 * 初始化文档构造器
	 * 
	 * @param javaBeanFilePath 源代码文件路径
	 * @param jarList          jar包列表
	 * @param loader           提供docletpath的ClassLoader
	 */
	public Doclet(String javaBeanFilePath, List<String> jarList, ClassLoader loader) {
		this.javaBeanFilePath = javaBeanFilePath;
		this.jarList = jarList;
		this.loader = loader;
	}

	/**
	 * 执行Doclet
	 */
	public ClassDoc exec() {
		// Passes javaBeanFilePath as it is, so objects built with the two-argument constructor
		// must call exec(String) instead.
		return exec(javaBeanFilePath);
	}

	/**
	 * 执行Doclet
	 */
	public ClassDoc exec(String sourceFile) {
		log.info("start exec doclet。sourceFile={}", sourceFile);
		// Returned unchanged, with every field null, on each early exit below. Callers therefore
		// get an empty object rather than null.
		ClassDoc modelClassDoc = new ClassDoc();
		// A run where javadoc fails calls no start(), so the previous run's RootDoc must not stay.
		rootDoc = null;
		// With jars, the doclet path is the directory the supplied loader resolves "." to, and it
		// must hold the compiled Doclet class. A null resource from getResource throws
		// NullPointerException here.
		if (null != jarList && jarList.size() > 0) {
			log.info(loader.getResource(".").toString());
			// Source files are read as UTF-8, and the jars are joined with the platform's path
			// separator into one classpath string.
			Main.execute(new String[] { "-classpath", String.join(File.pathSeparator, jarList), "-doclet", Doclet.class.getName(),
					"-docletpath", loader.getResource(".").getPath(), "-encoding", "utf-8", sourceFile });
		} else {
			// Without jars, javadoc runs with no -classpath, and the doclet path is the root of
			// Doclet's own class location.
			log.info(Doclet.class.getResource(".").toString());
			Main.execute(new String[] { "-doclet", Doclet.class.getName(), "-docletpath",
					Doclet.class.getResource("/").getPath(), "-encoding", "utf-8", sourceFile });
		}

		// Still null here means javadoc never reached start(), for example because it failed
		// before running the doclet.
		if (null == rootDoc) {
			return modelClassDoc;
		}

		com.sun.javadoc.ClassDoc[] classes = rootDoc.classes();

		if (classes == null || classes.length == 0) {
			return modelClassDoc;
		}

		List<FieldEntry> entrys = Lists.newArrayList();

		// Only the first class javadoc returns is documented; any further classes in the file are
		// ignored.
		com.sun.javadoc.ClassDoc classDoc = classes[0];

		modelClassDoc.setModelClassName(classDoc.name());

		String classComment = classDoc.getRawCommentText();

		// Takes the first line that is non-blank and is not a tag line, and keeps it untrimmed.
		// For example, "\n 用户信息\n @see X" gives " 用户信息". If every line is blank or a tag, the
		// comment text stays null.
		for (String msg : classComment.split("\n")) {
			if (!msg.trim().startsWith("@") && msg.trim().length() > 0) {
				modelClassDoc.setModelCommentText(msg);
				break;
			}

		}

		// Passing false turns off javadoc's access filter, so private fields are included along
		// with the rest.
		FieldDoc[] fields = classDoc.fields(false);
		for (FieldDoc field : fields) {
			// Each entry records the field's name, its unqualified type name and its comment text
			// without tags.
			entrys.add(new FieldEntry(field.name(), field.type().typeName(), field.commentText()));
		}

		modelClassDoc.setFieldEntryList(entrys);

		// Keyed by field name, which is unique within one class, so this toMap meets no duplicate
		// keys.
		modelClassDoc.setFieldEntryMap(entrys.stream().collect(Collectors.toMap(FieldEntry::getfName, item -> item)));

		// Passing false again includes methods of every access level.
		MethodDoc[] methodDocs = classDoc.methods(false);

		// Methods are listed in javadoc's order and keyed by m.toString(); Collectors.toMap throws
		// IllegalStateException if two methods give the same key.
		modelClassDoc
				.setMethodEntryList(Arrays.stream(methodDocs).map(m -> {

					// The raw text keeps the @param tags that commentText() drops, so parameter
					// descriptions are parsed from it.
					String mComment = m.getRawCommentText();

					// Maps each parameter name to its description, with every collected line
					// ending in "\n".
					Map<String, String> pdescMap = Maps.newHashMap();

					String curPara = null;

					// curPara is the parameter whose description is being collected, or null when
					// there is none. curParaDesc holds that parameter's lines so far and is
					// cleared for reuse on each flush.
					StringBuffer curParaDesc = new StringBuffer();

					// 这里只简单识别@param注释，要扩展应使用其它方式，如JavaParser
					for (final String msg : mComment.split("\n")) {
						String msg1 = msg.trim();

						// A new @param closes the previous parameter before starting its own.
						if (msg1.startsWith("@param")) {

							if (null != curPara) {
								// putIfAbsent keeps the first description when the same name is
								// documented twice.
								pdescMap.putIfAbsent(curPara, curParaDesc.toString());
								curPara = null;
								curParaDesc.setLength(0);
							}

							String s = msg1.replaceFirst("@param", "").trim();

							// A bare "@param" with nothing after it starts no parameter, so the
							// lines that follow are dropped until the next @param.
							if (!"".equalsIgnoreCase(s)) {
								if (s.contains(" ")) {
									// The name ends at the first space. For example, "@param id 主键
									// 编号" sets curPara to "id" and appends "主键 编号\n".
									curPara = s.substring(0, s.indexOf(" "));

									curParaDesc.append(s.substring(curPara.length()).trim()).append("\n");
									continue;
								}
								// A name with no text on its own line gets its description only
								// from the lines that follow.
								curPara = s;
								continue;
							}

						} else if (msg1.startsWith("@") && null != curPara) {
							pdescMap.putIfAbsent(curPara, curParaDesc.toString());
							curPara = null;
							curParaDesc.setLength(0);
						} else if (null != curPara) {
							// Continuation lines are trimmed and joined with "\n". For example,
							// "@param id 主键" followed by " 说明" gives "主键\n说明\n".
							curParaDesc.append(msg1).append("\n");
						}

					}

					// Flushes the last parameter when the comment ends inside its description.
					if (null != curPara) {
						pdescMap.putIfAbsent(curPara, curParaDesc.toString());
					}

					Parameter[] parameters = m.parameters();

					// Descriptions are matched to the declared parameters by name. A parameter
					// with no @param gets null, and @param names that match no declared parameter
					// are dropped. mExplain uses commentText(), which is the comment without its
					// tags.
					return MethodEntry.builder().mName(m.toString()).mExplain(m.commentText())
							.parameterList(Arrays.stream(parameters)
									.map(p -> ParameterEntry.builder().parameterName(p.name()).type(p.typeName())
											.parameterDesc(pdescMap.get(p.name())).build())
									.collect(Collectors.toList()))
							.build();
				}).collect(Collectors.toList()));

		// Built from the list just set, so the list and the map hold the same MethodEntry objects.
		modelClassDoc.setMethodEntryMap(modelClassDoc.getMethodEntryList().stream().collect(Collectors.toMap(MethodEntry::getMName, item -> item)));

		log.info("end exec doclet");
		return modelClassDoc;
	}

	/**
	 * 样例
	 * 
	 * @param args
	 */
	public static void main(String[] args) {
		// A hard-coded sample input. Running main needs these local paths to exist.
		String jarStr = "D:\\workspace\\RegionalOperation\\scheduler-sac-app\\scheduler-sac-api\\target\\classes,D:\\maven_resposity\\com\\example\\trade-boot-data\\1.1.5\\trade-boot-data-1.1.5.jar,D:\\maven_resposity\\com\\google\\guava\\guava\\18.0\\guava-18.0.jar,D:\\maven_resposity\\com\\example\\trade-boot-error\\1.1.5\\trade-boot-error-1.1.5.jar,D:\\maven_resposity\\com\\example\\trade-boot-dependencies\\1.1.5\\trade-boot-dependencies-1.1.5.jar,D:\\maven_resposity\\org\\springframework\\boot\\spring-boot-starter-web\\2.0.4.RELEASE\\spring-boot-starter-web-2.0.4.RELEASE.jar,D:\\maven_resposity\\org\\springframework\\boot\\spring-boot-starter\\2.0.4.RELEASE\\spring-boot-starter-2.0.4.RELEASE.jar,D:\\maven_resposity\\org\\springframework\\boot\\spring-boot-autoconfigure\\2.0.4.RELEASE\\spring-boot-autoconfigure-2.0.4.RELEASE.jar,D:\\maven_resposity\\javax\\annotation\\javax.annotation-api\\1.3.2\\javax.annotation-api-1.3.2.jar,D:\\maven_resposity\\org\\springframework\\boot\\spring-boot-starter-json\\2.0.4.RELEASE\\spring-boot-starter-json-2.0.4.RELEASE.jar,D:\\maven_resposity\\com\\fasterxml\\jackson\\core\\jackson-databind\\2.9.6\\jackson-databind-2.9.6.jar,D:\\maven_resposity\\com\\fasterxml\\jackson\\core\\jackson-annotations\\2.9.0\\jackson-annotations-2.9.0.jar,D:\\maven_resposity\\com\\fasterxml\\jackson\\core\\jackson-core\\2.9.6\\jackson-core-2.9.6.jar,D:\\maven_resposity\\com\\fasterxml\\jackson\\datatype\\jackson-datatype-jdk8\\2.9.6\\jackson-datatype-jdk8-2.9.6.jar,D:\\maven_resposity\\com\\fasterxml\\jackson\\datatype\\jackson-datatype-jsr310\\2.9.6\\jackson-datatype-jsr310-2.9.6.jar,D:\\maven_resposity\\com\\fasterxml\\jackson\\module\\jackson-module-parameter-names\\2.9.6\\jackson-module-parameter-names-2.9.6.jar,D:\\maven_resposity\\org\\springframework\\boot\\spring-boot-starter-tomcat\\2.0.4.RELEASE\\spring-boot-starter-tomcat-2.0.4.RELEASE.jar,D:\\maven_resposity\\org\\apache\\tomcat\\embed\\tomcat-embed-core\\8.5.32\\tomcat-embed-core-8.5.32.jar,D:\\maven_resposity\\org\\apache\\tomcat\\embed\\tomcat-embed-el\\8.5.32\\tomcat-embed-el-8.5.32.jar,D:\\maven_resposity\\org\\apache\\tomcat\\embed\\tomcat-embed-websocket\\8.5.32\\tomcat-embed-websocket-8.5.32.jar,D:\\maven_resposity\\org\\hibernate\\validator\\hibernate-validator\\6.0.11.Final\\hibernate-validator-6.0.11.Final.jar,D:\\maven_resposity\\javax\\validation\\validation-api\\2.0.1.Final\\validation-api-2.0.1.Final.jar,D:\\maven_resposity\\org\\jboss\\logging\\jboss-logging\\3.3.2.Final\\jboss-logging-3.3.2.Final.jar,D:\\maven_resposity\\com\\fasterxml\\classmate\\1.3.4\\classmate-1.3.4.jar,D:\\maven_resposity\\org\\springframework\\spring-web\\5.0.8.RELEASE\\spring-web-5.0.8.RELEASE.jar,D:\\maven_resposity\\org\\springframework\\spring-webmvc\\5.0.8.RELEASE\\spring-webmvc-5.0.8.RELEASE.jar,D:\\maven_resposity\\org\\springframework\\boot\\spring-boot-starter-actuator\\2.0.4.RELEASE\\spring-boot-starter-actuator-2.0.4.RELEASE.jar,D:\\maven_resposity\\org\\springframework\\boot\\spring-boot-actuator-autoconfigure\\2.0.4.RELEASE\\spring-boot-actuator-autoconfigure-2.0.4.RELEASE.jar,D:\\maven_resposity\\org\\springframework\\boot\\spring-boot-actuator\\2.0.4.RELEASE\\spring-boot-actuator-2.0.4.RELEASE.jar,D:\\maven_resposity\\io\\micrometer\\micrometer-core\\1.0.6\\micrometer-core-1.0.6.jar,D:\\maven_resposity\\org\\hdrhistogram\\HdrHistogram\\2.1.10\\HdrHistogram-2.1.10.jar,D:\\maven_resposity\\org\\latencyutils\\LatencyUtils\\2.0.3\\LatencyUtils-2.0.3.jar,D:\\maven_resposity\\org\\springframework\\boot\\spring-boot-starter-aop\\2.0.4.RELEASE\\spring-boot-starter-aop-2.0.4.RELEASE.jar,D:\\maven_resposity\\org\\springframework\\boot\\spring-boot-starter-log4j2\\2.0.4.RELEASE\\spring-boot-starter-log4j2-2.0.4.RELEASE.jar,D:\\maven_resposity\\org\\apache\\logging\\log4j\\log4j-slf4j-impl\\2.10.0\\log4j-slf4j-impl-2.10.0.jar,D:\\maven_resposity\\org\\slf4j\\slf4j-api\\1.7.25\\slf4j-api-1.7.25.jar,D:\\maven_resposity\\org\\apache\\logging\\log4j\\log4j-api\\2.10.0\\log4j-api-2.10.0.jar,D:\\maven_resposity\\org\\apache\\logging\\log4j\\log4j-core\\2.10.0\\log4j-core-2.10.0.jar,D:\\maven_resposity\\org\\apache\\logging\\log4j\\log4j-jul\\2.10.0\\log4j-jul-2.10.0.jar,D:\\maven_resposity\\org\\slf4j\\jul-to-slf4j\\1.7.25\\jul-to-slf4j-1.7.25.jar,D:\\maven_resposity\\org\\aspectj\\aspectjweaver\\1.8.13\\aspectjweaver-1.8.13.jar,D:\\maven_resposity\\org\\apache\\commons\\commons-lang3\\3.7\\commons-lang3-3.7.jar,D:\\maven_resposity\\javax\\servlet\\javax.servlet-api\\3.1.0\\javax.servlet-api-3.1.0.jar,D:\\maven_resposity\\org\\apache\\commons\\commons-collections4\\4.1\\commons-collections4-4.1.jar,D:\\maven_resposity\\com\\example\\trade-boot-common\\1.1.5\\trade-boot-common-1.1.5.jar,D:\\maven_resposity\\com\\example\\lib\\lib_client_info_tools\\1.2.1\\lib_client_info_tools-1.2.1.jar,D:\\maven_resposity\\com\\example\\app\\plugin-info-tools\\1.0.1\\plugin-info-tools-1.0.1.jar,D:\\maven_resposity\\org\\jetbrains\\annotations\\15.0\\annotations-15.0.jar,D:\\maven_resposity\\org\\mapstruct\\mapstruct\\1.3.1.Final\\mapstruct-1.3.1.Final.jar,D:\\maven_resposity\\com\\alibaba\\fastjson\\1.2.70\\fastjson-1.2.70.jar,D:\\maven_resposity\\com\\example\\common-plugins\\common-beans\\1.0.5\\common-beans-1.0.5.jar,D:\\maven_resposity\\org\\projectlombok\\lombok\\1.18.4\\lombok-1.18.4.jar,D:\\maven_resposity\\com\\example\\security\\thaad-model\\1.1.3\\thaad-model-1.1.3.jar,D:\\maven_resposity\\net\\sf\\oval\\oval\\1.90\\oval-1.90.jar,D:\\maven_resposity\\org\\springframework\\boot\\spring-boot\\2.0.4.RELEASE\\spring-boot-2.0.4.RELEASE.jar,D:\\maven_resposity\\org\\springframework\\spring-core\\5.0.8.RELEASE\\spring-core-5.0.8.RELEASE.jar,D:\\maven_resposity\\org\\springframework\\spring-jcl\\5.0.8.RELEASE\\spring-jcl-5.0.8.RELEASE.jar,D:\\maven_resposity\\org\\springframework\\spring-context\\5.0.8.RELEASE\\spring-context-5.0.8.RELEASE.jar,D:\\maven_resposity\\org\\springframework\\spring-aop\\5.0.8.RELEASE\\spring-aop-5.0.8.RELEASE.jar,D:\\maven_resposity\\org\\springframework\\spring-beans\\5.0.8.RELEASE\\spring-beans-5.0.8.RELEASE.jar,D:\\maven_resposity\\org\\springframework\\spring-expression\\5.0.8.RELEASE\\spring-expression-5.0.8.RELEASE.jar";
		// The sample lists jars separated by commas; exec joins them with the path separator.
		String[] jararr = jarStr.split(",");

		// Uses the three-argument constructor so that the no-argument exec() has a file to read.
		Doclet doclet = new Doclet(
				"D:\\workspace\\RegionalOperation\\scheduler-sac-app\\scheduler-sac-api\\src\\main\\java\\com\\example\\scheduler\\sac\\facade\\cargo\\CargoQueryFacade.java",
				Arrays.asList(jararr), Doclet.class.getClassLoader());
		ClassDoc classDoc = doclet.exec();
		log.info("类注释：" + classDoc.getModelCommentText());
		log.info("属性字段注释如下：");
		// Throws NullPointerException when exec returned early, because the lists are then null.
		classDoc.getFieldEntryList().forEach(System.out::println);
		log.info("方法注释如下：");
		// Prints through MethodEntry.toString, which omits parameters. The map's values come in
		// hash order, not source order.
		classDoc.getMethodEntryMap().values().forEach(System.out::println);
	}

}
