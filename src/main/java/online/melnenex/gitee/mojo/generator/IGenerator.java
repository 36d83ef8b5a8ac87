/*
 * Contract for a generator that turns an analysis result and string options into documentation.
 */
package online.melnenex.gitee.mojo.generator;

import java.util.Map;

import online.melnenex.gitee.mojo.model.AnalyResult;

public interface IGenerator {

    /**
     * 生成文档
     * @param analyResult
     */
    void generateDoc(AnalyResult analyResult, Map<String,String> options);

}
