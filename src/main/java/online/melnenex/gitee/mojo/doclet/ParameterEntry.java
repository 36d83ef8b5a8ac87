/*
 * Plain data holder for one parameter's name, type and description, with Lombok-generated
 * accessors and builder.
 */
package online.melnenex.gitee.mojo.doclet;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Builder
@Data
@NoArgsConstructor
@AllArgsConstructor
public class ParameterEntry {
    private String parameterName;
    private String type;
    private String parameterDesc;
}
