/*
 * Binds a HomepageFragment's tab layout, pager and add-button fields to views under a source view
 * and sends add-button clicks to onViewClicked; unbind releases them once.
 */
package com.yc.pedometer.sports.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yc.gloryfit.R;
import com.yc.pedometer.sports.widget.HomeEnTabLayout;

public class HomepageFragment_ViewBinding implements Unbinder {
  private HomepageFragment target;

  /**
   * Kept so unbind can detach the click listener after the fragment's field is cleared.
   */
  private View txtAddView;

  public HomepageFragment_ViewBinding(final HomepageFragment target, View source) {
    this.target = target;

    View view;
    // Required lookups throw if the id is missing or the view has the wrong type.
    target.tabCode = Utils.findRequiredViewAsType(source, R.id.tab_code, "field 'tabCode'", HomeEnTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager_code, "field 'viewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.txtAdd, "field 'txtAdd' and method 'onViewClicked'");
    target.txtAdd = Utils.castView(view, R.id.txtAdd, "field 'txtAdd'", ImageView.class);
    txtAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    HomepageFragment target = this.target;
    // A second unbind fails here, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabCode = null;
    target.viewPager = null;
    target.txtAdd = null;

    // Clearing the listener stops it from keeping the fragment reachable through the view.
    txtAddView.setOnClickListener(null);
    txtAddView = null;
  }
}
