/*
 * Drives a compass screen. It binds its views, registers for EventBus String events (pressure) and
 * for the orientation, accelerometer and magnetometer sensors, and creates a CompassMap, passing
 * itself as the CompassMap.EditText callback. changeCoordinate turns each azimuth into heading
 * text, updates the map fragment, and feeds drawArc, which sizes the CustomArc from a locked start
 * heading. Only accelerometer events are handled: they are low-pass filtered into a bubble-level
 * offset that is animated on imGyroscope and mirrored to the map fragment. Location readouts come
 * from GPSTracker and are shown in the unit held in the static untiMeasure, which click sets and
 * both fillData and updateFressure read.
 */
package com.pribenor.digitalcompass.findgps.free.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.RectF;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pribenor.digitalcompass.findgps.free.R;
import com.pribenor.digitalcompass.findgps.free.activity.MainActivity;
import com.pribenor.digitalcompass.findgps.free.common.CompassMap;
import com.pribenor.digitalcompass.findgps.free.common.GPSTracker;
import com.pribenor.digitalcompass.findgps.free.common.LatLngCommon;
import com.pribenor.digitalcompass.findgps.free.common.UnitConverter;
import com.pribenor.digitalcompass.findgps.free.custom.CustomArc;
import com.pribenor.digitalcompass.findgps.free.utils.Config;
import com.pribenor.digitalcompass.findgps.free.utils.PublicMethod;
import com.google.android.gms.maps.model.LatLng;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FragmentCompass extends Fragment implements CompassMap.EditText, SensorEventListener {
    @BindView(R.id.tvNumDirection)
    TextView tvNumDirection;
    @BindView(R.id.imDraw)
    ImageView imDraw;
    @BindView(R.id.imCompass)
    ImageView imCompass;
    @BindView(R.id.arc)
    CustomArc customArc;
    @BindView(R.id.rl)
    RelativeLayout rl;

    @BindView(R.id.tvLat)
    TextView tvLat;
    @BindView(R.id.tvLon)
    TextView tvLon;
    @BindView(R.id.tvGPSAccur)
    TextView tvGPSAccur;
    @BindView(R.id.tvLocalName)
    TextView tvLocalName;
    @BindView(R.id.tvSpeed)
    TextView tvSpeed;
    @BindView(R.id.tvAltitude)
    TextView tvAltitude;
    @BindView(R.id.tvFressure)
    TextView tvFressure;
    @BindView(R.id.tvDensity)
    TextView tvDensity;


    @BindView(R.id.tvMetric)
    TextView tvMetric;
    @BindView(R.id.tvImperial)
    TextView tvImperial;
    @BindView(R.id.tvMangetic)
    TextView tvMangetic;
    @BindView(R.id.tvTrue)
    TextView tvTrue;
    @BindView(R.id.tvDirection)
    TextView tvDirection;
    @BindView(R.id.tvStartAngle)
    TextView tvStartAngle;
    @BindView(R.id.loTextRotate)
    View loTextRotate;
    @BindView(R.id.tvCourse)
    TextView tvCourse;
    @BindView(R.id.tvMangeticField)
    TextView tvMangeticField;
    @BindView(R.id.loBundle)
    View loBundle;
    @BindView(R.id.imGyroscope)
    ImageView imGyroscope;
    @BindView(R.id.imFilter)
    ImageView imFilter;
    @BindView(R.id.imChangeBg)
    ImageView imChangeBg;

    // arr background
    private int[] arrBg = {R.drawable.bg_gradient_black,R.drawable.bg_gradient_blue,R.drawable.bg_gradient_green};




    private CompassMap compassMap;
    private SensorManager sensorManager;
    private Sensor orientation;
    private Sensor accelerometer;
    private Sensor magnetometer;

    private GPSTracker gpsTracker;
    /**
     * Static, so it is shared by every instance and outlives any one fragment. Holds Config.METRIC
     * or Config.IMPERIAL once initData runs; with any other value the unit-dependent branches do
     * nothing.
     */
    public static String untiMeasure = "";

    private Location location;
    /**
     * Set by imUpdate, so the next visiable call shows the "updated" toast once and then clears
     * the flag.
     */
    private boolean clickUpdate;
    /**
     * Heading in degrees where the arc starts. It follows the azimuth while check is false and is
     * frozen while drawing is on.
     */
    private float startAngle;
    /**
     * Signed turn from startAngle to the current azimuth, kept roughly within -180..180 by
     * drawArc.
     */
    private float drawAngle;
    /**
     * Smoothing factor for lowPass: each filtered value moves 30% of the way toward the new
     * reading.
     */
    private float BETA = 0.3f;
    /**
     * The start pair holds the last animated end offset in pixels, so each bubble animation begins
     * where the previous one stopped.
     */
    private double startInclinationX, startInclinationY, currentInclinationX, currentInclinationY;
    /**
     * Null until the first accelerometer event. From then on it is the same array, smoothed in
     * place by lowPass.
     */
    private float[] mGravity;


    private MainActivity mainActivity;
    private double altitude;
    private String mageticTrue = "";
    /**
     * True while drawing mode is on, which freezes startAngle.
     */
    private boolean check = false;
    /**
     * Last pressure parsed, in mbar. It stays 0 until the first event and is reused by fillData
     * when the unit changes.
     */
    private double fressureValue = 0;

    public ImageView getImCompass() {
        return imCompass;
    }

    public CompassMap getCompassMap() {
        return compassMap;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frm_compass, container, false);
        mainActivity = (MainActivity) getActivity();
        // Views must be bound before initView and initData, because initData calls click, which
        // touches bound views.
        ButterKnife.bind(this, view);
        // EventBus sends events by type, so any String posted to the default bus reaches
        // updateFressure.
        EventBus.getDefault().register(this);
        initView(view);
        initData();
        return view;
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        sensorManager.unregisterListener(this);
        // compassMap is also removed here as a sensor listener, which stops its callbacks once the
        // views are gone.
        sensorManager.unregisterListener(compassMap);
        super.onDestroyView();
    }

    @Subscribe
    public void updateFressure(String fressure) {
        if (fressure != null && !fressure.equals("")) {
            tvFressure.setVisibility(View.VISIBLE);
            double press = Double.parseDouble(fressure);
            fressureValue = press;
            if (untiMeasure.equals(Config.METRIC)) {
                tvFressure.setText(press + " mbar");
            } else if (untiMeasure.equals(Config.IMPERIAL)) {
                String b = String.format(Locale.US, "%.3f", UnitConverter.millibarsToPoundsPerInch(press));
                tvFressure.setText(b + " in");
            }
        } else {
            tvFressure.setVisibility(View.INVISIBLE);
        }
    }

    private void initView(View view) {
        compassMap = new CompassMap(getActivity(), this);
        compassMap.arrowView = imCompass;
        compassMap.loTvAzumi = loTextRotate;
    }

    public void initData() {
        // On the first run nothing is stored, so METRIC is saved. click(tvMetric) then saves it
        // again, sets the highlight, calls changeValue and may read GPS.
        if (PublicMethod.getSetting(getActivity(), Config.UNIT_MEASURE) == null || PublicMethod.getSetting(getActivity(), Config.UNIT_MEASURE).equals("")) {
            PublicMethod.saveSettings(getActivity(), Config.UNIT_MEASURE, Config.METRIC);
            untiMeasure = Config.METRIC;
            click(tvMetric);
        } else {
            untiMeasure = PublicMethod.getSetting(getActivity(), Config.UNIT_MEASURE);
            if (untiMeasure.equals(Config.METRIC)) {
                click(tvMetric);
            } else {
                click(tvImperial);
            }
        }
        // The magnetic/true choice only changes which label is highlighted. mageticTrue is
        // assigned only when a value was already stored.
        if (PublicMethod.getSetting(getActivity(), "mangetic") == null || PublicMethod.getSetting(getActivity(), "mangetic").equals("")) {
            PublicMethod.saveSettings(getActivity(), "mangetic", "mangetic");
            click(tvMangetic);
        } else {
            mageticTrue = PublicMethod.getSetting(getActivity(), "mangetic");
            if (mageticTrue.equals("mangetic")) {
                click(tvMangetic);
            } else {
                click(tvTrue);
            }
        }

        sensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
        orientation = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        // All three sensors are registered, but onSensorChanged acts on accelerometer events only.
        sensorManager.registerListener(this, orientation, SensorManager.SENSOR_DELAY_GAME);
        sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
        sensorManager.registerListener(this, magnetometer, SensorManager.SENSOR_DELAY_GAME);
        // Started after the sensor setup. compassMap already holds the arrow and label views from
        // initView.
        compassMap.start();
        if (getActivity() instanceof MainActivity) {
            mainActivity.askPerLocation();
        }
    }

    public void visiable(boolean visiable) {
        if (getActivity() instanceof MainActivity) {
            // The pending toast is shown and cleared whether the call shows or hides the fields.
            if (clickUpdate) {
                Toast.makeText(getActivity(), getString(R.string.updated), Toast.LENGTH_SHORT).show();
                clickUpdate = false;
            }
            if (visiable) {
                tvLat.setVisibility(View.VISIBLE);
                tvLon.setVisibility(View.VISIBLE);
                tvCourse.setVisibility(View.VISIBLE);
                tvDensity.setVisibility(View.VISIBLE);
                tvGPSAccur.setVisibility(View.VISIBLE);
                tvLocalName.setVisibility(View.VISIBLE);
                // A new GPSTracker is made on each call, and fields are filled only when it
                // already has a location.
                gpsTracker = new GPSTracker(getActivity());
                if (gpsTracker.getLocation() != null) {
                    fillData(gpsTracker.getLocation());
                }
            } else {
                tvLat.setVisibility(View.INVISIBLE);
                tvLon.setVisibility(View.INVISIBLE);
                tvCourse.setVisibility(View.INVISIBLE);
                tvDensity.setVisibility(View.INVISIBLE);
                tvGPSAccur.setVisibility(View.INVISIBLE);
                tvLocalName.setVisibility(View.INVISIBLE);
            }
        }

    }

    public void fillData(Location location) {
        // Index 0 is shown as latitude and index 1 as longitude.
        String[] arrLatLon = PublicMethod.getFormattedLocationInDegree(location.getLatitude(), location.getLongitude());
        tvLat.setText(arrLatLon[0]);
        tvLon.setText(arrLatLon[1]);
        LatLngCommon latLngCommon = new LatLngCommon(getActivity());
        tvLocalName.setSelected(true);
        tvLocalName.setText(latLngCommon.getLocationName(new LatLng(location.getLatitude(), location.getLongitude())));

        tvCourse.setText(String.format(Locale.US, " %.1f°", location.getBearing()));

        altitude = location.getAltitude();
        String density = getString(R.string.IN_NORM);
        // Altitude is in metres. Below 3300 it reads normal, from 3300 to 5499 LOW, and from 5500
        // up VERY_LOW; for example, 4000 reads LOW.
        if (altitude >= 3300)
            density = getString(R.string.LOW);
        if (altitude >= 5500)
            density = getString(R.string.VERY_LOW);
        tvDensity.setText(density);

        float speed = location.getSpeed();

        float precision = location.getAccuracy();

        if (untiMeasure.equals(Config.METRIC)) {
            tvGPSAccur.setText(PublicMethod.getSpannableString(String.format(Locale.US, "+/- %.1f", precision), "METER"));
            tvSpeed.setText(PublicMethod.getSpannableString(String.format(Locale.US, "%.1f", UnitConverter.mpsToKmh(speed)), "KM/H"));
            // Location reports 0 when it has no altitude, so 0 is skipped and the label keeps its
            // previous text.
            if (altitude != 0)
                tvAltitude.setText(PublicMethod.getSpannableString(((int) altitude + ""), "M"));
            // Uses the last EventBus pressure, so it shows 0.0 mbar before any pressure event.
            tvFressure.setText(fressureValue + " mbar");
        } else if (untiMeasure.equals(Config.IMPERIAL)) {
            tvGPSAccur.setText(PublicMethod.getSpannableString(String.format(Locale.US, "+/- %.1f", UnitConverter.meterToFeet(precision)), "FEET"));
            tvSpeed.setText(PublicMethod.getSpannableString(String.format(Locale.US, "%.1f", UnitConverter.mpsToMph(speed)), "MPH"));
            if (altitude != 0)
                tvAltitude.setText(PublicMethod.getSpannableString(((int) UnitConverter.meterToFeet(altitude) + ""), "FT"));
            String b = String.format(Locale.US, "%.3f", UnitConverter.millibarsToPoundsPerInch(fressureValue));
            tvFressure.setText(b + " in");
        }
    }

    public void clickUpdate() {
        if (getActivity() instanceof MainActivity) {
            // Both provider flags must be set. MainActivity.updated is reset only when a location
            // is actually available.
            if (MainActivity.isGpsEnabled && MainActivity.isNetworkEnabled) {
                gpsTracker = new GPSTracker(getActivity());
                if (gpsTracker.getLocation() != null) {
                    MainActivity.updated = false;
                    visiable(true);
                }
            }
        }
    }

    @OnClick({R.id.tvMetric, R.id.tvImperial, R.id.imUpdate, R.id.tvTrue, R.id.tvMangetic, R.id.imDraw, R.id.imChangeBg, R.id.imRate})
    void click(View view) {
        switch (view.getId()) {
            case R.id.tvMetric:
                untiMeasure = Config.METRIC;
                PublicMethod.saveSettings(getActivity(), Config.UNIT_MEASURE, Config.METRIC);
                tvMetric.setTextColor(getResources().getColor(R.color.colorWhite));
                tvImperial.setTextColor(getResources().getColor(R.color.colorText));
                // The unit change is reported to MainActivity before any location refresh.
                mainActivity.changeValue();
                if (MainActivity.isGpsEnabled && MainActivity.isNetworkEnabled) {
                    gpsTracker = new GPSTracker(getActivity());
                    if (gpsTracker.getLocation() != null) {
                        visiable(true);
                    }
                }
                break;

            case R.id.tvImperial:
                untiMeasure = Config.IMPERIAL;
                PublicMethod.saveSettings(getActivity(), Config.UNIT_MEASURE, Config.IMPERIAL);
                tvImperial.setTextColor(getResources().getColor(R.color.colorWhite));
                tvMetric.setTextColor(getResources().getColor(R.color.colorText));
                mainActivity.changeValue();
                if (MainActivity.isGpsEnabled && MainActivity.isNetworkEnabled) {
                    gpsTracker = new GPSTracker(getActivity());
                    if (gpsTracker.getLocation() != null) {
                        visiable(true);
                    }
                }
                break;

            case R.id.tvMangetic:
                PublicMethod.saveSettings(getActivity(), "mangetic", "mangetic");
                tvMangetic.setTextColor(getResources().getColor(R.color.colorWhite));
                tvTrue.setTextColor(getResources().getColor(R.color.colorText));
                break;

            case R.id.tvTrue:
                PublicMethod.saveSettings(getActivity(), "mangetic", "true");
                tvTrue.setTextColor(getResources().getColor(R.color.colorWhite));
                tvMangetic.setTextColor(getResources().getColor(R.color.colorText));
                break;

            case R.id.imUpdate:
                if (MainActivity.isGpsEnabled && MainActivity.isNetworkEnabled) {
                    gpsTracker = new GPSTracker(getActivity());
                    clickUpdate = true;
                    if (gpsTracker.getLocation() != null) {
                        visiable(true);
                    }
                }
                break;

            case R.id.imDraw:
                // The arc's own start angle is replaced with 0 at the next drawArc, which passes 0
                // to initArc.
                customArc.setStartAngle(startAngle);
                if (!check) {
                    customArc.setVisibility(View.VISIBLE);
                    check = true;
                    // Turning drawing on locks startAngle to the current heading and rotates its
                    // label to match; the arc then measures the turn from this heading.
                    startAngle = compassMap.getAzimuth();
                    imDraw.setImageResource(R.drawable.ic_draw_on);
                    loTextRotate.setRotation((int) startAngle);
                    tvStartAngle.setText((int) startAngle + "");
                    loTextRotate.setVisibility(View.VISIBLE);
                } else {
                    tvStartAngle.setText("");
                    loTextRotate.setVisibility(View.INVISIBLE);
                    customArc.setVisibility(View.INVISIBLE);
                    imDraw.setImageResource(R.drawable.ic_draw_off);
                    check = false;
                    // Once this is reset to 0, the next changeCoordinate sets startAngle back to
                    // the live azimuth because check is false.
                    startAngle = 0;
                }
                break;
            case R.id.imChangeBg:
                // The value is compared with equals, so the stored setting must be non-null here.
                String selectedBackground = PublicMethod.getSetting(getActivity(),"select background");
                // Cycles black, blue, green, then black again. The stored string is the decimal
                // form of the arrBg entry shown, so any other value restarts at the first
                // background.
                if(selectedBackground.equals("" + arrBg[0])){
                    mainActivity.setBackground(arrBg[1]);
                    PublicMethod.saveSettings(getActivity(),"select background","" + arrBg[1]);
                }
                else if(selectedBackground.equals("" + arrBg[1])){
                    mainActivity.setBackground(arrBg[2]);
                    PublicMethod.saveSettings(getActivity(),"select background","" + arrBg[2]);
                }
                else {
                    mainActivity.setBackground(arrBg[0]);
                    PublicMethod.saveSettings(getActivity(),"select background","" + arrBg[0]);
                }
                break;
            case R.id.imRate:
                String myAppPackage = getActivity().getPackageName();
                // The market: scheme opens the store listing for this app's own package name.
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id="+myAppPackage));
                startActivity(intent);
                break;
        }
    }

    @Override
    public void changeCoordinate(float azimuth) {
        // The integer cast truncates, so 67.9 is shown as 67.
        tvNumDirection.setText((int) azimuth + "");

        // Eight 45° sectors, with north wrapping across 0. For example, 350 gives °N, 100 gives
        // °E and 67.5 gives °NE, as its shown number 67 does.
        if ((azimuth >= 0 && azimuth < 23) || (azimuth <= 360 && azimuth > 337)) {
            tvDirection.setText("°N");
        } else if (azimuth >= 293 && azimuth <= 337) {
            tvDirection.setText("°NW");
        } else if (azimuth >= 248 && azimuth < 293) {
            tvDirection.setText("°W");
        } else if (azimuth >= 203 && azimuth < 248) {
            tvDirection.setText("°SW");
        } else if (azimuth >= 158 && azimuth < 203) {
            tvDirection.setText("°S");
        } else if (azimuth >= 113 && azimuth < 158) {
            tvDirection.setText("°SE");
        } else if (azimuth >= 68 && azimuth < 113) {
            tvDirection.setText("°E");
        } else if (azimuth >= 23 && azimuth < 68) {
            tvDirection.setText("°NE");
        }
        if (mainActivity.getFragmentMap() != null) {
            mainActivity.getFragmentMap().updateHeading(azimuth);
            // The combined text, for example "350 °N", is sent only when both labels have text.
            if (!"".equals(tvNumDirection.getText()) && !"".equals(tvDirection.getText()))
                mainActivity.getFragmentMap().updateDirection(tvNumDirection.getText() + " " + tvDirection.getText());
        }
        if (!check) {
            // While drawing is off, the start follows the heading, so drawAngle is 0 and the arc
            // is empty.
            startAngle = azimuth;
        }
        drawArc();

        // Example: start 10 and azimuth 40 rotate the label 30° so that it stays on the locked
        // heading.
        tvStartAngle.setRotation(azimuth - startAngle);
    }

    @Override
    public void updateRoll(double pitch, double roll) {

    }

    @Override
    public void updateMagnetich(double field) {
        tvMangeticField.setText(Math.round(field) + "μT");
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        switch (sensorEvent.sensor.getType()) {
            case Sensor.TYPE_ACCELEROMETER:
                // Cloning keeps the filter's state separate from the event's value array.
                mGravity = lowPass(sensorEvent.values.clone(), mGravity, BETA);
                getInclinations();
                double[] coordinateStart = new double[]{startInclinationX, startInclinationY};
                // Offsets are negated so the bubble moves away from the low side of the tilt.
                double[] coordinateEnd = new double[]{-currentInclinationX, -currentInclinationY};
                // Each step runs for 210 ms. The end offset becomes the next start, so the steps
                // join up.
                animate(imGyroscope, coordinateStart, coordinateEnd, 210);
                startInclinationX = -currentInclinationX;
                startInclinationY = -currentInclinationY;
                if (mainActivity.getFragmentMap() != null) {
                    mainActivity.getFragmentMap().drawSesor(coordinateStart, coordinateEnd, 210);
                }

                break;
        }
    }

    public void drawArc() {
        RectF rectF = new RectF();
        // getX and getY place rl in its parent's coordinates. CustomArc.onDraw overwrites these
        // edges anyway, so only the angles take effect.
        rectF.left = rl.getX();
        rectF.top = rl.getY();
        rectF.right = rl.getWidth() + rl.getX();
        rectF.bottom = rl.getHeight() + rl.getY();
        // Gives the signed shortest turn. Start 350 and azimuth 10: -(350-10) = -340, and since 10
        // < 170, adding 360 gives 20. Start 10 and azimuth 350: 340, and since 350 > 190,
        // -(360-340) gives -20.
        if (startAngle > 180) {
            drawAngle = -(startAngle - compassMap.getAzimuth());
            if (compassMap.getAzimuth() < startAngle - 180) {
                drawAngle += 360;
            }
        } else {
            drawAngle = compassMap.getAzimuth() - startAngle;
            if (compassMap.getAzimuth() > startAngle + 180) {
                drawAngle = -(360 - drawAngle);
            }
        }
        // The sweep is negated and starts at 0, so a positive drawAngle draws counter-clockwise
        // from 3 o'clock.
        customArc.initArc(rectF, 0, -drawAngle);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }

    /**
     * Exponential smoothing: with output 9.0, input 10.0 and alpha 0.3, the result is 9.3. On the
     * first call it returns the input array itself, which becomes the stored state.
     */
    protected float[] lowPass(float[] input, float[] output, float alpha) {
        if (output == null) {
            return input;
        }
        for (int i = 0; i < input.length; i++) {
            output[i] = output[i] + alpha * (input[i] - output[i]);
        }
        return output;
    }

    private void getInclinations() {
        // Dividing by the length turns gravity into a unit vector, so each axis lies in -1..1
        // whatever the strength of the reading.
        double norm_Of_g = Math.sqrt(mGravity[0] * mGravity[0] + mGravity[1] * mGravity[1] + mGravity[2] * mGravity[2]);
        double[] normalized_gravity = new double[3];
        normalized_gravity[0] = mGravity[0] / norm_Of_g;
        normalized_gravity[1] = mGravity[1] / norm_Of_g;
        normalized_gravity[2] = mGravity[2] / norm_Of_g;
        currentInclinationX = -Math.toDegrees(Math.asin(normalized_gravity[0]));
        currentInclinationY = Math.toDegrees(Math.asin(normalized_gravity[1]));
        // Maximum bubble travel in pixels: half the bundle width minus half the bubble width, with
        // integer division. Example: 300 and 60 give 150 - 30 = 120.
        double sizeInclination = loBundle.getWidth() / 2 - imGyroscope.getWidth() / 2;

        // A normalized x of 0.5 with travel 120 gives -60, which onSensorChanged negates to an end
        // offset of +60.
        currentInclinationX = -normalized_gravity[0] * sizeInclination;
        currentInclinationY = normalized_gravity[1] * sizeInclination;
    }

    public static void animate(View rl, double[] coordinateStart, double[] coordinateEnd, int animationDuration) {
        try {
            // Offsets are relative to the view's layout position. fillAfter keeps the view at the
            // end offset, and any exception is swallowed.
            TranslateAnimation animFromSide = new TranslateAnimation((float) coordinateStart[0], (float) coordinateEnd[0], (float) coordinateStart[1], (float) coordinateEnd[1]);
            animFromSide.setDuration(animationDuration);
            animFromSide.setFillEnabled(true);
            animFromSide.setFillAfter(true);
            rl.startAnimation(animFromSide);
        } catch (Exception e) {
        }
    }
}
