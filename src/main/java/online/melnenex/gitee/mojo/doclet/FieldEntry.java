package online.melnenex.gitee.mojo.doclet;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

/**
 * One documented field. fName is its key in ClassDoc's field map.
 */
@AllArgsConstructor
@NoArgsConstructor
@EqualsAndHashCode
public class FieldEntry {
	/**
	 * 字段名
	 */
	private String fName;

	/**
	 * 字段类型
	 */
	private String fType;

	/**
	 * 字段注释
	 */
	private String fExplain;

	public String getfName() {
		return fName;
	}

	public String getfExplain() {
		return fExplain;
	}

	@Override
	public String toString() {
		return "Entry{fName='" + fName + '\'' + ", fType='" + fType + '\'' + ", fExplain='" + fExplain + '\'' + '}';
	}

}
