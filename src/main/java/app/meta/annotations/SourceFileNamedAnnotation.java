/*
 * File-level marker with a required name that only Kotlin can use. The empty Java target list
 * forbids every Java declaration, and source retention drops it after compilation.
 */
package app.meta.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import kotlin.SinceKotlin;
import kotlin.annotation.AnnotationRetention;
import kotlin.annotation.AnnotationTarget;

/**
 * 用于文件的源码级注解，带有名称参数。
 *
 */
@Documented
@Retention(RetentionPolicy.SOURCE)
@Target({})
@kotlin.annotation.MustBeDocumented
@kotlin.annotation.Retention(AnnotationRetention.SOURCE)
@kotlin.annotation.Target(allowedTargets = AnnotationTarget.FILE)
@SinceKotlin(version = "1.2")
public @interface SourceFileNamedAnnotation {

    // There is no default, so each use must give a name.
    String name();
}
