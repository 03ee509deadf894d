/*
 * Robolectric tests of the map screen. They cover the camera-target readouts and place name, the
 * local and GMT clocks, search by typing, by autocomplete and by place picker, routes drawn from
 * directions responses, sharing and SMS links, the zoom, location, map-type and grid buttons, and
 * polyline decoding. Each test starts from StartApp.launch(), so the fix sits at StartApp's
 * LAT/LON and the camera rests there at zoom 16. The GoogleMap instance is captured in start() so
 * tests can read the camera and polylines directly. Searches and routes resolve through the
 * geocoder addresses and the HTTP server that StartApp.host() sets up.
 */
package com.pribenor.digitalcompass.findgps.free;

import static com.pribenor.digitalcompass.findgps.free.StartApp.LAT;
import static com.pribenor.digitalcompass.findgps.free.StartApp.LON;
import static com.pribenor.digitalcompass.findgps.free.StartApp.idle;
import static com.pribenor.digitalcompass.findgps.free.StartApp.tap;
import static com.pribenor.digitalcompass.findgps.free.StartApp.text;
import static com.pribenor.digitalcompass.findgps.free.StartApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.location.LocationManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;

import com.google.android.gms.location.places.ui.PlaceAutocomplete;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;
import com.pribenor.digitalcompass.findgps.free.activity.MainActivity;
import com.pribenor.digitalcompass.findgps.free.api.API;
import com.pribenor.digitalcompass.findgps.free.fragment.FragmentMap;
import com.pribenor.digitalcompass.findgps.free.utils.PublicMethod;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import org.joda.time.DateTimeZone;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MapTest {
    /**
     * These match the Ha Long and Hai Phong addresses that StartApp.host() gives the geocoder.
     */
    private static final double HA_LONG_LAT = 20.9517, HA_LONG_LON = 107.08, HAI_PHONG_LAT = 20.8449, HAI_PHONG_LON = 106.6881;
    private MainActivity activity;
    private FragmentMap fragment;
    private View map;
    private GoogleMap googleMap;

    @Before
    public void start() throws Exception {
        activity = StartApp.launch().get();
        fragment = activity.getFragmentMap();
        map = fragment.getView();
        ((SupportMapFragment) fragment.getChildFragmentManager().findFragmentById(R.id.fragment_map)).getMapAsync(m -> googleMap = m);
        // Idling runs the getMapAsync callback, so googleMap is set before any test uses it.
        idle();
    }

    /**
     * The target must match to 1e-9 and the zoom exactly. Camera moves are expected to finish
     * within the idles the callers run.
     */
    private void assertCamera(double latitude, double longitude, float zoom) {
        assertEquals(latitude, googleMap.getCameraPosition().target.latitude, 1e-9);
        assertEquals(longitude, googleMap.getCameraPosition().target.longitude, 1e-9);
        assertEquals(zoom, googleMap.getCameraPosition().zoom, 0);
    }

    /** The route drawn, as the directions stand-in computed it from the fix to the place. */
    private void assertRouteTo(double latitude, double longitude) throws Exception {
        // Routes arrive asynchronously, so the test waits until exactly one polyline is on the
        // map.
        assertTrue(waitFor(() -> googleMap.getPolylines().size() == 1));
        List<LatLng> points = googleMap.getPolylines().get(0).getPoints();
        // The server's route goes from the fix north or south to the place's latitude, then east
        // or west along it, giving three points.
        double[][] expected = {{LAT, LON}, {latitude, LON}, {latitude, longitude}};
        assertEquals(expected.length, points.size());
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i][0], points.get(i).latitude, 1e-5);
            assertEquals(expected[i][1], points.get(i).longitude, 1e-5);
        }
    }

    @Test
    public void cameraTargetInThreeFormsAndItsPlaceName() {
        // Idling after the move lets the map's camera listener fill in the coordinate fields and
        // the name.
        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(HA_LONG_LAT, HA_LONG_LON), 12));
        idle();
        // Degrees and decimal minutes: 0.9517 × 60 = 57.102', and 0.08 × 60 = 04.800' for the
        // longitude.
        assertEquals("20°57.102'N", text(map, R.id.tvLat1));
        assertEquals("107°04.800'E", text(map, R.id.tvLon1));
        assertEquals("20.951700°", text(map, R.id.tvLat2));
        assertEquals("107.080000°", text(map, R.id.tvLon2));
        // Degrees, minutes and seconds: 57.102' is 57' plus 0.102 × 60 = 6.12", shown as 06.1.
        assertEquals("20°57'06.1\"N", text(map, R.id.tvLat3));
        assertEquals("107°04'48.0\"E", text(map, R.id.tvLon3));
        // The name is the locality of the geocoder address at that point.
        assertEquals("Ha Long", text(map, R.id.tvNameLocation));
    }

    @Test
    public void localAndGmtClockAndDateTick() throws Exception {
        DateTimeZone zone = DateTimeZone.getDefault();
        // The clock follows Joda's default zone. It is changed only for this test and restored in
        // finally so later tests keep the old zone.
        DateTimeZone.setDefault(DateTimeZone.forID("Asia/Ho_Chi_Minh"));
        try {
            String before = text(map, R.id.tvLocalTime);
            // Waiting for one tick shows the clock is live before its text is compared.
            assertTrue(waitFor(() -> !text(map, R.id.tvLocalTime).equals(before)));
            String local = text(map, R.id.tvLocalTime);
            String gmt = text(map, R.id.tvGmtTime);
            assertTrue(local, local.matches("Local \\d\\d:\\d\\d:\\d\\d"));
            // Local hours sit at characters 6–7 and GMT hours at characters 4–5 of their strings.
            int hours = Integer.parseInt(local.substring(6, 8)) - Integer.parseInt(gmt.substring(4, 6));
            // Adding 24 before the modulo keeps a midnight wrap correct: local 03 and GMT 20 give
            // −17 + 24 = 7.
            assertEquals(7, (hours + 24) % 24);
            // Minutes and seconds must agree between the two clocks, so both were read within the
            // same tick.
            assertEquals(local.substring(8), gmt.substring(6));
            String date = LocalDate.now(ZoneId.of("Asia/Ho_Chi_Minh")).format(DateTimeFormatter.ofPattern("dd.MM.yyyy"));
            // The day text is three capital letters, then the date as dd.MM.yyyy. The dots are
            // escaped so the regex matches them literally.
            assertTrue(text(map, R.id.tvDay), text(map, R.id.tvDay).matches("[A-Z]{3} " + date.replace(".", "\\.")));
            // A second tick shows the clock keeps running after the first.
            assertTrue(waitFor(() -> !text(map, R.id.tvLocalTime).equals(local)));
        } finally {
            DateTimeZone.setDefault(zone);
        }
    }

    @Test
    public void typedSearchMovesTheCameraAndDrawsTheRoute() throws Exception {
        AutoCompleteTextView search = map.findViewById(R.id.autocomplete);
        search.setText("ha long");
        // The search IME action geocodes the text, which is matched without regard to case here.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Zoom 16 is the level used for each found place and for the fix.
        assertCamera(HA_LONG_LAT, HA_LONG_LON, 16);
        assertRouteTo(HA_LONG_LAT, HA_LONG_LON);
    }

    @Test
    public void autocompleteRowsFromTheTypedTextAndPickingOne() throws Exception {
        AutoCompleteTextView search = map.findViewById(R.id.autocomplete);
        search.setText("Ha");
        // All three geocoder addresses contain "Ha", so the list fills with three rows once the
        // lookup returns.
        assertTrue(waitFor(() -> search.getAdapter().getCount() == 3));
        assertEquals("Bai Chay, Ha Long, Vietnam", search.getAdapter().getItem(1));
        // Position 2 is the third row, the Hai Phong address, whose full line then fills the
        // field.
        search.getOnItemClickListener().onItemClick(null, null, 2, 2);
        assertEquals("Le Chan, Hai Phong, Vietnam", search.getText().toString());
        assertCamera(HAI_PHONG_LAT, HAI_PHONG_LON, 16);
        assertRouteTo(HAI_PHONG_LAT, HAI_PHONG_LON);
    }

    @Test
    public void placePickerResultComesBackThroughTheActivity() throws Exception {
        tap(map.findViewById(R.id.imSearchMap));
        // The search icon must open the place picker for a result under FragmentMap's request
        // code.
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PlaceAutocomplete.ACTION_PICK_PLACE, picker.intent.getAction());
        assertEquals(FragmentMap.REQUEST_FIND_PLACE, picker.requestCode);
        // A cancelled pick must leave the camera on the fix and draw no route.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_CANCELED, new Intent());
        idle();
        assertCamera(LAT, LON, 16);
        assertEquals(0, googleMap.getPolylines().size());

        tap(map.findViewById(R.id.imSearchMap));
        picker = shadowOf(activity).getNextStartedActivityForResult();
        // A successful pick carries the place's coordinates as extras, and these drive the camera
        // and the route.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent()
                .putExtra(PlaceAutocomplete.EXTRA_LATITUDE, HAI_PHONG_LAT).putExtra(PlaceAutocomplete.EXTRA_LONGITUDE, HAI_PHONG_LON));
        idle();
        assertCamera(HAI_PHONG_LAT, HAI_PHONG_LON, 16);
        assertRouteTo(HAI_PHONG_LAT, HAI_PHONG_LON);
    }

    @Test
    public void routeIsTheDirectionsPolylineFromTheFixInRed() throws Exception {
        // drawLine asks the directions server for a route from the current fix to the given point.
        fragment.drawLine(new LatLng(HA_LONG_LAT, HA_LONG_LON));
        assertRouteTo(HA_LONG_LAT, HA_LONG_LON);
        PolylineOptions route = googleMap.getPolylines().get(0);
        assertEquals(Color.RED, route.getColor());
        fragment.drawLine(new LatLng(HAI_PHONG_LAT, HAI_PHONG_LON));
        // The old polyline is compared by reference, so the wait ends once the second route has
        // replaced the first.
        assertTrue(waitFor(() -> googleMap.getPolylines().get(0) != route));
        assertRouteTo(HAI_PHONG_LAT, HAI_PHONG_LON);
    }

    /** No route, then an HTTP error: each asked once, and the map is left as it is. */
    @Test
    public void noRouteOrAnErrorLeavesTheMap() throws Exception {
        MockWebServer directions = new MockWebServer();
        // The first answer has no routes and the second is an HTTP 500. Each one must leave the
        // map without a polyline.
        directions.enqueue(new MockResponse().setBody("{\"status\": \"ZERO_RESULTS\", \"routes\": []}"));
        directions.enqueue(new MockResponse().setResponseCode(500));
        // The directions URL is pointed at this server instead of the one host() set.
        System.setProperty(API.DIRECTIONS_URL, directions.url("/").toString());
        for (int asked = 1; asked <= 2; asked++) {
            fragment.drawLine(new LatLng(HA_LONG_LAT, HA_LONG_LON));
            // The loop counter is copied so the lambda can capture an effectively final value.
            int sent = asked;
            assertTrue(waitFor(() -> directions.getRequestCount() == sent));
            // After the request arrives, the pause and the idle give any map update time to land
            // before the map is checked.
            Thread.sleep(500);
            idle();
            // The count must not grow past asked, so neither failure is retried.
            assertEquals(asked, directions.getRequestCount());
            assertEquals(0, googleMap.getPolylines().size());
        }
        directions.shutdown();
    }

    /** A search before the first fix still moves the camera; SMS before the map is ready does nothing. */
    @Test
    public void searchBeforeTheFixAndSmsBeforeTheMap() {
        // With no last GPS location, the second activity built here starts without a fix.
        shadowOf(activity.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        FragmentMap early = Robolectric.buildActivity(MainActivity.class).setup().get().getFragmentMap();
        AutoCompleteTextView search = early.getView().findViewById(R.id.autocomplete);
        search.setText("ha long");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        // The name still shows, so a search does not need a fix to move the camera.
        assertEquals("Ha Long", text(early.getView(), R.id.tvNameLocation));
        // Clearing the map field makes the SMS tap below run as if the map were not ready. The
        // test passes if the tap throws nothing.
        ReflectionHelpers.setField(early, "mMap", null);
        tap(early.getView().findViewById(R.id.tvSmsLocation));
    }

    @Test
    public void shareAndSmsSendTheCameraTargetLink() {
        // The link holds the camera target to six decimals, here the fix at LAT and LON.
        String link = "http://www.google.com/maps/place/21.028500,105.854200";
        tap(map.findViewById(R.id.imShareMap));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // Sharing goes through a chooser that wraps the ACTION_SEND intent.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(link, send.getStringExtra(Intent.EXTRA_TEXT));
        tap(map.findViewById(R.id.tvSmsLocation));
        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // smsto: with no number leaves the recipient to the user, and the link goes in sms_body.
        assertEquals("smsto:", sms.getDataString());
        assertEquals(link, sms.getStringExtra("sms_body"));
    }

    @Test
    public void zoomMyLocationAndMapTypeCycle() {
        // Zoom steps are one level: 16 + 1 = 17, then 17 − 2 = 15.
        tap(map.findViewById(R.id.imZoomIn));
        assertCamera(LAT, LON, 17);
        tap(map.findViewById(R.id.imZoomOut));
        tap(map.findViewById(R.id.imZoomOut));
        assertCamera(LAT, LON, 15);
        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(HA_LONG_LAT, HA_LONG_LON), 10));
        // My-location returns to the fix at zoom 16 from any other target and zoom.
        tap(map.findViewById(R.id.imMyLocaton));
        assertCamera(LAT, LON, 16);
        // Starting from the normal type, each tap moves one step through this order and the fourth
        // tap returns to normal.
        int[] cycle = {GoogleMap.MAP_TYPE_HYBRID, GoogleMap.MAP_TYPE_SATELLITE, GoogleMap.MAP_TYPE_TERRAIN, GoogleMap.MAP_TYPE_NORMAL};
        for (int type : cycle) {
            tap(map.findViewById(R.id.imMapMode));
            assertEquals(type, googleMap.getMapType());
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void gridTogglesAndTheTargetStays() {
        View grid = map.findViewById(R.id.gridView);
        // A fixed 120×120 layout gives the sampled pixels known positions.
        grid.layout(0, 0, 120, 120);
        for (boolean gridShown : new boolean[]{true, false}) {
            Bitmap bitmap = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
            grid.draw(new Canvas(bitmap));
            // A pixel near the top edge is drawn only while the grid is shown.
            assertEquals(gridShown, Color.alpha(bitmap.getPixel(20, 5)) > 0);
            // A pixel on the centre row stays drawn whether or not the grid is shown.
            assertTrue(Color.alpha(bitmap.getPixel(80, 60)) > 0);
            tap(map.findViewById(R.id.imGridMode));
        }
    }

    @Test
    public void titleToggleAndClearingThenClosingTheSearch() {
        View name = map.findViewById(R.id.tvNameLocation);
        ImageView arrow = map.findViewById(R.id.imShowTitle);
        // The first tap hides the name and switches the arrow to the expand icon. The second tap
        // restores both.
        tap(map.findViewById(R.id.loShowTitle));
        assertEquals(View.GONE, name.getVisibility());
        assertEquals(R.drawable.ic_arrow_expand, shadowOf(arrow.getDrawable()).getCreatedFromResId());
        tap(map.findViewById(R.id.loShowTitle));
        assertEquals(View.VISIBLE, name.getVisibility());
        assertEquals(R.drawable.ic_arrow_collasse, shadowOf(arrow.getDrawable()).getCreatedFromResId());

        AutoCompleteTextView search = map.findViewById(R.id.autocomplete);
        search.setText("Ha Long");
        // With text present, the delete button only clears it and the search bar stays open.
        tap(map.findViewById(R.id.imDeletePlace));
        assertEquals("", search.getText().toString());
        assertEquals(View.VISIBLE, map.findViewById(R.id.loSearchPlace).getVisibility());
        // With the field already empty, the same button closes the search bar.
        tap(map.findViewById(R.id.imDeletePlace));
        assertEquals(View.GONE, map.findViewById(R.id.loSearchPlace).getVisibility());
    }

    /** Points encoded by hand: 1e-5 steps, a negative value and a value of three groups. */
    @Test
    public void polylineDecoding() {
        List<LatLng> points = PublicMethod.decodePolyLine("AB_A?n}@?");
        // Expected absolute coordinates, checked to 1e-9. The longitude stays at −0.00002 across
        // all three points while the latitude changes.
        double[][] expected = {{0.00001, -0.00002}, {0.00033, -0.00002}, {-0.00967, -0.00002}};
        assertEquals(expected.length, points.size());
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i][0], points.get(i).latitude, 1e-9);
            assertEquals(expected[i][1], points.get(i).longitude, 1e-9);
        }
    }
}
