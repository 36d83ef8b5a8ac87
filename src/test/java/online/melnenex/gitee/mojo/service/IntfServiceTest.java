/*
 * Checks what IntfService.doAnalyse builds from the fixture interfaces. That covers the interface
 * model, its method models with short signatures and parameter texts, and the pojo map keyed by
 * full generic type strings. It also covers defaults for unannotated interfaces, inherited
 * methods, interfaces with no source file, and the null returned for a null loader.
 */
package online.melnenex.gitee.mojo.service;

import static online.melnenex.gitee.mojo.fixture.Fixtures.intfService;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.common.collect.Lists;

import java.util.List;
import java.util.Map;

import online.melnenex.gitee.mojo.fixture.Page;
import online.melnenex.gitee.mojo.fixture.PlainService;
import online.melnenex.gitee.mojo.fixture.User;
import online.melnenex.gitee.mojo.fixture.UserService;
import online.melnenex.gitee.mojo.model.AnalyResult;
import online.melnenex.gitee.mojo.model.FieldModel;
import online.melnenex.gitee.mojo.model.IntfModel;
import online.melnenex.gitee.mojo.model.MethodModel;
import online.melnenex.gitee.mojo.model.PojoModel;

import org.junit.jupiter.api.Test;

class IntfServiceTest {
	private final ClassLoader loader = getClass().getClassLoader();

	private final String user = User.class.getName();

	private static MethodModel method(IntfModel intf, String name) {
		// Matches on ".name(" in the method type, so find never picks up a method such as findAll;
		// with overloads, the first one wins. get throws when nothing matches, which fails the
		// test.
		return intf.getMethodModelList().stream().filter(m -> m.getMethodType().contains("." + name + "(")).findFirst().get();
	}

	private static FieldModel field(PojoModel pojo, String name) {
		return pojo.getFieldEntryList().stream().filter(f -> f.getName().equals(name)).findFirst().get();
	}

	@Test
	void doAnalyseGivesInterfaceMethodsAndPojos() {
		// The list form and the single-class form of doAnalyse must give the same models, which
		// the loop below checks.
		AnalyResult fromList = intfService().doAnalyse(Lists.newArrayList(UserService.class), loader);
		AnalyResult fromClass = intfService().doAnalyse(UserService.class, loader);
		for (AnalyResult result : Lists.newArrayList(fromList, fromClass)) {
			IntfModel intf = result.getIntfModelList().get(0);
			assertEquals(UserService.class.getName(), intf.getIntfName());
			assertEquals("用户服务", intf.getIntfShortName());
			assertEquals("user", intf.getDomain());
			assertEquals("用户服务", intf.getIntfDesc().trim());

			MethodModel find = method(intf, "find");
			// methodName uses simple names for the return type, the interface and the parameters.
			assertEquals("List<User> UserService.find(String, long)", find.getMethodName());
			assertEquals("按名称查找用户", find.getMethodDesc());
			// assertFalse unboxes the flag, so this also proves it is false rather than null.
			assertFalse(find.getDeprecated());
			assertEquals("name", find.getParameterModelList().get(0).getParameterName());
			assertEquals("用户名\n前缀匹配\n", find.getParameterModelList().get(0).getDesc());
			// The return type's generic string uses full names, the same form as the pojo map's
			// keys.
			assertEquals("java.util.List<" + user + ">", find.getReturnGenericType());
			assertTrue(method(intf, "page").getDeprecated());

			PojoModel pojo = result.getPojoModelMap().get(user).get(0);
			assertEquals("用户", pojo.getDesc().trim());
			assertEquals("是否启用", field(pojo, "active").getDesc());
		}
	}

	@Test
	void pojoWalk() {
		Map<String, List<PojoModel>> pojos = intfService().doAnalyse(UserService.class, loader).getPojoModelMap();
		// Page<User>: T of getRecords() is put in place, and User is reached through the argument.
		List<PojoModel> page = pojos.get(Page.class.getName() + "<" + user + ">");
		assertEquals("List<User>", field(page.get(0), "records").getShortType());
		// The list for a generic type holds the type itself first, then the pojos reached through
		// its arguments.
		assertEquals(user, page.get(1).getType());
		// A list's argument, and a pojo that refers to itself is walked once.
		assertEquals(user, pojos.get("java.util.List<" + user + ">").get(0).getType());
		assertEquals(1, pojos.get(user).size());
		// The parent field still appears, typed User, though no second model is made for it.
		assertEquals(user, field(pojos.get(user).get(0), "parent").getType());
		// An array's component is walked like a list's argument.
		assertEquals(user, pojos.get(user + "[]").get(0).getType());
		// Enums and base types are not walked.
		assertFalse(pojos.containsKey(User.Status.class.getName()));
		assertFalse(pojos.containsKey("java.lang.String"));
		// With no key for these, MarkdownGenerator's lookups fall back to an empty list.
		assertFalse(pojos.containsKey("int"));
	}

	@Test
	void defaultsWithoutAnnotations() {
		IntfModel intf = intfService().doAnalyse(PlainService.class, loader).getIntfModelList().get(0);
		// Without annotations, the short name is the simple name and the domain is empty, not
		// null.
		assertEquals("PlainService", intf.getIntfShortName());
		assertEquals("", intf.getDomain());
	}

	@Test
	void inheritedMethodsAndMissingSources() {
		// An inherited method is documented from the interface that declares it.
		IntfModel plain = intfService().doAnalyse(PlainService.class, loader).getIntfModelList().get(0);
		assertEquals("name", method(plain, "find").getParameterModelList().get(0).getParameterName());
		// An interface without a source file is still analysed, only without its docs.
		IntfModel runnable = intfService().doAnalyse(Runnable.class, loader).getIntfModelList().get(0);
		// The signature is built from the loaded class alone.
		assertEquals("void Runnable.run()", method(runnable, "run").getMethodName());
	}

	@Test
	void nullLoaderGivesNull() {
		// A null loader makes both forms return null instead of throwing, which IntfDocMojo turns
		// into a failed build.
		assertNull(intfService().doAnalyse(UserService.class, null));
		assertNull(intfService().doAnalyse(Lists.newArrayList(UserService.class), null));
	}
}
