/*
 * Describes one interface by its full and short names, package, domain, description and methods,
 * with Lombok-generated accessors, equality and builder.
 */
package online.melnenex.gitee.mojo.model;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Builder
@Data
@NoArgsConstructor
@AllArgsConstructor
public class IntfModel {

    private String intfName;
    private String intfShortName;
    private String pkgName;
    private String domain;
    private String intfDesc;
    private List<MethodModel> methodModelList;

}
