/*
 * Class-level marker with a required string value. It is retained at runtime, so reflection on the
 * annotated class can read the value.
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
 * 带有字符串值、运行时可见的类注解。
 *
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@kotlin.annotation.MustBeDocumented
@kotlin.annotation.Retention(AnnotationRetention.RUNTIME)
@kotlin.annotation.Target(allowedTargets = AnnotationTarget.CLASS)
public @interface RuntimeValueAnnotation {

    /**
     * The public abstract modifiers are implied for annotation elements and change nothing.
     */
    public abstract String value();
}
