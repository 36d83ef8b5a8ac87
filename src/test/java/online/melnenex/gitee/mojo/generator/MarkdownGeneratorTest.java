/*
 * Drives MarkdownGenerator the way IntfDocMojo does, through GeneratorManager, and checks the
 * manager's lookup rules.
 */
package online.melnenex.gitee.mojo.generator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import online.melnenex.gitee.mojo.fixture.Fixtures;
import online.melnenex.gitee.mojo.fixture.UserService;
import online.melnenex.gitee.mojo.model.AnalyResult;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MarkdownGeneratorTest {
	@TempDir
	Path dir;

	@Test
	void writesParameterAndPojoFieldRows() throws Exception {
		AnalyResult result = Fixtures.intfService().doAnalyse(UserService.class, getClass().getClassLoader());
		GeneratorManager.getManager().registGenerator(new MarkdownGenerator());
		// The generator is created from the registered class and writes into the temporary folder.
		GeneratorManager.getManager().getGenerator(MarkdownGenerator.class.getName()).getDeclaredConstructor()
				.newInstance().generateDoc(result, Map.of("outputDirectory", dir.toString()));
		String doc = Files.readString(dir.resolve(UserService.class.getName() + ".md"));
		// The two-line parameter text is joined with one space.
		assertTrue(doc.contains("| name | `String` | 用户名 前缀匹配 |\n"), doc);
		// The last cell is empty because active is not deprecated.
		assertTrue(doc.contains("| active | `boolean` | 是否启用 |  |\n"), doc);
	}

	@Test
	@SuppressWarnings({ "unchecked", "rawtypes" })
	void managerKeepsTheFirstRegistration() {
		// Each getManager call reaches the same registrations, so the name first stays registered
		// for later tests in the same run.
		GeneratorManager manager = GeneratorManager.getManager();
		assertNull(manager.getGenerator("never.registered"));
		IGenerator other = (result, options) -> {
		};
		manager.registGenerator("first", (Class) MarkdownGenerator.class);
		manager.registGenerator("first", (Class) other.getClass());
		// The second registration under first is ignored.
		assertEquals(MarkdownGenerator.class, manager.getGenerator("first"));
	}
}
