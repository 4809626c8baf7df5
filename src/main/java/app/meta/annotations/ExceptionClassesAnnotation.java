/*
 * Source-only marker for methods and constructors that carries a list of Throwable subclasses; the
 * compiler discards it, so neither class files nor reflection see it.
 */
package app.meta.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import kotlin.annotation.AnnotationRetention;
import kotlin.annotation.AnnotationTarget;

/**
 * 列出异常类的源码级注解。
 */
@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.METHOD, ElementType.CONSTRUCTOR})
@kotlin.annotation.Retention(AnnotationRetention.SOURCE)
@kotlin.annotation.Target(allowedTargets = {AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY_GETTER, AnnotationTarget.PROPERTY_SETTER, AnnotationTarget.CONSTRUCTOR})
public @interface ExceptionClassesAnnotation {

    // This element is required and has no default; an empty array is accepted.
    Class<? extends java.lang.Throwable>[] exceptionClasses();
}
