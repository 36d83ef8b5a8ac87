/*
 * Runs as a Maven goal that turns a list of interface names into documents. It builds a class
 * loader over the compile classpath and loads each named interface through it. It then passes the
 * classes and that loader to IntfService, which also gets the source root and the classpath. The
 * analysis result goes to a generator that is looked up by name in GeneratorManager and created
 * anew on each run. Every failure along this path is rethrown as MojoExecutionException, which
 * fails the build: a bad classpath entry, an unknown interface, a null analysis, an unregistered
 * name or a generator that cannot be built.
 */
package online.melnenex.gitee.mojo;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.List;
import java.util.Map;

import online.melnenex.gitee.mojo.generator.GeneratorManager;
import online.melnenex.gitee.mojo.generator.IGenerator;
import online.melnenex.gitee.mojo.generator.MarkdownGenerator;
import online.melnenex.gitee.mojo.model.AnalyResult;
import online.melnenex.gitee.mojo.service.IntfService;

import org.apache.maven.plugin.AbstractMojo;
import org.apache.maven.plugin.MojoExecutionException;
import org.apache.maven.plugins.annotations.LifecyclePhase;
import org.apache.maven.plugins.annotations.Mojo;
import org.apache.maven.plugins.annotations.Parameter;
import org.apache.maven.plugins.annotations.ResolutionScope;

/**
 * Analyses the configured interfaces of the project and writes their document through the
 * configured generator.
 */
@Mojo(name = "generate", defaultPhase = LifecyclePhase.PROCESS_CLASSES, requiresDependencyResolution = ResolutionScope.COMPILE)
public class IntfDocMojo extends AbstractMojo {

    /**
     * 源代码根目录
     */
    @Parameter(defaultValue = "${project.build.sourceDirectory}")
    private String sourceBasePath;

    /**
     * 编译classpath：classes目录与依赖的jar包
     */
    @Parameter(defaultValue = "${project.compileClasspathElements}", readonly = true)
    private List<String> compileClasspathElements;

    /**
     * 要生成文档的接口全名
     */
    @Parameter(required = true)
    private List<String> intfClasses;

    /**
     * GeneratorManager中的生成器名称
     */
    @Parameter(defaultValue = "online.melnenex.gitee.mojo.generator.MarkdownGenerator")
    private String generator;

    /**
     * 传给生成器的选项；outputDirectory默认为构建目录
     */
    @Parameter
    private Map<String, String> options;

    /**
     * Fills outputDirectory for the generator when the options leave it unset.
     */
    @Parameter(defaultValue = "${project.build.directory}", readonly = true)
    private String buildDirectory;

    @Override
    public void execute() throws MojoExecutionException {
        // Must come before the lookup below, so that the default generator name,
        // MarkdownGenerator's full class name, can be found.
        GeneratorManager.getManager().registGenerator(new MarkdownGenerator());
        List<URL> urls = Lists.newArrayList();
        try {
            for (String element : compileClasspathElements) {
                // Each element, a classes directory or a jar, becomes a file URL for the loader.
                urls.add(new File(element).toURI().toURL());
            }
        } catch (MalformedURLException e) {
            throw new MojoExecutionException("Bad classpath element: " + e.getMessage(), e);
        }
        // The plugin's loader is the parent, so the user's classes carry the plugin's own annotations.
        ClassLoader loader = new URLClassLoader(urls.toArray(new URL[0]), getClass().getClassLoader());
        List<Class> classes = Lists.newArrayList();
        for (String name : intfClasses) {
            try {
                // Loading asks the parent first, so a class found on both sides comes from the
                // plugin's loader.
                classes.add(loader.loadClass(name));
            } catch (ClassNotFoundException e) {
                throw new MojoExecutionException("Interface not found on the compile classpath: " + name, e);
            }
        }
        IntfService service = new IntfService();
        service.setSourceBasePath(sourceBasePath);
        service.setCompileClasspathElements(compileClasspathElements);
        // doAnalyse reports failure by returning null rather than throwing, as it does for a null
        // loader in IntfServiceTest.
        AnalyResult result = service.doAnalyse(classes, loader);
        if (null == result) {
            throw new MojoExecutionException("Analysis of " + intfClasses + " failed, see the log above");
        }
        Class<IGenerator> generatorClass = GeneratorManager.getManager().getGenerator(generator);
        if (null == generatorClass) {
            throw new MojoExecutionException("No generator registered under the name: " + generator);
        }
        // The user's map is copied, so it is never changed, and absent options give an empty map.
        // Because putIfAbsent keeps a value the user set, options {outputDirectory=docs} stay
        // docs, while no options give {outputDirectory=<build directory>}.
        Map<String, String> generatorOptions = null == options ? Maps.newHashMap() : Maps.newHashMap(options);
        generatorOptions.putIfAbsent("outputDirectory", buildDirectory);
        try {
            // The generator needs an accessible no-argument constructor. An exception thrown
            // inside the constructor also ends the build here, but exceptions from generateDoc
            // itself are not caught.
            generatorClass.getDeclaredConstructor().newInstance().generateDoc(result, generatorOptions);
        } catch (ReflectiveOperationException e) {
            throw new MojoExecutionException("Generator cannot be created: " + generator, e);
        }
    }
}
