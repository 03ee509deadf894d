/*
 * Readings from both sensors arrive in onSensorChanged. Each event stores the newest vector of its
 * kind. Once both vectors exist and a rotation matrix can be built, the heading is computed again.
 * A magnetometer event also reports the field magnitude, before any heading is computed. arrowView
 * must be set before start, because every computed reading rotates it. On the true-north path,
 * each event reads the setting and asks GPSTracker for the last fix.
 */
package com.pribenor.digitalcompass.findgps.free.common;

import android.content.Context;
import android.hardware.GeomagneticField;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.view.View;

import com.pribenor.digitalcompass.findgps.free.utils.PublicMethod;

/**
 * Heading from the accelerometer and the magnetometer. Each reading turns arrowView so that its
 * top points north and reports the azimuth (0 to 360, clockwise from north), pitch and roll and
 * the field strength to the EditText callbacks. With the "mangetic" setting at "true" the azimuth
 * is taken from true north, adding the declination at the last fix.
 */
public class CompassMap implements SensorEventListener {

    /**
     * changeCoordinate receives the azimuth in degrees, updateRoll receives pitch and roll in
     * degrees, and updateMagnetich receives the field magnitude in the sensor's microtesla.
     */
    public interface EditText {
        void changeCoordinate(float azimuth);

        void updateRoll(double pitch, double roll);

        void updateMagnetich(double field);
    }

    /**
     * Rotated on every computed reading; MainActivity swaps it between the compass and map dials
     * when the page changes.
     */
    public View arrowView;
    public View loTvAzumi;

    private final Context context;
    private final EditText editText;
    private final SensorManager sensorManager;
    private float[] gravity;
    private float[] geomagnetic;
    /**
     * Last computed azimuth; it is 0 until a reading has both vectors.
     */
    private float azimuth;

    public CompassMap(Context context, EditText editText) {
        this.context = context;
        this.editText = editText;
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    /**
     * Both sensors feed this one listener, and the sensor type of each event decides which array
     * it refreshes.
     */
    public void start() {
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD), SensorManager.SENSOR_DELAY_GAME);
    }

    public float getAzimuth() {
        return azimuth;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            // Copied, because the framework may reuse the event's values array for later events.
            gravity = event.values.clone();
        } else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            geomagnetic = event.values.clone();
            // Magnitude as the square root of the sum of squares: (30, 40, 0) gives 50.
            editText.updateMagnetich(Math.sqrt(geomagnetic[0] * geomagnetic[0] + geomagnetic[1] * geomagnetic[1] + geomagnetic[2] * geomagnetic[2]));
        }
        float[] rotation = new float[9];
        // No heading is reported until both vectors exist, or while the matrix can't be built, as
        // in free fall.
        if (gravity == null || geomagnetic == null || !SensorManager.getRotationMatrix(rotation, null, gravity, geomagnetic))
            return;
        float[] orientation = SensorManager.getOrientation(rotation, new float[3]);
        // orientation[0] is the azimuth in radians from -π to π, so heading starts between -180
        // and 180.
        float heading = (float) Math.toDegrees(orientation[0]);
        if ("true".equals(PublicMethod.getSetting(context, "mangetic"))) {
            Location fix = new GPSTracker(context).getLocation();
            if (fix != null)
                heading += new GeomagneticField((float) fix.getLatitude(), (float) fix.getLongitude(),
                        (float) fix.getAltitude(), fix.getTime()).getDeclination();
        }
        // Adding 360 before the modulo moves negatives into range: -90 becomes 270, and 10 stays
        // 10.
        azimuth = (heading + 360) % 360;
        // Rotated by the negative azimuth so that the dial's north stays north: heading 100 gives
        // a rotation of -100.
        arrowView.setRotation(-azimuth);
        editText.changeCoordinate(azimuth);
        editText.updateRoll(Math.toDegrees(orientation[1]), Math.toDegrees(orientation[2]));
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
