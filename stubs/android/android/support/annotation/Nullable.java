// Stand-in for the support-annotations @Nullable, which no Maven registry serves: a marker for the places this app puts it.
package android.support.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Unlike the library's annotation, this one cannot be put on fields.
 */
@Retention(RetentionPolicy.CLASS)
@Target({ ElementType.METHOD, ElementType.PARAMETER })
public @interface Nullable {
}
