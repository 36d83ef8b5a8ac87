/*
 * Keeps a process-wide registry from names to generator classes behind a lazily created shared
 * manager; callers fetch a class by name and instantiate it themselves.
 */
package online.melnenex.gitee.mojo.generator;

import com.google.common.collect.Maps;

import java.util.Map;

public class GeneratorManager {

    private static GeneratorManager manager;

    /**
     * Static, so every manager shares it, and it is created by whichever method runs first.
     */
    private static Map<String,Class<IGenerator>> generatorMap;

    public static GeneratorManager getManager() {
        if (null == manager) {
            manager = new GeneratorManager();
        }
        return manager;
    }

    /**
     * 绑定生成器
     * @param generator
     */
    @SuppressWarnings("unchecked")
    public void registGenerator(IGenerator generator){
        if (null == generatorMap) {
            generatorMap = Maps.newConcurrentMap();
        }
        // Keyed by the fully qualified class name; putIfAbsent keeps the first registration for a
        // name and ignores later ones.
        generatorMap.putIfAbsent(generator.getClass().getName(),(Class<IGenerator>) generator.getClass());
    }

    /**
     * 绑定生成器
     * @param name
     * @param generator
     */
    public void registGenerator(String name,Class<IGenerator> generator){
        if (null == generatorMap) {
            generatorMap = Maps.newConcurrentMap();
        }
        generatorMap.putIfAbsent(name,generator);
    }

    /**
     * 获取生成器
     * @return
     */
    public Class<IGenerator> getGenerator(String name){
        if (null == generatorMap) {
            generatorMap = Maps.newConcurrentMap();
        }
        // Null when the name was never registered.
        return generatorMap.get(name);
    }

}
