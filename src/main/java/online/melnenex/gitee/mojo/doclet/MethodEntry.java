/*
 * Carries one method's key, its comment text without tags and its parameters. Doclet fills it
 * through the Lombok builder, and toString prints only the name and comment.
 */
package online.melnenex.gitee.mojo.doclet;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@AllArgsConstructor
@NoArgsConstructor
@Builder
@EqualsAndHashCode
@Getter
@Setter
public class MethodEntry {
	/**
	 * 方法名
	 */
	private String mName;

	/**
	 * 方法注释
	 */
	private String mExplain;
	
	/**
	 * 参数列表
	 */
	private List<ParameterEntry> parameterList;

	@Override
	public String toString() {
		return "Entry{mName='" + mName + '\'' + ", mExplain='" + mExplain + '\'' + '}';
	}

}
