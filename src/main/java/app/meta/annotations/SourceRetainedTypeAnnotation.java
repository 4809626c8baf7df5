package app.meta.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import kotlin.SinceKotlin;
import kotlin.annotation.AnnotationRetention;
import kotlin.annotation.AnnotationTarget;

/**
 * 用于 TYPE 级别的注解，并将在运行时被丢弃
 *
 */
@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.TYPE)
@kotlin.annotation.Retention(AnnotationRetention.SOURCE)
@kotlin.annotation.Target(allowedTargets = AnnotationTarget.CLASS)
@SinceKotlin(version = "1.4")
public @interface SourceRetainedTypeAnnotation {
}
