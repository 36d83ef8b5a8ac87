/*
 * Holds what Doclet extracts from one source file's first class: its name, first comment line, and
 * its fields and methods, each both as an ordered list and as a map. Lombok generates getters,
 * setters, equals and hashCode over all six fields.
 */
package online.melnenex.gitee.mojo.doclet;

import java.util.List;
import java.util.Map;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@EqualsAndHashCode
@NoArgsConstructor
@Getter
@Setter
public class ClassDoc {
	/**
	 * 模型类名
	 */

	private String modelClassName;

	/**
	 * 模型类注释
	 */

	private String modelCommentText;

	/**
	 * 字段条目列表
	 */
	private List<FieldEntry> fieldEntryList;

	/**
	 * 字段条目Map
	 */
	private Map<String, FieldEntry> fieldEntryMap;

	/**
	 * 方法条目列表
	 */
	private List<MethodEntry> methodEntryList;

	/**
	 * 方法条目Map
	 */
	private Map<String, MethodEntry> methodEntryMap;

	/**
	 * Leaves out both maps.
	 */
	@Override
	public String toString() {
		return "ModelClassDocVO{modelClassName='" + modelClassName + '\'' + ", modelCommentText='" + modelCommentText
				+ '\'' + ", fieldEntryList=" + fieldEntryList + '\'' + ", methodEntryList=" + methodEntryList + '}';
	}

}
