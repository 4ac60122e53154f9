/*
 * Butter Knife view binder for TagActivity: builds a TagActivityUnbinder from the target, finder
 * and source and returns it as the Unbinder.
 */
package com.melvovia.douyatang.ui.mine.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import app.base.core.binding.mine.activity.TagActivityUnbinder;

public final class TagActivity_ViewBinder implements ViewBinder<TagActivity> {
  @Override
  public Unbinder bind(Finder finder, TagActivity target, Object source) {
    return new TagActivityUnbinder<>(target, finder, source);
  }
}
