/*
 * Butter Knife view binder for RankIndexFragment: bind builds an IndexFragmentBinder from the
 * target, finder and source and returns it as the Unbinder.
 */
package com.melvovia.douyatang.ui.ranking.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import app.ui.ranking.binder.IndexFragmentBinder;

public final class RankIndexFragment_ViewBinder implements ViewBinder<RankIndexFragment> {
  @Override
  public Unbinder bind(Finder finder, RankIndexFragment target, Object source) {
    return new IndexFragmentBinder<>(target, finder, source);
  }
}
