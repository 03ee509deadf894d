/*
 * Binds the views of a FragmentMap layout to the fragment's fields and wires up click handling,
 * then undoes both on request. The constructor looks up each required view by id under the given
 * root view. It stores the display views directly on the target fragment. It keeps ten clickable
 * views in its own fields, each with a debouncing listener that forwards to the fragment's
 * clickBtn. unbind clears the fragment's references and those listeners, and it works once per
 * instance.
 */
package com.pribenor.digitalcompass.findgps.free.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribenor.digitalcompass.findgps.free.R;
import com.pribenor.digitalcompass.findgps.free.common.GridView;

public class FragmentMap_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled in. unbind sets this to null, which also marks the bindings
   * as cleared.
   */
  private FragmentMap target;

  /**
   * Clickable views are held here rather than on the fragment, so unbind can reach them to detach
   * their listeners.
   */
  private View imSearchMap;

  private View imZoomIn;

  private View imZoomOut;

  private View imMapMode;

  private View imGridMode;

  private View imMyLocaton;

  private View tvSmsLocation;

  private View imShareMap;

  private View imDeletePlace;

  private View loShowTitle;

  /**
   * Must run on the UI thread. Each lookup throws if source lacks the id, and the message names
   * the field or method. A layout missing any of these views therefore fails here instead of
   * leaving a null field.
   */
  @UiThread
  public FragmentMap_ViewBinding(final FragmentMap target, View source) {
    this.target = target;

    View view;
    target.tvLocalTime = Utils.findRequiredViewAsType(source, R.id.tvLocalTime, "field 'tvLocalTime'", TextView.class);
    target.tvGmtTime = Utils.findRequiredViewAsType(source, R.id.tvGmtTime, "field 'tvGmtTime'", TextView.class);
    target.tvDay = Utils.findRequiredViewAsType(source, R.id.tvDay, "field 'tvDay'", TextView.class);
    target.tvLat1 = Utils.findRequiredViewAsType(source, R.id.tvLat1, "field 'tvLat1'", TextView.class);
    target.tvLon1 = Utils.findRequiredViewAsType(source, R.id.tvLon1, "field 'tvLon1'", TextView.class);
    target.tvLat2 = Utils.findRequiredViewAsType(source, R.id.tvLat2, "field 'tvLat2'", TextView.class);
    target.tvLon2 = Utils.findRequiredViewAsType(source, R.id.tvLon2, "field 'tvLon2'", TextView.class);
    target.tvLat3 = Utils.findRequiredViewAsType(source, R.id.tvLat3, "field 'tvLat3'", TextView.class);
    target.tvLon3 = Utils.findRequiredViewAsType(source, R.id.tvLon3, "field 'tvLon3'", TextView.class);
    target.tvHanding = Utils.findRequiredViewAsType(source, R.id.tvHanding, "field 'tvHanding'", TextView.class);
    // The lookup checks the view against the app's own GridView class, so a different view class
    // at this id fails here.
    target.gridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'gridView'", GridView.class);
    target.tvDistance = Utils.findRequiredViewAsType(source, R.id.tvDistance, "field 'tvDistance'", TextView.class);
    // The layout id is autocomplete while the field is tvAutocomplete, so renaming either side
    // must keep this pairing.
    target.tvAutocomplete = Utils.findRequiredViewAsType(source, R.id.autocomplete, "field 'tvAutocomplete'", AutoCompleteTextView.class);
    // Bound as a plain View, so no type check is made for this one.
    target.loSearchPlace = Utils.findRequiredView(source, R.id.loSearchPlace, "field 'loSearchPlace'");
    target.tvNameLocation = Utils.findRequiredViewAsType(source, R.id.tvNameLocation, "field 'tvNameLocation'", TextView.class);
    target.imShowTitle = Utils.findRequiredViewAsType(source, R.id.imShowTitle, "field 'imShowTitle'", ImageView.class);
    target.imCompass = Utils.findRequiredViewAsType(source, R.id.imCompass, "field 'imCompass'", ImageView.class);
    target.imGyroscope = Utils.findRequiredViewAsType(source, R.id.imGyroscope, "field 'imGyroscope'", ImageView.class);
    target.tvDirection = Utils.findRequiredViewAsType(source, R.id.tvDirection, "field 'tvDirection'", TextView.class);
    // The local view is reused for each clickable lookup. Copying it into the matching field right
    // after is what lets unbind find it again.
    view = Utils.findRequiredView(source, R.id.imSearchMap, "method 'clickBtn'");
    imSearchMap = view;
    // The debouncing listener drops further clicks until the library re-enables clicking on a
    // later main-loop pass. Clicks landing in the same pass therefore reach clickBtn once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Every clickable view forwards to this same handler with the clicked view, so clickBtn
        // has to tell them apart, for example by id.
        target.clickBtn(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.imZoomIn, "method 'clickBtn'");
    imZoomIn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickBtn(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.imZoomOut, "method 'clickBtn'");
    imZoomOut = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickBtn(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.imMapMode, "method 'clickBtn'");
    imMapMode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickBtn(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.imGridMode, "method 'clickBtn'");
    imGridMode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickBtn(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.imMyLocaton, "method 'clickBtn'");
    imMyLocaton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickBtn(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSmsLocation, "method 'clickBtn'");
    tvSmsLocation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickBtn(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.imShareMap, "method 'clickBtn'");
    imShareMap = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickBtn(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.imDeletePlace, "method 'clickBtn'");
    imDeletePlace = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickBtn(clicked);
      }
    });
    // Last binding is a layout container, not an image, and it is also routed to clickBtn.
    view = Utils.findRequiredView(source, R.id.loShowTitle, "method 'clickBtn'");
    loShowTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickBtn(clicked);
      }
    });
  }

  /**
   * Subclasses overriding this must call super. A second call throws because target is already
   * null.
   */
  @Override
  @CallSuper
  public void unbind() {
    FragmentMap target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field resets, so the guard above rejects any later call even if a later
    // step throws.
    this.target = null;

    // After these resets the fragment's view fields are null, so fragment code must not use them
    // once unbinding has run.
    target.tvLocalTime = null;
    target.tvGmtTime = null;
    target.tvDay = null;
    target.tvLat1 = null;
    target.tvLon1 = null;
    target.tvLat2 = null;
    target.tvLon2 = null;
    target.tvLat3 = null;
    target.tvLon3 = null;
    target.tvHanding = null;
    target.gridView = null;
    target.tvDistance = null;
    target.tvAutocomplete = null;
    target.loSearchPlace = null;
    target.tvNameLocation = null;
    target.imShowTitle = null;
    target.imCompass = null;
    target.imGyroscope = null;
    target.tvDirection = null;

    // Each listener is removed before its reference is dropped. The anonymous listeners capture
    // the fragment, so leaving them on the views would keep clickBtn reachable after unbind.
    imSearchMap.setOnClickListener(null);
    imSearchMap = null;
    imZoomIn.setOnClickListener(null);
    imZoomIn = null;
    imZoomOut.setOnClickListener(null);
    imZoomOut = null;
    imMapMode.setOnClickListener(null);
    imMapMode = null;
    imGridMode.setOnClickListener(null);
    imGridMode = null;
    imMyLocaton.setOnClickListener(null);
    imMyLocaton = null;
    tvSmsLocation.setOnClickListener(null);
    tvSmsLocation = null;
    imShareMap.setOnClickListener(null);
    imShareMap = null;
    imDeletePlace.setOnClickListener(null);
    imDeletePlace = null;
    // Ends with the same detach-then-null pair used for each clickable view. All ten are non-null
    // here because any failed lookup would have aborted the constructor.
    loShowTitle.setOnClickListener(null);
    loShowTitle = null;
  }
}
