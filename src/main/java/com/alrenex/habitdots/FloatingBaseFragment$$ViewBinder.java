/*
 * ButterKnife view binder for FloatingBaseFragment. Both bind and unbind are empty, so no fields
 * of the fragment are set or cleared.
 */
package com.alrenex.habitdots;

import butterknife.ButterKnife;

public class FloatingBaseFragment$$ViewBinder<T extends com.alrenex.habitdots.FloatingBaseFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
  }

  @Override public void unbind(T target) {
  }
}
