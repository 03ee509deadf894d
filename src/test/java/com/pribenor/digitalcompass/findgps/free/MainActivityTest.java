/*
 * Robolectric tests of MainActivity's lifecycle: the three screens it builds, what happens to the
 * map's clock thread and the weather fetch when the activity is recreated, and how a granted
 * location permission refreshes the screens. The first two tests start from StartApp.launch(),
 * which prepares the host and sends a heading of 45°. The permission test runs StartApp.host() and
 * then denies location, so the activity begins without it.
 */
package com.pribenor.digitalcompass.findgps.free;

import static com.pribenor.digitalcompass.findgps.free.StartApp.screen;
import static com.pribenor.digitalcompass.findgps.free.StartApp.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.pribenor.digitalcompass.findgps.free.activity.MainActivity;
import com.pribenor.digitalcompass.findgps.free.fragment.FragmentCompass;
import com.pribenor.digitalcompass.findgps.free.fragment.FragmentMap;
import com.pribenor.digitalcompass.findgps.free.fragment.FragmentWeather;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsWithTheThreeScreensBound() throws Exception {
        MainActivity activity = StartApp.launch().get();
        // The fragments come back in the same order that StartApp.screen indexes them: compass,
        // map, weather.
        List<Fragment> screens = activity.getSupportFragmentManager().getFragments();
        assertEquals(3, screens.size());
        Class<?>[] kinds = {FragmentCompass.class, FragmentMap.class, FragmentWeather.class};
        // Each id pairs by index with the fragment kind above and must be found inside that
        // fragment's own view.
        int[] boundViews = {R.id.tvNumDirection, R.id.tvHanding, R.id.tv_city};
        for (int i = 0; i < kinds.length; i++) {
            assertEquals(kinds[i], screens.get(i).getClass());
            assertNotNull(screens.get(i).getView().findViewById(boundViews[i]));
        }
        // "45" comes from the heading-45 reading that launch() sends, shown as whole degrees with
        // no sign.
        assertEquals("45", ((TextView) activity.findViewById(R.id.tvNumDirection)).getText().toString());
    }

    /** Made again (a change of settings): the old map clock and weather fetch stop, the new screens are driven. */
    @Test
    public void madeAgainStopsTheOldClockAndFetchAndDrivesTheNewScreens() throws Exception {
        ActivityController<MainActivity> controller = StartApp.launch();
        // A private field is read so the test can check that this exact thread ends once the
        // activity is gone.
        Thread clock = ReflectionHelpers.getField(controller.get().getFragmentMap(), "thread");
        // Index 2 is the weather screen, and loadData is its running task.
        AsyncTask<?, ?, ?> fetch = ReflectionHelpers.getField(controller.get().getSupportFragmentManager().getFragments().get(2), "loadData");
        // recreate() destroys the old activity and builds a new one, so controller.get() below
        // returns the new instance.
        controller.recreate();
        // The join is bounded at 3 s, so a clock that never stops fails the assertion below
        // instead of hanging the test.
        clock.join(3000);
        assertFalse(clock.isAlive());
        assertTrue(fetch.isCancelled());
        StartApp.sendReading(new float[]{0, 0, 9.81f}, 100);
        // A heading of 100 must reach the new activity's map screen, which proves that the sensor
        // listeners were registered again.
        assertEquals("100°", text(screen(controller.get(), 1), R.id.tvHanding));
    }

    @Test
    public void asksForLocationAndRefreshesTheScreensOnceGranted() throws Exception {
        StartApp.host();
        String[] location = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        Application app = RuntimeEnvironment.getApplication();
        // host() has just granted both permissions, so they are revoked here before the activity
        // is created.
        shadowOf(app).denyPermissions(location);
        // Both flags are cleared so the later assertion can show that the grant alone sets them.
        MainActivity.isGpsEnabled = MainActivity.isNetworkEnabled = false;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The activity requests the permissions itself during setup().
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(location, request.requestedPermissions);
        // With no permission there is no fix, so the compass latitude stays empty.
        assertEquals("", text(screen(activity, 0), R.id.tvLat));

        shadowOf(app).grantPermissions(location);
        // The result is handed straight to the activity, using the request code it asked with.
        activity.onRequestPermissionsResult(request.requestCode, location, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        StartApp.idle();
        assertTrue(MainActivity.isGpsEnabled && MainActivity.isNetworkEnabled);
        // 21.0285° gives 0.0285 × 60 = 1.71', so 01' and then 0.71 × 60 = 42.6".
        assertEquals("21°01'42.6\"N", text(screen(activity, 0), R.id.tvLat));
        // Weather loads off the main thread, so the test polls until the temperature shows.
        assertTrue(StartApp.waitFor(() -> !text(screen(activity, 2), R.id.tv_temp).isEmpty()));
    }
}
