/*
 * Marker for types and methods that holds one boolean flag. It is kept in class files but is not
 * visible to runtime reflection, and Kotlin also allows it on properties and type uses.
 */
package app.meta.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import kotlin.annotation.AnnotationRetention;
import kotlin.annotation.AnnotationTarget;

/**
 * 用于类、方法、属性和类型的注解，带有 suppress 参数，默认为 true。
 */
@Documented
@Retention(RetentionPolicy.CLASS)
@Target({ElementType.TYPE, ElementType.METHOD})
@kotlin.annotation.MustBeDocumented
@kotlin.annotation.Retention(AnnotationRetention.BINARY)
@kotlin.annotation.Target(allowedTargets = {AnnotationTarget.CLASS, AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY, AnnotationTarget.TYPE})
public @interface SuppressAnnotation {

    // The default is true, so a bare use is the same as suppress = true.
    public abstract boolean suppress() default true;
}
