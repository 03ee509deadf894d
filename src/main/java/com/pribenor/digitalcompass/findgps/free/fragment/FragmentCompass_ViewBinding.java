/*
 * Wires a FragmentCompass to the views in its inflated layout using ButterKnife. The constructor
 * looks up each view by id in the given root view, stores it in a field of the fragment, and
 * attaches a click listener to eight of them that forwards every tap to the fragment's single
 * click method. The click-enabled views are also kept here so that unbind can later detach their
 * listeners and clear all fragment fields. The constructor must run before the fragment touches
 * any of these fields, and unbind may run only once after it.
 */
package com.pribenor.digitalcompass.findgps.free.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribenor.digitalcompass.findgps.free.R;
import com.pribenor.digitalcompass.findgps.free.custom.CustomArc;

/**
 * Holds the fragment being bound and the eight clickable views, so that unbinding can undo exactly
 * what the constructor set up.
 */
public class FragmentCompass_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared in unbind; its null value is what marks the bindings as
   * already released.
   */
  private FragmentCompass target;

  /**
   * Each of these click-view fields exists only so unbind can remove the listener it attached;
   * none is read anywhere else.
   */
  private View tvImperialClickView;

  private View tvMetricClickView;

  private View imChangeBgClickView;

  private View tvMangeticClickView;

  private View tvTrueClickView;

  private View imDrawClickView;

  private View imRateClickView;

  private View imUpdateClickView;

  @UiThread
  public FragmentCompass_ViewBinding(final FragmentCompass target, View source) {
    this.target = target;

    View view;
    target.tvDirection = Utils.findRequiredViewAsType(source, R.id.tvDirection, "field 'tvDirection'", TextView.class);
    target.tvNumDirection = Utils.findRequiredViewAsType(source, R.id.tvNumDirection, "field 'tvNumDirection'", TextView.class);
    target.tvMangeticField = Utils.findRequiredViewAsType(source, R.id.tvMangeticField, "field 'tvMangeticField'", TextView.class);
    target.imGyroscope = Utils.findRequiredViewAsType(source, R.id.imGyroscope, "field 'imGyroscope'", ImageView.class);
    target.loBundle = Utils.findRequiredView(source, R.id.loBundle, "field 'loBundle'");
    target.tvLat = Utils.findRequiredViewAsType(source, R.id.tvLat, "field 'tvLat'", TextView.class);
    target.tvLon = Utils.findRequiredViewAsType(source, R.id.tvLon, "field 'tvLon'", TextView.class);
    target.tvGPSAccur = Utils.findRequiredViewAsType(source, R.id.tvGPSAccur, "field 'tvGPSAccur'", TextView.class);
    target.tvCourse = Utils.findRequiredViewAsType(source, R.id.tvCourse, "field 'tvCourse'", TextView.class);
    target.tvSpeed = Utils.findRequiredViewAsType(source, R.id.tvSpeed, "field 'tvSpeed'", TextView.class);
    target.tvDensity = Utils.findRequiredViewAsType(source, R.id.tvDensity, "field 'tvDensity'", TextView.class);
    // Views that are both fields and click targets are found once, cast to their field type,
    // remembered for unbind, then given a listener; the description string names both uses so a
    // lookup failure reports them.
    view = Utils.findRequiredView(source, R.id.tvImperial, "field 'tvImperial' and method 'click'");
    target.tvImperial = Utils.castView(view, R.id.tvImperial, "field 'tvImperial'", TextView.class);
    tvImperialClickView = view;
    // DebouncingOnClickListener suppresses further taps until the main thread has handled the
    // current one, so rapid double taps reach click only once. Because all eight listeners call
    // the same method, click must tell the views apart by the View it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvMetric, "field 'tvMetric' and method 'click'");
    target.tvMetric = Utils.castView(view, R.id.tvMetric, "field 'tvMetric'", TextView.class);
    tvMetricClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imChangeBg, "field 'imChangeBg' and method 'click'");
    target.imChangeBg = Utils.castView(view, R.id.imChangeBg, "field 'imChangeBg'", ImageView.class);
    imChangeBgClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvMangetic, "field 'tvMangetic' and method 'click'");
    target.tvMangetic = Utils.castView(view, R.id.tvMangetic, "field 'tvMangetic'", TextView.class);
    tvMangeticClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvTrue, "field 'tvTrue' and method 'click'");
    target.tvTrue = Utils.castView(view, R.id.tvTrue, "field 'tvTrue'", TextView.class);
    tvTrueClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.imCompass = Utils.findRequiredViewAsType(source, R.id.imCompass, "field 'imCompass'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.imDraw, "field 'imDraw' and method 'click'");
    target.imDraw = Utils.castView(view, R.id.imDraw, "field 'imDraw'", ImageView.class);
    imDrawClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.tvFressure = Utils.findRequiredViewAsType(source, R.id.tvFressure, "field 'tvFressure'", TextView.class);
    target.tvAltitude = Utils.findRequiredViewAsType(source, R.id.tvAltitude, "field 'tvAltitude'", TextView.class);
    // The field name differs from the layout id here: the view with id arc is stored in customArc.
    target.customArc = Utils.findRequiredViewAsType(source, R.id.arc, "field 'customArc'", CustomArc.class);
    target.rl = Utils.findRequiredViewAsType(source, R.id.rl, "field 'rl'", RelativeLayout.class);
    target.imFilter = Utils.findRequiredViewAsType(source, R.id.imFilter, "field 'imFilter'", ImageView.class);
    target.tvLocalName = Utils.findRequiredViewAsType(source, R.id.tvLocalName, "field 'tvLocalName'", TextView.class);
    target.loTextRotate = Utils.findRequiredView(source, R.id.loTextRotate, "field 'loTextRotate'");
    target.tvStartAngle = Utils.findRequiredViewAsType(source, R.id.tvStartAngle, "field 'tvStartAngle'", TextView.class);
    // imRate and imUpdate get a listener but no fragment field, so the fragment can react to their
    // taps but never reaches the views themselves.
    view = Utils.findRequiredView(source, R.id.imRate, "method 'click'");
    imRateClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imUpdate, "method 'click'");
    imUpdateClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads the fragment into a local and clears the field first, so a second call hits the null
    // check and throws instead of clearing twice.
    FragmentCompass target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls all 26 view fields the constructor filled, so the fragment keeps no references to the
    // views after its layout is torn down.
    target.tvDirection = null;
    target.tvNumDirection = null;
    target.tvMangeticField = null;
    target.imGyroscope = null;
    target.loBundle = null;
    target.tvLat = null;
    target.tvLon = null;
    target.tvGPSAccur = null;
    target.tvCourse = null;
    target.tvSpeed = null;
    target.tvDensity = null;
    target.tvImperial = null;
    target.tvMetric = null;
    target.imChangeBg = null;
    target.tvMangetic = null;
    target.tvTrue = null;
    target.imCompass = null;
    target.imDraw = null;
    target.tvFressure = null;
    target.tvAltitude = null;
    target.customArc = null;
    target.rl = null;
    target.imFilter = null;
    target.tvLocalName = null;
    target.loTextRotate = null;
    target.tvStartAngle = null;

    // Removing each listener drops the anonymous listener, which captured the fragment, from the
    // view; the view field is then nulled so this binder no longer keeps the view alive either.
    tvImperialClickView.setOnClickListener(null);
    tvImperialClickView = null;
    tvMetricClickView.setOnClickListener(null);
    tvMetricClickView = null;
    imChangeBgClickView.setOnClickListener(null);
    imChangeBgClickView = null;
    tvMangeticClickView.setOnClickListener(null);
    tvMangeticClickView = null;
    tvTrueClickView.setOnClickListener(null);
    tvTrueClickView = null;
    imDrawClickView.setOnClickListener(null);
    imDrawClickView = null;
    imRateClickView.setOnClickListener(null);
    imRateClickView = null;
    imUpdateClickView.setOnClickListener(null);
    imUpdateClickView = null;
  }
}
