/*
 * Shows current weather for the device's position and draws a rain, snow or cloud backdrop to
 * match it. Each refresh path (initData when the view is created, the update button, clickUpdate
 * and visiable) builds a GPSTracker, cancels any running LoadData and, when a fix exists, starts a
 * new task with it. LoadData resolves place names for the fix on a worker thread, fetches a query
 * built from the city name and returns the raw body. Its onPostExecute parses that body with Gson,
 * stores the parsed parts in the fragment's fields, fills the text views and finally calls
 * changedValue, which rewrites temperature, wind, pressure and visibility in the unit held by
 * FragmentCompass.untiMeasure. The views must be bound before a task finishes, because
 * onPostExecute writes to them directly.
 */
package com.pribenor.digitalcompass.findgps.free.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pribenor.digitalcompass.findgps.free.R;
import com.pribenor.digitalcompass.findgps.free.activity.MainActivity;
import com.pribenor.digitalcompass.findgps.free.api.API;
import com.pribenor.digitalcompass.findgps.free.common.GPSTracker;
import com.pribenor.digitalcompass.findgps.free.common.LatLngCommon;
import com.pribenor.digitalcompass.findgps.free.common.UnitConverter;
import com.pribenor.digitalcompass.findgps.free.custom.cloud.CloudBackgroundView;
import com.pribenor.digitalcompass.findgps.free.custom.rain.RainBackgroundView;
import com.pribenor.digitalcompass.findgps.free.custom.snow.SnowBackgroundView;
import com.pribenor.digitalcompass.findgps.free.model.Astronomy;
import com.pribenor.digitalcompass.findgps.free.model.Atmosphere;
import com.pribenor.digitalcompass.findgps.free.model.Channel;
import com.pribenor.digitalcompass.findgps.free.model.Condition;
import com.pribenor.digitalcompass.findgps.free.model.Item;
import com.pribenor.digitalcompass.findgps.free.model.Location;
import com.pribenor.digitalcompass.findgps.free.model.Query;
import com.pribenor.digitalcompass.findgps.free.model.Result;
import com.pribenor.digitalcompass.findgps.free.model.Weather;
import com.pribenor.digitalcompass.findgps.free.model.Wind;
import com.pribenor.digitalcompass.findgps.free.utils.Config;
import com.pribenor.digitalcompass.findgps.free.utils.PublicMethod;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class FragmentWeather extends Fragment {

    @BindView(R.id.tv_city)
    TextView tvName;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_date_local)
    TextView tvDateLocal;
    @BindView(R.id.tv_temp)
    TextView tvTemp;
    @BindView(R.id.tv_text)
    TextView tvText;
    @BindView(R.id.tv_wind)
    TextView tvWind;
    @BindView(R.id.tv_dir)
    TextView tvDir;
    @BindView(R.id.tv_humidity)
    TextView tvHumidity;
    @BindView(R.id.tv_pressure)
    TextView tvPressure;
    @BindView(R.id.tv_visibility)
    TextView tvVisibility;
    @BindView(R.id.tv_sunrise)
    TextView tvSunrise;
    @BindView(R.id.tv_sunset)
    TextView tvSunset;
    @BindView(R.id.rain)
    RainBackgroundView rainBackgroundView;
    @BindView(R.id.snow)
    SnowBackgroundView snowBackgroundView;
    @BindView(R.id.cloud)
    CloudBackgroundView cloudBackgroundView;

    private GPSTracker gpsTracker;
    private LoadData loadData;
    /**
     * result through condition hold parts of the latest response. onPostExecute reassigns them
     * only as deep as the response's nesting reaches, so deeper fields can keep values from an
     * earlier fetch. changedValue reads condition and channel, so a unit change redraws from
     * stored data without a new request.
     */
    private Result result;
    private Query query;
    private Weather weather;
    private Channel channel;
    private Item item;
    private Location location;
    private Wind wind;
    private Atmosphere atmosphere;
    private Astronomy astronomy;
    private Condition condition;
    /**
     * Set by the update button so that the next visiable(true) call shows the "updated" toast
     * once; visiable clears it again.
     */
    private boolean clickUpdate;
    /**
     * LoadData.doInBackground uses this to turn the fix into names. initData and visiable both
     * assign it right before they start a task.
     */
    private LatLngCommon latLngCommon;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frm_weather, container, false);
        // ButterKnife.bind runs FragmentWeather_ViewBinding, which fills the @BindView fields and
        // wires the update icon. initData comes after it so the views exist before any task can
        // post its result.
        ButterKnife.bind(this, view);
        initData();
        return view;
    }

    @Override
    public void onDestroy() {
        // cancel(true) interrupts the worker, and a cancelled AsyncTask skips onPostExecute, so no
        // result is written into a destroyed fragment's views.
        if (loadData != null) loadData.cancel(true);
        super.onDestroy();
    }

    /**
     * Rewrites the four unit-dependent views from the stored condition and channel. It does
     * nothing before the first complete response arrives. When untiMeasure matches neither METRIC
     * nor IMPERIAL, the views keep the text onPostExecute wrote.
     */
    public void changedValue() {
        if (condition == null || channel == null) return;
        if (FragmentCompass.untiMeasure.equals(Config.METRIC)) {
            // Metric: the stored temperature is treated as Fahrenheit and converted. It must parse
            // as an integer here, so a value such as "71.5" makes parseInt throw.
            tvTemp.setText(String.format(Locale.US, "%d°",
                    UnitConverter.fahrenheitToCelcius(Integer.parseInt(condition.getTemp()))) + "c");
            tvWind.setText(PublicMethod.getSpannableString("", String.format(Locale.US, "%.1f km/h", UnitConverter.mphToKmh(Double.parseDouble(channel.getWind().getSpeed())))));
            tvPressure.setText(PublicMethod.getSpannableString("", String.format(Locale.US, "%s mb", channel.getAtmosphere().getPressure())));
            // The first figure converts visibility times 100 and the second converts the plain
            // value to two decimals. For a visibility of "6.2" these are milTokm(620) and
            // milTokm(6.2).
            tvVisibility.setText(PublicMethod.getSpannableString("", String.format(Locale.US, "%.0f  (%.2f km)", UnitConverter.milTokm(Float.parseFloat(channel.getAtmosphere().getVisibility()) * 100), UnitConverter.milTokm(Float.parseFloat(channel.getAtmosphere().getVisibility())))));
        } else if (FragmentCompass.untiMeasure.equals(Config.IMPERIAL)) {
            // Imperial: temperature and wind speed are shown as stored, with no conversion; only
            // pressure is converted, to three decimals.
            tvTemp.setText(String.format(Locale.US, "%s°", condition.getTemp()) + "F");
            tvWind.setText(PublicMethod.getSpannableString("", String.format(Locale.US, "%s mph", channel.getWind().getSpeed())));
            tvPressure.setText(PublicMethod.getSpannableString("", String.format(Locale.US, "%.3f in", UnitConverter.millibarsToPoundsPerInch(Double.parseDouble(channel.getAtmosphere().getPressure())))));
            // A visibility of "6.2" shows as "620  (6.2 mil)".
            tvVisibility.setText(PublicMethod.getSpannableString("", String.format(Locale.US, "%.0f  (%s mil)", Float.parseFloat(channel.getAtmosphere().getVisibility()) * 100, channel.getAtmosphere().getVisibility())));
        }
    }

    /**
     * Runs when the imUpdate icon is tapped, through the binding's debounced listener, and needs
     * both MainActivity flags. clickUpdate is set before the fix is requested. If there is no fix,
     * the flag stays set and the toast appears on the next visiable(true) instead.
     */
    @OnClick(R.id.imUpdate)
    void update() {
        if (!MainActivity.isGpsEnabled || !MainActivity.isNetworkEnabled)
            return;
        clickUpdate = true;
        gpsTracker = new GPSTracker(getActivity());
        if (gpsTracker.getLocation() != null) {
            visiable(true);
        }
    }

    /**
     * Same refresh as the button, for callers outside the fragment. It does not set the toast
     * flag, and it confirms the host is a MainActivity before reading that activity's flags.
     */
    public void clickUpdate() {
        if (getActivity() instanceof MainActivity) {
            if (!MainActivity.isGpsEnabled || !MainActivity.isNetworkEnabled)
                return;
            gpsTracker = new GPSTracker(getActivity());
            if (gpsTracker.getLocation() != null) {
                visiable(true);
            }
        }
    }

    /**
     * Only the GPS flag is checked here, not the network flag. With no fix, nothing is fetched and
     * the views keep their current text until another refresh.
     */
    private void initData() {
        if (!(getActivity() instanceof MainActivity))
            return;
        if (!MainActivity.isGpsEnabled)
            return;
        latLngCommon = new LatLngCommon(getActivity());
        gpsTracker = new GPSTracker(getActivity());
        // Cancel any task still running so that only the result for the newest fix reaches the
        // views.
        if (loadData != null) loadData.cancel(true);
        if (gpsTracker.getLocation() != null) {
            loadData = new LoadData(gpsTracker.getLocation());
            loadData.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Starts a fresh fetch when isRenderView is true; false does nothing. The toast shows when the
     * fetch starts, not when the data arrives. The tracker is rebuilt here even when the caller
     * has just made one, so the fix used is the one read here.
     */
    public void visiable(boolean isRenderView) {
        if (!(getActivity() instanceof MainActivity)) return;
        if (isRenderView) {
            if (clickUpdate) {
                Toast.makeText(getActivity(), getString(R.string.updated), Toast.LENGTH_SHORT).show();
                clickUpdate = false;
            }
            latLngCommon = new LatLngCommon(getActivity());
            // Cancelling before replacing stops an older, slower task from overwriting newer
            // results.
            if (loadData != null) loadData.cancel(true);
            gpsTracker = new GPSTracker(getActivity());
            if (gpsTracker.getLocation() != null) {
                loadData = new LoadData(gpsTracker.getLocation());
                loadData.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }

        }
    }


    /**
     * These classifiers compare the condition text using exact, case-sensitive equals, so any
     * other spelling or casing matches none of them. A null text throws a NullPointerException.
     */
    public static boolean isRain(Condition condition) {
        return (condition.getText().equals("Freezing Drizzle") || condition.getText().equals("Drizzle")
                || condition.getText().equals("Freezing Rain")
                || condition.getText().equals("Showers") || condition.getText().equals("Hail")
                || condition.getText().equals("Rain") || condition.getText().equals("Scattered Showers"));
    }

    public static boolean isCloud(Condition condition) {
        return (condition.getText().equals("Dust") || condition.getText().equals("Foggy")
                || condition.getText().equals("Haze") || condition.getText().equals("Cloudy")
                || condition.getText().equals("Mostly Cloudy") || condition.getText().equals("Partly Cloudy")
                || condition.getText().equals("Smoky"));
    }

    public static boolean isSun(Condition condition) {
        return (condition.getText().equals("Clear") || condition.getText().equals("Sunny")
                || condition.getText().equals("Mostly Sunny") || condition.getText().equals("Fair"));
    }

    public static boolean isSnow(Condition condition) {
        return (condition.getText().equals("Mixed Rain And Snow") || condition.getText().equals("Mixed Rain And Sleet")
                || condition.getText().equals("Snow") || condition.getText().equals("Rain And Snow")
                || condition.getText().equals("Mixed Snow And Sleet") || condition.getText().equals("Snow Flurries")
                || condition.getText().equals("Light Snow Showers") || condition.getText().equals("Blowing Snow")
                || condition.getText().equals("Heavy Snow") || condition.getText().equals("Snow Showers")
                || condition.getText().equals("Sleet"));
    }

    public static boolean isStorm(Condition condition) {
        return (condition.getText().equals("Tropical Storm") || condition.getText().equals("hurricane")
                || condition.getText().equals("Severe Thunderstorms"));
    }

    public static boolean isThunderShower(Condition condition) {
        return (condition.getText().equals("Scattered Thunderstorms") || condition.getText().equals("Isolated Thunderstorms")
                || condition.getText().equals("Thundershowers") || condition.getText().equals("Thunderstorms")
                || condition.getText().equals("Isolated Thundershowers"));
    }

    public static boolean isWind(Condition condition) {
        return (condition.getText().equals("Blustery") || condition.getText().equals("windy")
                || condition.getText().equals("Breezy") || condition.getText().equals("Cold"));
    }

    /**
     * The location passed in must be non-null. Each task keeps its own city and place, written
     * from the background thread.
     */
    public class LoadData extends AsyncTask<Void, Void, String> {
        private android.location.Location location;
        /**
         * city feeds the query link, while place is the label later shown in tvName.
         */
        private String city, place;

        public LoadData(android.location.Location location) {
            this.location = location;
        }

        @Override
        protected String doInBackground(Void... voids) {
            // Stays empty if the request fails before any line is read. A failure partway through
            // returns the lines read so far.
            String result = "";
            LatLng lng = new LatLng(location.getLatitude(), location.getLongitude());
            // Both name lookups run here on the worker thread, not the main thread.
            city = latLngCommon.getLocationName(lng);
            place = latLngCommon.getLocationName2(lng);
            // Spaces in the city name are replaced with the url_20 string resource before
            // API.QUERY builds the request link.
            String link = API.QUERY(city.replace(" ", getResources().getString(R.string.url_20)));
            HttpURLConnection connection = null;
            try {
                URL url = new URL(link);
                connection = (HttpURLConnection) url.openConnection();
                // A read that stalls for 6000 ms throws a timeout, which the catch below handles
                // like any other failure.
                connection.setReadTimeout(6000);
                InputStream in = connection.getInputStream();
                BufferedReader buff = new BufferedReader(new InputStreamReader(in));
                String line;
                // readLine strips line breaks, so the body is joined into a single line; JSON
                // parsing does not need them.
                while ((line = buff.readLine()) != null) {
                    result += line;
                }
                buff.close();
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Disconnect runs on success and on failure, releasing the connection.
                if (connection != null) {
                    connection.disconnect();
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            int temp = 0;
            Gson gson = new Gson();
            // Gson returns null for an empty body and throws on one that is not JSON, such as an
            // error page; either failed fetch leaves the previous values on screen.
            try {
                weather = gson.fromJson(s, Weather.class);
            } catch (JsonParseException e) {
                weather = null;
            }
            if (weather != null && weather.getQuery() != null) {
                query = weather.getQuery();
                result = query.getResult();
                if (result != null) {
                    channel = result.getChannel();
                    if (channel != null) {
                        item = channel.getItem();
                        // This is a local variable, so the fragment's location field is never
                        // assigned here.
                        Location location = channel.getLocation();
                        wind = channel.getWind();
                        atmosphere = channel.getAtmosphere();
                        astronomy = channel.getAstronomy();
                        // Views update only when item, location, wind, atmosphere, astronomy and
                        // condition are all present; otherwise the old text stays.
                        if (item != null && location != null && wind != null && atmosphere != null && astronomy != null) {
                            condition = item.getCondition();
                            if (condition != null) {
                                String lastBuildDate = channel.getLastBuildDate().toString();
                                tvDate.setText(lastBuildDate);
                                tvDateLocal.setText("Updated: " + lastBuildDate + " Local time");
                                // Celsius from Fahrenheit, truncated toward zero. For example,
                                // "71" gives (71 - 32) / 1.8 = 21.67, stored as 21.
                                temp = (int) ((Double.parseDouble(condition.getTemp()) - 32) / 1.8);
                                tvSunrise.setText(" " + astronomy.getSunrise().toString());
                                tvSunset.setText(" " + astronomy.getSunset().toString());
                                tvText.setText(condition.getText().toString());
                                // The speed text is shown as received; changedValue below applies
                                // the unit setting.
                                tvWind.setText(" " + wind.getSpeed().toString() + " mph");
                                tvDir.setText(" " + wind.getDirection().toString() + "°");
                                tvHumidity.setText(" " + atmosphere.getHumidity().toString() + "%");
                                // Posts the raw pressure string on the default EventBus, for any
                                // subscriber to that event type.
                                EventBus.getDefault().post(atmosphere.getPressure());
                                tvPressure.setText(" " + atmosphere.getPressure().toString() + " mb");
                                // Visibility times 1000, truncated. For example, "6.2" gives 6200.
                                // changedValue then rewrites this view in its own format.
                                int visi = (int) (Float.parseFloat(atmosphere.getVisibility().toString()) * 1000);
                                tvVisibility.setText(" " + visi + " (" + atmosphere.getVisibility().toString() + " mi)");
                                // tvName shows place, the second lookup, while the query used
                                // city.
                                tvName.setText(place);
                                tvTemp.setText(temp + "°c");

                                // All three backdrops are hidden first, so only the one picked
                                // below shows, and none shows for sunny, windy or unlisted
                                // conditions.
                                snowBackgroundView.setVisibility(View.GONE);
                                rainBackgroundView.setVisibility(View.GONE);
                                cloudBackgroundView.setVisibility(View.GONE);

                                // The first match wins. Thunder showers and storms reuse the rain
                                // backdrop.
                                if (isRain(condition)) {
                                    rainBackgroundView.setVisibility(View.VISIBLE);
                                } else if (isSnow(condition)) {
                                    snowBackgroundView.setVisibility(View.VISIBLE);
                                } else if (isCloud(condition)) {
                                    cloudBackgroundView.setVisibility(View.VISIBLE);
                                } else if (isThunderShower(condition)) {
                                    rainBackgroundView.setVisibility(View.VISIBLE);
                                } else if (isStorm(condition)) {
                                    rainBackgroundView.setVisibility(View.VISIBLE);
                                }
                                // Runs last so the unit setting overrides the Celsius and mph text
                                // written above.
                                changedValue();
                            }
                        }

                    }
                }
            }
        }
    }

}
