/*
 * Runs the generate goal outside Maven by writing values into its private parameter fields, with
 * the build directory set to a per-test temporary folder. options stays null, so the
 * outputDirectory default is what places the document.
 */
package online.melnenex.gitee.mojo;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import online.melnenex.gitee.mojo.fixture.Fixtures;
import online.melnenex.gitee.mojo.fixture.UserService;
import online.melnenex.gitee.mojo.generator.MarkdownGenerator;

import org.apache.maven.plugin.MojoExecutionException;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class IntfDocMojoTest {
	@TempDir
	Path dir;

	/**
	 * The goal with its parameters set as Maven sets them.
	 */
	private IntfDocMojo mojo(String generator) throws ReflectiveOperationException {
		IntfDocMojo mojo = new IntfDocMojo();
		set(mojo, "sourceBasePath", Fixtures.SOURCE_BASE_PATH);
		set(mojo, "compileClasspathElements", Fixtures.CLASSPATH);
		set(mojo, "intfClasses", List.of(UserService.class.getName()));
		set(mojo, "generator", generator);
		set(mojo, "buildDirectory", dir.toString());
		return mojo;
	}

	/**
	 * The name must match a declared field exactly, or NoSuchFieldException fails the test.
	 */
	private static void set(IntfDocMojo mojo, String name, Object value) throws ReflectiveOperationException {
		Field field = IntfDocMojo.class.getDeclaredField(name);
		field.setAccessible(true);
		field.set(mojo, value);
	}

	@Test
	void executeWritesTheDocument() throws Exception {
		mojo(MarkdownGenerator.class.getName()).execute();
		// readString throws if the file is absent, so this also checks the document's name and
		// place.
		String doc = Files.readString(dir.resolve(UserService.class.getName() + ".md"));
		assertTrue(doc.contains("`List<User> find(String, long)`"), doc);
	}

	@Test
	void userMistakesEndTheBuild() throws Exception {
		// Analysis succeeds here; the build fails only at the generator lookup.
		IntfDocMojo unknownGenerator = mojo("no.such.Generator");
		assertThrows(MojoExecutionException.class, unknownGenerator::execute);
		// A fresh goal with an interface name that no loader can find fails before analysis
		// starts.
		IntfDocMojo unknownInterface = mojo(MarkdownGenerator.class.getName());
		set(unknownInterface, "intfClasses", List.of("no.such.Service"));
		assertThrows(MojoExecutionException.class, unknownInterface::execute);
	}
}
