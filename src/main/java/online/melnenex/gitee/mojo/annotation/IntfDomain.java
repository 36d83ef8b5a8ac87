package online.melnenex.gitee.mojo.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/*******************************************************************************
 * 类名称：IntfDomain<br>
 * 功能说明：标记一个事务域<br>
 * 使用范围：类、方法<br>
 ******************************************************************************/
@Target({ ElementType.TYPE, ElementType.METHOD })
@Retention(RetentionPolicy.RUNTIME)
public @interface IntfDomain {
	/**
	 * 事务域
	 */
	String value();
}
