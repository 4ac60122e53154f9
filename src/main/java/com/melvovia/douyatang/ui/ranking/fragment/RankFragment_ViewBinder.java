/*
 * Butter Knife view binder for RankFragment: bind passes the target, finder and source to a new
 * FragmentBinder and returns it as the Unbinder.
 */
package com.melvovia.douyatang.ui.ranking.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import app.ui.ranking.binder.FragmentBinder;

public final class RankFragment_ViewBinder implements ViewBinder<RankFragment> {
  @Override
  public Unbinder bind(Finder finder, RankFragment target, Object source) {
    return new FragmentBinder<>(target, finder, source);
  }
}
