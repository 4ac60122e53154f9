package com.melvovia.douyatang.di.scope;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

/**
 * ================================================
 * Scope用于给{@link Component}限定作用域, 使用不同 {@link ActivityScope} 来区分 {@link Component}
 */
@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface ActivityScope {
}
