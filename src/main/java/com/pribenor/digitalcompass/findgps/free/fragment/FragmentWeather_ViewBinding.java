/*
 * Connects FragmentWeather's annotated fields to views in its inflated layout and routes taps on
 * the update icon to update(). The constructor runs when ButterKnife.bind is called on the
 * fragment. It looks up each view by id and throws if one is missing or has another type. unbind
 * reverses this by nulling every field and removing the listener, and it may run only once.
 */
package com.pribenor.digitalcompass.findgps.free.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribenor.digitalcompass.findgps.free.R;
import com.pribenor.digitalcompass.findgps.free.custom.cloud.CloudBackgroundView;
import com.pribenor.digitalcompass.findgps.free.custom.rain.RainBackgroundView;
import com.pribenor.digitalcompass.findgps.free.custom.snow.SnowBackgroundView;

public class FragmentWeather_ViewBinding implements Unbinder {
  /**
   * Held until unbind, which relies on a null target to detect a second call.
   */
  private FragmentWeather target;

  /**
   * Kept so unbind can remove the listener set on it.
   */
  private View viewUpdate;

  @UiThread
  public FragmentWeather_ViewBinding(final FragmentWeather target, View source) {
    this.target = target;

    View view;
    // The quoted descriptions only appear in the exception raised when a required view is absent.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'tvName'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.tvDateLocal = Utils.findRequiredViewAsType(source, R.id.tv_date_local, "field 'tvDateLocal'", TextView.class);
    target.tvTemp = Utils.findRequiredViewAsType(source, R.id.tv_temp, "field 'tvTemp'", TextView.class);
    target.tvText = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'tvText'", TextView.class);
    target.tvWind = Utils.findRequiredViewAsType(source, R.id.tv_wind, "field 'tvWind'", TextView.class);
    target.tvDir = Utils.findRequiredViewAsType(source, R.id.tv_dir, "field 'tvDir'", TextView.class);
    target.tvHumidity = Utils.findRequiredViewAsType(source, R.id.tv_humidity, "field 'tvHumidity'", TextView.class);
    target.tvPressure = Utils.findRequiredViewAsType(source, R.id.tv_pressure, "field 'tvPressure'", TextView.class);
    target.tvVisibility = Utils.findRequiredViewAsType(source, R.id.tv_visibility, "field 'tvVisibility'", TextView.class);
    target.tvSunrise = Utils.findRequiredViewAsType(source, R.id.tv_sunrise, "field 'tvSunrise'", TextView.class);
    target.tvSunset = Utils.findRequiredViewAsType(source, R.id.tv_sunset, "field 'tvSunset'", TextView.class);
    target.rainBackgroundView = Utils.findRequiredViewAsType(source, R.id.rain, "field 'rainBackgroundView'", RainBackgroundView.class);
    target.snowBackgroundView = Utils.findRequiredViewAsType(source, R.id.snow, "field 'snowBackgroundView'", SnowBackgroundView.class);
    target.cloudBackgroundView = Utils.findRequiredViewAsType(source, R.id.cloud, "field 'cloudBackgroundView'", CloudBackgroundView.class);
    view = Utils.findRequiredView(source, R.id.imUpdate, "method 'update'");
    viewUpdate = view;
    // DebouncingOnClickListener ignores further taps until the main thread has processed the
    // current one, so a quick double tap starts a single refresh.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.update();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentWeather target = this.target;
    // Clearing target before anything else makes a repeated unbind throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvDate = null;
    target.tvDateLocal = null;
    target.tvTemp = null;
    target.tvText = null;
    target.tvWind = null;
    target.tvDir = null;
    target.tvHumidity = null;
    target.tvPressure = null;
    target.tvVisibility = null;
    target.tvSunrise = null;
    target.tvSunset = null;
    target.rainBackgroundView = null;
    target.snowBackgroundView = null;
    target.cloudBackgroundView = null;

    // Removing the listener stops taps from reaching a fragment whose view fields are now null.
    viewUpdate.setOnClickListener(null);
    viewUpdate = null;
  }
}
