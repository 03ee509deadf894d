/*
 * Shared setup and helpers for the Robolectric tests, and a test of its own that saves
 * screenshots. host() fills the application's shadows (permissions, location providers and fix,
 * sensors, geocoder addresses), starts one HostServer per JVM and points the API URL properties at
 * it. It runs before any MainActivity is built. launch() then builds and resumes the activity,
 * sends a heading, and advances the main looper by one second. The other helpers send sensor
 * events, read views, tap, and poll the main looper. All this state is static or lives in the
 * application's system services, so each test inherits what the previous calls set.
 */
package com.pribenor.digitalcompass.findgps.free;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.pribenor.digitalcompass.findgps.free.activity.MainActivity;
import com.pribenor.digitalcompass.findgps.free.api.API;

import host.HostServer;
import host.ShadowHostGeocoder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/**
 * The app's start in its host, Robolectric: `mvn test -Dtest=StartApp`. It does the host's part
 * (the stand-in server with Hanoi's weather, location permission, GPS and network with a fix in
 * Hanoi, an accelerometer and a magnetometer with a reading, the geocoder's addresses), launches
 * MainActivity and writes each screen to target/screens/. Tests reuse launch().
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h720dp")
public class StartApp {
    /**
     * Hanoi's fix, reused by tests as the expected camera target and the start of each route.
     */
    public static final double LAT = 21.0285;
    public static final double LON = 105.8542;
    /**
     * The weather body that the server returns for the "Hanoi" observation.
     */
    public static final String HANOI_WEATHER = "{\"lastBuildDate\": \"Thu, 17 Dec 2026 09:00 AM ICT\","
            + " \"location\": {\"city\": \"Hanoi\"}, \"item\": {\"condition\": {\"temp\": \"77\", \"text\": \"Partly Cloudy\"}},"
            + " \"wind\": {\"speed\": \"10\", \"direction\": \"90\"},"
            + " \"atmosphere\": {\"humidity\": \"70\", \"pressure\": \"1012\", \"visibility\": \"6.2\"},"
            + " \"astronomy\": {\"sunrise\": \"6:30 am\", \"sunset\": \"5:20 pm\"}}";
    /**
     * Static so that one server serves every test in the JVM. It is created on the first host()
     * call.
     */
    public static HostServer server;

    public static ActivityController<MainActivity> launch() throws IOException {
        host();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // A 45° heading, so the compass shows "45" straight after launch.
        sendReading(new float[]{0, 0, 9.81f}, 45);
        // the map centres on the fix a second after it is ready
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return controller;
    }

    /** The host's part, up to launching MainActivity. */
    public static void host() throws IOException {
        // The server is created only once and is then reused, with its observation and URLs set
        // again on every call.
        if (server == null)
            server = new HostServer();
        server.putObservation("Hanoi", HANOI_WEATHER);
        // Both API URLs point at the same server, which answers directions and weather requests
        // alike.
        System.setProperty(API.DIRECTIONS_URL, server.url());
        System.setProperty(API.WEATHER_URL, server.url());

        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locationManager = app.getSystemService(LocationManager.class);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // The altitude of 12 completes the fix that the compass and map screens read.
        setFix(LAT, LON, 12);

        SensorManager sensorManager = app.getSystemService(SensorManager.class);
        // Both sensors must be registered so that getDefaultSensor in send() finds them.
        shadowOf(sensorManager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        shadowOf(sensorManager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD));

        // These three addresses feed search, autocomplete and place names. All three match the
        // prefix "Ha".
        List<Address> addresses = new ArrayList<>();
        addresses.add(address("Hanoi", "Hoan Kiem, Hanoi, Vietnam", LAT, LON));
        addresses.add(address("Ha Long", "Bai Chay, Ha Long, Vietnam", 20.9517, 107.0800));
        addresses.add(address("Hai Phong", "Le Chan, Hai Phong, Vietnam", 20.8449, 106.6881));
        ShadowHostGeocoder.setAddresses(addresses);
    }

    /** The GPS fix that the device reports from now on. */
    public static void setFix(double latitude, double longitude, double altitude) {
        LocationManager locationManager = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        // Only the GPS provider gets a last-known location, and the network provider has none.
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(latitude, longitude, altitude));
    }

    public static Location fix(double latitude, double longitude, double altitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAltitude(altitude);
        // An accuracy of 4 m, a speed of 2.5 m/s and a bearing of 90° give the screens non-zero
        // values to show.
        location.setAccuracy(4);
        location.setSpeed(2.5f);
        location.setBearing(90);
        // The fix is stamped with the current time, so it counts as fresh.
        location.setTime(System.currentTimeMillis());
        return location;
    }

    public static Address address(String city, String line, double latitude, double longitude) {
        // Locale.US fixes the address's locale whatever the host's default is.
        Address address = new Address(Locale.US);
        address.setLocality(city);
        address.setAddressLine(0, line);
        address.setLatitude(latitude);
        address.setLongitude(longitude);
        return address;
    }

    /** An accelerometer reading, then a horizontal field of 30 μT (and 40 μT down) seen at a heading. */
    public static void sendReading(float[] gravity, double heading) {
        send(Sensor.TYPE_ACCELEROMETER, gravity);
        double radians = Math.toRadians(heading);
        // At heading h the field is (−30 sin h, 30 cos h, −40). For 45° that is about (−21.21,
        // 21.21, −40), and for 100° about (−29.54, −5.21, −40).
        send(Sensor.TYPE_MAGNETIC_FIELD, new float[]{(float) (-30 * Math.sin(radians)), (float) (30 * Math.cos(radians)), -40});
    }

    private static void send(int type, float[] values) {
        SensorManager sensorManager = RuntimeEnvironment.getApplication().getSystemService(SensorManager.class);
        // The event goes to every listener registered for that sensor, stamped with the current
        // elapsed-realtime nanoseconds.
        shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensorManager.getDefaultSensor(type)).setValues(values)
                .setTimestamp(SystemClock.elapsedRealtimeNanos()).build());
    }

    /** The view of screen 0 (compass), 1 (map) or 2 (weather). */
    public static View screen(MainActivity activity, int index) {
        // Indexes follow the order in which the fragment manager holds them. An index past 2
        // throws.
        return activity.getSupportFragmentManager().getFragments().get(index).getView();
    }

    public static String text(View screen, int id) {
        // The view must be a TextView, or the cast fails.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** A tap, then the idle that lets ButterKnife take the next one. */
    public static void tap(View view) {
        view.performClick();
        idle();
    }

    public static void idle() {
        // This runs every task now due on the main looper. It does not advance the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until done, for at most ten seconds. */
    public static boolean waitFor(BooleanSupplier done) throws InterruptedException {
        // The limit is wall-clock time, because the awaited work also runs on background threads.
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            idle();
            // The looper is idled before each check so that results posted from other threads are
            // handled first.
            if (done.getAsBoolean())
                return true;
            // On timeout the method returns false rather than throwing, so callers wrap it in
            // assertTrue.
            Thread.sleep(20);
        }
        return false;
    }

    @Test
    public void start() throws Exception {
        MainActivity activity = launch().get();
        // the weather has come, and the clock has ticked
        waitFor(() -> ((TextView) activity.findViewById(R.id.tv_temp)).length() > 0);
        // The 1.2 s wait covers one clock tick, so the map shows a running time.
        Thread.sleep(1200);
        idle();
        ViewPager pager = activity.findViewById(R.id.viewPager);
        String[] names = {"compass", "map", "weather"};
        File dir = new File("target/screens");
        dir.mkdirs();
        for (int i = 0; i < names.length; i++) {
            // Switching pages without smooth scrolling shows each page at once for the capture.
            pager.setCurrentItem(i, false);
            idle();
            View decor = activity.getWindow().getDecorView();
            // The whole decor view is captured at its laid-out size, which the w400dp-h720dp
            // qualifier sets.
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            try (OutputStream out = new FileOutputStream(new File(dir, names[i] + ".png"))) {
                // PNG is lossless, so the quality of 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("wrote " + new File(dir, names[i] + ".png"));
        }
    }
}
