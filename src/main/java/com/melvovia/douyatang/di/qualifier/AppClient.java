/*
 * Runtime-retained, documented injection qualifier that separates bindings of the same type.
 */
package com.melvovia.douyatang.di.qualifier;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

@Qualifier
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface AppClient {
}
