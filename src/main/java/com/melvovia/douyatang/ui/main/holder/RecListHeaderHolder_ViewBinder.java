/*
 * Plugs RecListHeaderHolder into ButterKnife's binding lookup: bind hands the target, finder and
 * source to a RecListHeaderHolderBinder and returns it as the Unbinder.
 */
package com.melvovia.douyatang.ui.main.holder;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import app.binding.holder.RecListHeaderHolderBinder;

public final class RecListHeaderHolder_ViewBinder implements ViewBinder<RecListHeaderHolder> {
  @Override
  public Unbinder bind(Finder finder, RecListHeaderHolder target, Object source) {
    return new RecListHeaderHolderBinder<RecListHeaderHolder>(target, finder, source);
  }
}
