/*
 * Holds one analysed pojo type: its raw and generic type names, a short display form, a name to
 * tell it apart, a short name, a business description and the fields read from its getters.
 */
package online.melnenex.gitee.mojo.model;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@AllArgsConstructor
@NoArgsConstructor
@Builder
@ToString
@Getter
@Setter
public class PojoModel {
    //类型，包括对象的全路径名称
    private String type;
    //java.util.List<your.company.name.ClassName>
    private String genericType;
    //精简类型展示，按照java语法格式，比如java.util.List<your.company.name.ClassName> 精简为 List<ClassName>
    private String shortType;
    //POJO的完整类路径名称和名称，用于与其它POJO区分名称
    private String pojoName;
    //ShotName注解的值，没有注解时为完整类名
    private String pojoShortName;

    //用于显示业务名称
    private String desc;
    /**
     * One entry per get or is getter found on the type, without the class entry that getClass
     * would give.
     */
    private List<FieldModel> fieldEntryList;

}
