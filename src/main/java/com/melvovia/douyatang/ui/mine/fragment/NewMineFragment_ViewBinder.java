/*
 * Butter Knife binder for NewMineFragment: bind wraps the target, finder and source in a
 * NewMineFragmentBinding, returned as the Unbinder.
 */
package com.melvovia.douyatang.ui.mine.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import app.base.core.ui.mine.binding.NewMineFragmentBinding;

public final class NewMineFragment_ViewBinder implements ViewBinder<NewMineFragment> {
  @Override
  public Unbinder bind(Finder finder, NewMineFragment target, Object source) {
    return new NewMineFragmentBinding<>(target, finder, source);
  }
}
