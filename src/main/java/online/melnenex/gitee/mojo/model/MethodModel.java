/*
 * Describes one interface method by its names, description, return type details, parameters and
 * deprecation flag, as a Lombok data class with a builder.
 */
package online.melnenex.gitee.mojo.model;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Because of Builder.Default, objects made through the builder start with deprecated set to FALSE
 * unless it is set explicitly.
 */
@Builder
@Data
@NoArgsConstructor
@AllArgsConstructor
public class MethodModel {

    /**
     * 接口方法名
     */
    private String methodName;

    private String methodType;

    /**
     * 删除标记
     */
    @Builder.Default
    private Boolean deprecated = Boolean.FALSE;

    /**
     * 接口方法短名
     */
    private String methodShortName;

    /**
     * 接口描述
     */
    private String methodDesc;

    /**
     * 返回值类型
     */
    private String returnType;

    /**
     * 泛型返回值
     */
    private String returnGenericType;

    /**
     * 返回值短名
     */
    private String returnTypeShotName;

    /**
     * 方法参数
     */
    private List<ParameterModel> parameterModelList;
}
