/*
 * Mutable result of an analysis, holding the analysed interfaces and the value objects they
 * involve grouped into lists under string keys; Lombok supplies accessors, builder and toString.
 */
package online.melnenex.gitee.mojo.model;

import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@Builder
@NoArgsConstructor
@AllArgsConstructor
@ToString
public class AnalyResult {
    /**
     * 接口clz 类型
     */
    private List<IntfModel> intfModelList;

    /**
     * 所有已知涉及的vo对象
     */
    private Map<String, List<PojoModel>> pojoModelMap;
}
