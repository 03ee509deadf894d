/*
 * Robolectric tests drive MainActivity through StartApp helpers. launch gives a started activity,
 * screen gives a page's view, sendReading supplies a gravity vector and a target heading, setFix
 * moves the device fix, and tap clicks a view. Each test starts a fresh activity in start(), with
 * the compass page at index 0. The default fix (21.0285, 105.8542, 4 m accuracy, 12 m altitude,
 * course 90) underlies the panel, unit and density checks. Settings written by taps go to the same
 * store that PublicMethod.getSetting reads, so the tests check persistence there directly.
 */
package com.pribenor.digitalcompass.findgps.free;

import static com.pribenor.digitalcompass.findgps.free.StartApp.fix;
import static com.pribenor.digitalcompass.findgps.free.StartApp.idle;
import static com.pribenor.digitalcompass.findgps.free.StartApp.screen;
import static com.pribenor.digitalcompass.findgps.free.StartApp.sendReading;
import static com.pribenor.digitalcompass.findgps.free.StartApp.setFix;
import static com.pribenor.digitalcompass.findgps.free.StartApp.tap;
import static com.pribenor.digitalcompass.findgps.free.StartApp.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Matrix;
import android.hardware.SensorManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;

import com.pribenor.digitalcompass.findgps.free.activity.MainActivity;
import com.pribenor.digitalcompass.findgps.free.common.UnitConverter;
import com.pribenor.digitalcompass.findgps.free.fragment.FragmentCompass;
import com.pribenor.digitalcompass.findgps.free.utils.Config;
import com.pribenor.digitalcompass.findgps.free.utils.PublicMethod;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CompassTest {
    private MainActivity activity;
    private View compass;

    @Before
    public void start() throws Exception {
        activity = StartApp.launch().get();
        compass = screen(activity, 0);
    }

    /**
     * Relies on the compass fragment being first in the fragment manager's list, as the pager adds
     * position 0 first.
     */
    private FragmentCompass fragment() {
        return (FragmentCompass) activity.getSupportFragmentManager().getFragments().get(0);
    }

    @Test
    public void headingShowsAsNumberSectorDialAndOnTheMap() {
        // A flat device (gravity only on z) with heading 100 lies in the E sector (68 to 112), so
        // the dial turns to -100.
        sendReading(new float[]{0, 0, 9.81f}, 100);
        assertEquals("100", text(compass, R.id.tvNumDirection));
        assertEquals("°E", text(compass, R.id.tvDirection));
        assertEquals(-100, compass.findViewById(R.id.imCompass).getRotation(), 0.5);
        // The map page shows the same heading in both of its labels, as a number and with its
        // sector.
        View map = screen(activity, 1);
        assertEquals("100°", text(map, R.id.tvHanding));
        assertEquals("100 °E", text(map, R.id.tvDirection));
        // on the map screen the map's dial turns
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(1);
        sendReading(new float[]{0, 0, 9.81f}, 200);
        assertEquals(-200, map.findViewById(R.id.imCompass).getRotation(), 0.5);
    }

    /** A view made again for the same screen listens once; the old one listens no more. */
    @Test
    public void viewMadeAgainListensOnce() {
        FragmentCompass fragment = fragment();
        // Detaching the fragment destroys its view, and no sensor listener may remain afterwards;
        // after re-attaching, a reading must reach the new view, which shows that the fragment
        // listens again.
        activity.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        assertTrue(shadowOf(activity.getSystemService(SensorManager.class)).getListeners().isEmpty());
        activity.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
        sendReading(new float[]{0, 0, 9.81f}, 100);
        assertEquals("100", text(fragment.getView(), R.id.tvNumDirection));
    }

    @Test
    public void magneticFieldStrengthInMicroTesla() {
        // The panel shows the magnitude that CompassMap reports after launch, 50 here, followed by
        // μT.
        assertEquals("50μT", text(compass, R.id.tvMangeticField));
    }

    @Test
    public void trueNorthAddsTheDeclinationAtTheFix() {
        // With a Seattle fix, tapping tvTrue stores "true" under "mangetic", the key CompassMap
        // reads on every reading.
        setFix(47.6, -122.3, 50);
        tap(compass.findViewById(R.id.tvTrue));
        assertEquals("true", PublicMethod.getSetting(activity, "mangetic"));
        sendReading(new float[]{0, 0, 9.81f}, 45);
        // about 15° east at Seattle
        int heading = Integer.parseInt(text(compass, R.id.tvNumDirection));
        // 45 plus about 15° of declination gives about 60; the range 57 to 63 allows for the field
        // model.
        assertTrue(String.valueOf(heading), heading >= 57 && heading <= 63);
        // tvMangetic switches back to magnetic north, so the same reading shows 45 again.
        tap(compass.findViewById(R.id.tvMangetic));
        sendReading(new float[]{0, 0, 9.81f}, 45);
        assertEquals("45", text(compass, R.id.tvNumDirection));
    }

    /**
     * Runs the view's current animation to its end on a 1×1 size and reads the horizontal
     * translation, which is where the level bubble comes to rest.
     */
    private static float endX(View view) {
        Animation animation = view.getAnimation();
        animation.initialize(1, 1, 1, 1);
        animation.setStartTime(0);
        Transformation transformation = new Transformation();
        animation.getTransformation(animation.getDuration(), transformation);
        float[] values = new float[9];
        transformation.getMatrix().getValues(values);
        return values[Matrix.MTRANS_X];
    }

    @Test
    public void levelBubbleMovesOnBothScreens() {
        // x = 4.9 against z = 8.5 is a roll of about 30°; the bubble must move right by more than
        // 1 px, and by the same amount on both screens, since a single reading drives both.
        sendReading(new float[]{4.9f, 0, 8.5f}, 45);
        float compassX = endX(compass.findViewById(R.id.imGyroscope));
        assertTrue(String.valueOf(compassX), compassX > 1);
        assertEquals(compassX, endX(screen(activity, 1).findViewById(R.id.imGyroscope)), 0.001);
    }

    @Test
    public void imperialUnitsAreKeptAndRefreshThePanel() {
        // Tapping imperial saves the unit, makes tvImperial white and tvMetric the normal text
        // colour, and redraws the panel from the current fix.
        tap(compass.findViewById(R.id.tvImperial));
        assertEquals(Config.IMPERIAL, PublicMethod.getSetting(activity, Config.UNIT_MEASURE));
        int white = activity.getResources().getColor(R.color.colorWhite);
        assertEquals(white, ((android.widget.TextView) compass.findViewById(R.id.tvImperial)).getCurrentTextColor());
        assertEquals(activity.getResources().getColor(R.color.colorText), ((android.widget.TextView) compass.findViewById(R.id.tvMetric)).getCurrentTextColor());
        // 4.0 m ÷ 0.3048 = 13.1 ft; 9.0 km/h is 2.5 m/s, which is 5.6 mph; 12 m is 39.4 ft, shown
        // as 39.
        assertEquals("+/- 13.1 FEET", text(compass, R.id.tvGPSAccur));
        assertEquals("5.6 MPH", text(compass, R.id.tvSpeed));
        assertEquals("39 FT", text(compass, R.id.tvAltitude));
        // Back to metric: 2.5 m/s × 3.6 = 9.0 km/h, and the altitude is shown as 12 m.
        tap(compass.findViewById(R.id.tvMetric));
        assertEquals("9.0 KM/H", text(compass, R.id.tvSpeed));
        assertEquals("12 M", text(compass, R.id.tvAltitude));
    }

    @Test
    public void locationPanelAtStartAndOnUpdateWithOneToast() {
        // The default fix in degrees, minutes and seconds; the course text has a leading space,
        // and the density is Normal because 12 m is below 3300.
        assertEquals("21°01'42.6\"N", text(compass, R.id.tvLat));
        assertEquals("105°51'15.1\"E", text(compass, R.id.tvLon));
        assertEquals("Hanoi", text(compass, R.id.tvLocalName));
        assertEquals(" 90.0°", text(compass, R.id.tvCourse));
        assertEquals("Normal", text(compass, R.id.tvDensity));
        assertEquals("+/- 4.0 METER", text(compass, R.id.tvGPSAccur));
        // After moving the fix, tapping imUpdate re-reads it and shows a single "Updated" toast; a
        // later visiable(true) must not show another.
        setFix(20.9517, 107.08, 20);
        int toasts = ShadowToast.shownToastCount();
        tap(compass.findViewById(R.id.imUpdate));
        assertEquals("Ha Long", text(compass, R.id.tvLocalName));
        assertEquals("20°57'06.1\"N", text(compass, R.id.tvLat));
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals("Updated", ShadowToast.getTextOfLatestToast());
        fragment().visiable(true);
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
    }

    @Test
    public void drawLocksTheHeadingAndShowsTheArc() {
        View draw = compass.findViewById(R.id.imDraw);
        // Drawing locks the current heading, 45, as the start angle; after a turn to 75, the start
        // label rotates by the 30° difference.
        tap(draw);
        assertEquals(View.VISIBLE, compass.findViewById(R.id.arc).getVisibility());
        assertEquals("45", text(compass, R.id.tvStartAngle));
        assertEquals(R.drawable.ic_draw_on, shadowOf(((ImageView) draw).getDrawable()).getCreatedFromResId());
        sendReading(new float[]{0, 0, 9.81f}, 75);
        assertEquals(30, compass.findViewById(R.id.tvStartAngle).getRotation(), 0.5);
        // A second tap hides the arc and the rotating label, clears the text and restores the off
        // icon.
        tap(draw);
        assertEquals(View.INVISIBLE, compass.findViewById(R.id.arc).getVisibility());
        assertEquals(View.INVISIBLE, compass.findViewById(R.id.loTextRotate).getVisibility());
        assertEquals("", text(compass, R.id.tvStartAngle));
        assertEquals(R.drawable.ic_draw_off, shadowOf(((ImageView) draw).getDrawable()).getCreatedFromResId());
    }

    /** The arc takes the short way round, across 0/360 too. */
    @Test
    public void arcFoldsTheTurnAcrossNorth() {
        // Each row gives the locked heading, the new heading and the expected drawAngle: 350 to 10
        // gives +20 rather than -340, and 200 to 170 gives -30.
        float[][] lockTurnArc = {{350, 10, 20}, {10, 350, -20}, {30, 75, 45}, {200, 170, -30}};
        for (float[] c : lockTurnArc) {
            sendReading(new float[]{0, 0, 9.81f}, c[0]);
            tap(compass.findViewById(R.id.imDraw));
            sendReading(new float[]{0, 0, 9.81f}, c[1]);
            // drawAngle is private, so it is read by reflection.
            float drawAngle = ReflectionHelpers.getField(fragment(), "drawAngle");
            assertEquals(c[2], drawAngle, 0.5);
            tap(compass.findViewById(R.id.imDraw));
        }
    }

    private int backgroundOfRoot(MainActivity activity) {
        // getCreatedFromResId gives the drawable resource that the root's background was built
        // from.
        return shadowOf(activity.findViewById(R.id.root).getBackground()).getCreatedFromResId();
    }

    @Test
    public void backgroundCyclesAndIsKeptForTheNextStart() {
        View change = compass.findViewById(R.id.imChangeBg);
        // Five taps go black, blue, green and then wrap back to black and blue; each tap saves the
        // id as decimal text under "select background".
        int[] cycle = {R.drawable.bg_gradient_black, R.drawable.bg_gradient_blue, R.drawable.bg_gradient_green, R.drawable.bg_gradient_black, R.drawable.bg_gradient_blue};
        for (int background : cycle) {
            tap(change);
            assertEquals(background, backgroundOfRoot(activity));
            assertEquals(String.valueOf(background), PublicMethod.getSetting(activity, "select background"));
        }
        // A new activity reads the saved id in onCreate and applies blue, the last one tapped.
        MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(R.drawable.bg_gradient_blue, backgroundOfRoot(next));
    }

    @Test
    public void rateOpensTheMarketPage() {
        // The rate button must start ACTION_VIEW on the market page for this package.
        tap(compass.findViewById(R.id.imRate));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=com.pribenor.digitalcompass.findgps.free", intent.getDataString());
    }

    @Test
    public void postedPressureShowsInTheChosenUnit() {
        // A String posted on the default EventBus is taken as pressure in mbar and shown with one
        // decimal; in imperial, 1000 × 0.02953 gives 29.530 in, with three decimals.
        EventBus.getDefault().post("1000");
        assertEquals("1000.0 mbar", text(compass, R.id.tvFressure));
        tap(compass.findViewById(R.id.tvImperial));
        EventBus.getDefault().post("1000");
        assertEquals("29.530 in", text(compass, R.id.tvFressure));
        // An empty string hides the pressure label instead of showing a value.
        EventBus.getDefault().post("");
        assertEquals(View.INVISIBLE, compass.findViewById(R.id.tvFressure).getVisibility());
    }

    /** Eight sectors; north wraps across 0. */
    @Test
    public void sectorBoundaries() {
        // The sectors are 45° wide with edges at 22.5 + 45k, and each pair of integer headings
        // sits on either side of an edge: 22 is N and 23 is NE, 337 is NW and 338 is N.
        float[] headings = {0, 22, 23, 67, 68, 112, 113, 157, 158, 202, 203, 247, 248, 292, 293, 337, 338, 359};
        String[] sectors = {"°N", "°N", "°NE", "°NE", "°E", "°E", "°SE", "°SE", "°S", "°S", "°SW", "°SW", "°W", "°W", "°NW", "°NW", "°N", "°N"};
        for (int i = 0; i < headings.length; i++) {
            // Calls changeCoordinate directly, so no sensor reading is involved.
            fragment().changeCoordinate(headings[i]);
            assertEquals(headings[i] + "", sectors[i], text(compass, R.id.tvDirection));
        }
    }

    /** Below 3300 m normal, from 3300 low, from 5500 very low. */
    @Test
    public void densityThresholds() {
        // 3299 is Normal, 3300 and 5499 are Low, and 5500 is Very low.
        double[] altitudes = {3299, 3300, 5499, 5500};
        String[] densities = {"Normal", "Low", "Low", "Very low"};
        for (int i = 0; i < altitudes.length; i++) {
            fragment().fillData(fix(StartApp.LAT, StartApp.LON, altitudes[i]));
            assertEquals(densities[i], text(compass, R.id.tvDensity));
        }
    }

    @Test
    public void unitConversions() {
        // 1000 mbar × 0.02953 = 29.53 in; 10 m/s × 3.6 = 36 km/h; 36000 m/h ÷ 1609.344 = 22.369
        // mph.
        assertEquals(29.53, UnitConverter.millibarsToPoundsPerInch(1000), 0.001);
        assertEquals(36, UnitConverter.mpsToKmh(10), 1e-9);
        assertEquals(22.369, UnitConverter.mpsToMph(10), 0.001);
        assertEquals(3.2808, UnitConverter.meterToFeet(1), 0.0001);
        assertEquals(16.093, UnitConverter.mphToKmh(10), 0.001);
        assertEquals(1.609, UnitConverter.milTokm(1), 0.001);
        // 212 gives exactly 100; 75 gives 23.33, truncated to 23; 20 gives -6.67, truncated toward
        // zero to -6 rather than -7.
        assertEquals(100, UnitConverter.fahrenheitToCelcius(212));
        assertEquals(23, UnitConverter.fahrenheitToCelcius(75));
        assertEquals(-6, UnitConverter.fahrenheitToCelcius(20));
    }

    /** Both text forms, with rounding carried into the next unit and the hemispheres' letters. */
    @Test
    public void coordinateTextForms() {
        // 21.0285 × 36000 = 757026 tenths of a second: 21°, then 1026 tenths left, which is 1
        // minute and 426 tenths, or 42.6 s.
        assertArrayEquals(new String[]{"21°01'42.6\"N", "105°51'15.1\"E"}, PublicMethod.getFormattedLocationInDegree(21.0285, 105.8542));
        // Negative values take S and W and are formatted by their absolute value.
        assertArrayEquals(new String[]{"33°52'07.7\"S", "151°12'33.1\"W"}, PublicMethod.getFormattedLocationInDegree(-33.86881, -151.2092));
        // 9.999999 rounds to 360000 tenths, so the carry gives 10°00'00.0" and not 9°59'60.0".
        assertArrayEquals(new String[]{"10°00'00.0\"N", "0°00'00.0\"E"}, PublicMethod.getFormattedLocationInDegree(9.999999, 0));
        assertArrayEquals(new String[]{"21°01.710'N", "105°51.252'E"}, PublicMethod.getFormattedLocationInDegree1(21.0285, 105.8542));
        // -9.9999999 × 60000 rounds to 600000 thousandths of a minute, which carries to
        // 10°00.000'W.
        assertArrayEquals(new String[]{"33°52.129'S", "10°00.000'W"}, PublicMethod.getFormattedLocationInDegree1(-33.86881, -9.9999999));
    }
}
