/*
 * Builds the three screens once as fields and gives those same instances to the pager, so the
 * activity can call into them directly. Map results go to fragmentMap, changeValue goes to
 * fragmentWeather, and page changes decide which dial the compass's shared CompassMap turns.
 * Location access always passes through askPerLocation. That method reaches locationAllowed either
 * at once or after onRequestPermissionsResult. locationAllowed stores the provider flags in public
 * static fields and then posts a refresh to all three screens. The saved background is read at
 * creation and applied to the root view.
 */
package com.pribenor.digitalcompass.findgps.free.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.pribenor.digitalcompass.findgps.free.R;
import com.pribenor.digitalcompass.findgps.free.fragment.FragmentCompass;
import com.pribenor.digitalcompass.findgps.free.fragment.FragmentMap;
import com.pribenor.digitalcompass.findgps.free.fragment.FragmentWeather;
import com.pribenor.digitalcompass.findgps.free.utils.PublicMethod;

/**
 * Hosts the Compass, Map and Weather screens in a pager that keeps all three alive, since the
 * compass drives the map's heading and level. It asks for location permission and, once it is
 * granted, reads which providers are on and lets each screen refresh.
 */
public class MainActivity extends FragmentActivity {
    /**
     * Request code for the location dialog, matched in onRequestPermissionsResult; a result under
     * any other code is ignored there.
     */
    private static final int REQUEST_LOCATION = 1;

    /**
     * Set by locationAllowed, once per call, from the location service; the compass screen is told
     * true only when both flags are true.
     */
    public static boolean isGpsEnabled;
    public static boolean isNetworkEnabled;
    public static boolean updated;

    /**
     * Created with the activity, before onCreate runs, so the adapter, the page listener and the
     * result routing all refer to these exact instances.
     */
    private final FragmentCompass fragmentCompass = new FragmentCompass();
    private final FragmentMap fragmentMap = new FragmentMap();
    private final FragmentWeather fragmentWeather = new FragmentWeather();
    private View root;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // No saved fragments are restored: the pager shows the three made here, which this
        // activity drives.
        super.onCreate(null);
        setContentView(R.layout.activity_main);
        root = findViewById(R.id.root);
        // getSetting gives "" when nothing was saved, which keeps the layout's own background;
        // otherwise the text is a drawable resource id written in decimal, parsed back here.
        String background = PublicMethod.getSetting(this, "select background");
        if (!background.equals(""))
            setBackground(Integer.parseInt(background));

        final Fragment[] screens = {fragmentCompass, fragmentMap, fragmentWeather};
        ViewPager viewPager = findViewById(R.id.viewPager);
        // A limit of 2, one less than the page count, keeps every page's view alive whichever page
        // is shown, so the compass can turn the map's dial and the posted refreshes find all three
        // views.
        viewPager.setOffscreenPageLimit(screens.length - 1);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Positions run 0 to 2, because getCount returns 3; position 1 is the map, which
                // the page listener relies on.
                return screens[position];
            }

            @Override
            public int getCount() {
                return screens.length;
            }
        });
        // Only position 1, the map, gets its own dial; the compass and weather pages both route
        // the rotation to the compass screen's dial.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The dial that turns is the one on screen.
                fragmentCompass.getCompassMap().arrowView = position == 1 ? fragmentMap.getImCompass() : fragmentCompass.getImCompass();
            }
        });
    }

    public void askPerLocation() {
        // Permission is already held, so no dialog is shown and the screens refresh at once.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            locationAllowed();
        } else {
            // Asks for fine and coarse location together; the answer arrives in
            // onRequestPermissionsResult under REQUEST_LOCATION.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_LOCATION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result, fine location, is checked; a denial, or an empty array from a
        // cancelled dialog, leaves the flags unchanged and the screens are not refreshed.
        if (requestCode == REQUEST_LOCATION && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            locationAllowed();
    }

    private void locationAllowed() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        isGpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // Posted, because the compass asks while the pager is still building the other screens.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                // Example: GPS on and network off passes false.
                fragmentCompass.visiable(isGpsEnabled && isNetworkEnabled);
                fragmentWeather.clickUpdate();
                fragmentMap.centerMap();
            }
        });
    }

    public void changeValue() {
        fragmentWeather.changedValue();
    }

    public FragmentMap getFragmentMap() {
        return fragmentMap;
    }

    /**
     * Takes a drawable resource id; root must already be found, which is why onCreate looks it up
     * before applying the saved value.
     */
    public void setBackground(int background) {
        root.setBackgroundResource(background);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results of the place search that the map started with FragmentMap.REQUEST_FIND_PLACE go
        // to the map with their result code and intent; other codes reach only super.
        if (requestCode == FragmentMap.REQUEST_FIND_PLACE)
            fragmentMap.resultMap(resultCode, data);
    }
}
