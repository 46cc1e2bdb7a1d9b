package com.amazon.mosaic.android.utils.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks methods that JaCoCo leaves out of its coverage report: JaCoCo skips methods
 * carrying an annotation, retained in the class file, whose simple name contains "Generated".
 */
@Documented
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface ExcludeFromJacocoGeneratedReport {
}
