/*
 * Checks how Doclet reads one source file into a ClassDoc through both of its constructor forms,
 * including the key format of the method map and the text kept for each @param.
 */
package online.melnenex.gitee.mojo.doclet;

import static online.melnenex.gitee.mojo.fixture.Fixtures.CLASSPATH;
import static online.melnenex.gitee.mojo.fixture.Fixtures.FIXTURE_DIR;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class DocletTest {
	private final ClassLoader loader = getClass().getClassLoader();

	private Map<String, String> paramDescs(ClassDoc doc, String key) {
		List<ParameterEntry> params = doc.getMethodEntryMap().get(key).getParameterList();
		// Collectors.toMap rejects null values, so "" + turns a null description into the text
		// null; a parameter name that appears twice would throw.
		return params.stream().collect(Collectors.toMap(ParameterEntry::getParameterName, p -> "" + p.getParameterDesc()));
	}

	@Test
	void execReadsClassFieldsAndMethods() {
		ClassDoc user = new Doclet(CLASSPATH, loader).exec(FIXTURE_DIR + "User.java");
		assertEquals("User", user.getModelClassName());
		// The class comment is compared trimmed, the field comment exactly.
		assertEquals("用户", user.getModelCommentText().trim());
		assertEquals("是否启用", user.getFieldEntryMap().get("active").getfExplain());

		ClassDoc service = new Doclet(FIXTURE_DIR + "UserService.java", CLASSPATH, loader).exec();
		assertEquals("用户服务", service.getModelCommentText().trim());
		// Keys are the class's full name, the method name and the erased full parameter types.
		String key = "online.melnenex.gitee.mojo.fixture.UserService.find(java.lang.String, long)";
		assertEquals("按名称查找用户", service.getMethodEntryMap().get(key).getMExplain());
		// A @param text spread over several lines keeps a line break after each line.
		assertEquals(Map.of("name", "用户名\n前缀匹配\n", "age", "年龄\n"), paramDescs(service, key));
	}

	@Test
	void paramRules() {
		ClassDoc service = new Doclet(CLASSPATH, loader).exec(FIXTURE_DIR + "UserService.java");
		// The bare @param's line is not collected, the first of two "page" texts stays, and @throws
		// ends the text of "size".
		assertEquals(Map.of("page", "页码\n", "size", "每页条数\n"),
				paramDescs(service, "online.melnenex.gitee.mojo.fixture.UserService.page(int, int)"));
	}

	@Test
	void fileJavadocCannotReadGivesEmptyDoc() {
		Doclet doclet = new Doclet(CLASSPATH, loader);
		doclet.exec(FIXTURE_DIR + "User.java");
		// The first exec reads a real file, so these nulls show that a file which cannot be read
		// gives an empty ClassDoc, not the earlier result.
		ClassDoc missing = doclet.exec(FIXTURE_DIR + "Missing.java");
		assertNull(missing.getModelClassName());
		assertNull(missing.getFieldEntryMap());
	}
}
