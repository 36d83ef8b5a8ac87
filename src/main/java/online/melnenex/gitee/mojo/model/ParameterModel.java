/*
 * Holds one method parameter. MarkdownGenerator prints parameterName, typeShotName and desc in its
 * parameter table and uses genericType as the key into the pojo map.
 */
package online.melnenex.gitee.mojo.model;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Builder
@Data
@NoArgsConstructor
@AllArgsConstructor
public class ParameterModel {

    /**
     * 参数名
     */
    private String parameterName;

    /**
     * 参数类型
     */
    private String type;

    /**
     * 泛型类型
     */
    private String genericType;

    /**
     * 精简类型
     */
    private String typeShotName;

    /**
     * 参数描述
     */
    private String desc;
}
