/*
 * Stand-in for Firebase Performance's AddTrace annotation (firebase-perf is served by no registry
 * here). Without the Firebase bytecode plugin it marks a method only.
 */
package com.google.firebase.perf.metrics;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.METHOD, ElementType.CONSTRUCTOR})
public @interface AddTrace {
}
