/*
 * Holds one pojo field for MarkdownGenerator, which prints name and shortType as they are, desc
 * through its cell cleanup, and deprecated as yes only when TRUE; Lombok supplies accessors, a
 * builder and equality.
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
public class FieldModel {

    /**
     * 字段名，由get/is方法名得到
     */
    private String name;

    /**
     * 字段类型
     */
    private String type;

    /**
     * 泛型类型
     */
    private String genericType;

    /**
     * 精简类型
     */
    private String shortType;

    /**
     * 删除标记
     */
    private Boolean deprecated;

    /**
     * 字段描述
     */
    private String desc;
}
