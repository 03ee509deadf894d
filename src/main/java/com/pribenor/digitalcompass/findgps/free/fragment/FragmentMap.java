/*
 * Drives a map screen that shows a live Google map, the camera centre's coordinates and place
 * name, a heading and direction pushed in by callers, and a clock that ticks once a second.
 * onCreateView binds the views, starts the asynchronous map load and starts the ticker thread.
 * Each tick goes to the handler, which refreshes the clock and fills currentLocation once the GPS
 * tracker has a fix. Searching by typed text, by dropdown item or by the Places overlay moves the
 * camera and calls drawLine. drawLine needs currentLocation as its origin and hands the encoded
 * route to pointCallback, which redraws the map; mMap stays null until onMapReady runs.
 */
package com.pribenor.digitalcompass.findgps.free.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pribenor.digitalcompass.findgps.free.R;
import com.pribenor.digitalcompass.findgps.free.activity.MainActivity;
import com.pribenor.digitalcompass.findgps.free.adapter.PlacesAutoCompleteAdapter;
import com.pribenor.digitalcompass.findgps.free.api.API;
import com.pribenor.digitalcompass.findgps.free.api.PointsResponse;
import com.pribenor.digitalcompass.findgps.free.common.GPSTracker;
import com.pribenor.digitalcompass.findgps.free.common.GridView;
import com.pribenor.digitalcompass.findgps.free.common.LatLngCommon;
import com.pribenor.digitalcompass.findgps.free.model.AutoCompleteBean;
import com.pribenor.digitalcompass.findgps.free.utils.PublicMethod;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The LocationListener callbacks are empty, so the device position comes only from polling
 * GPSTracker. Camera-idle events drive the coordinate and name readouts.
 */
public class FragmentMap extends Fragment implements OnMapReadyCallback, GoogleMap.OnCameraIdleListener, LocationListener {

    /**
     * Request code for the Places overlay; it is started through the host activity, so the result
     * goes to the activity's onActivityResult and then to resultMap.
     */
    public static final int REQUEST_FIND_PLACE = 2000;

    @BindView(R.id.autocomplete)
    AutoCompleteTextView tvAutocomplete;

    @BindView(R.id.imCompass)
    ImageView imCompass;

    @BindView(R.id.imShowTitle)
    ImageView imShowTitle;

    @BindView(R.id.imGyroscope)
    ImageView imGyroscope;

    @BindView(R.id.tvNameLocation)
    TextView tvNameLocation;

    @BindView(R.id.tvHanding)
    TextView tvHanding;

    @BindView(R.id.tvDirection)
    TextView tvDirection;

    @BindView(R.id.tvDistance)
    TextView tvDistance;

    @BindView(R.id.tvLocalTime)
    TextView tvLocalTime;

    @BindView(R.id.tvGmtTime)
    TextView tvGmtTime;

    @BindView(R.id.tvDay)
    TextView tvDay;

    /**
     * Row 1 comes from getFormattedLocationInDegree1, row 2 is plain decimal degrees, and row 3
     * comes from getFormattedLocationInDegree, all for the camera target.
     */
    @BindView(R.id.tvLat1)
    TextView tvLat1;

    @BindView(R.id.tvLon1)
    TextView tvLon1;

    @BindView(R.id.tvLat2)
    TextView tvLat2;

    @BindView(R.id.tvLon2)
    TextView tvLon2;

    @BindView(R.id.tvLat3)
    TextView tvLat3;

    @BindView(R.id.tvLon3)
    TextView tvLon3;

    @BindView(R.id.gridView)
    GridView gridView;

    @BindView(R.id.loSearchPlace)
    View loSearchPlace;
    /**
     * Null until onMapReady. Callers either check for null or run inside a catch-all try.
     */
    private GoogleMap mMap;
    private SupportMapFragment mMapFragment;
    private LatLngCommon latLngCommon;
    /**
     * Origin of every drawn route; set by centerMap and by the ticker handler. While it is null,
     * drawLine does nothing.
     */
    private Location currentLocation;
    /**
     * Created lazily by centerMap, by the my-location button and by the handler; centerMap reuses
     * whatever instance is already here.
     */
    private GPSTracker gpsTracker;
    private Double lon;
    private Double lat;
    private DateTime dateTime;
    /**
     * Uses the default time zone, while gmtFormat forces UTC, so both show the same instant; in
     * UTC+2, local 14:05:30 shows GMT 12:05:30.
     */
    private final DateTimeFormatter localFormat = DateTimeFormat.forPattern("HH:mm:ss");
    private final DateTimeFormatter gmtFormat = DateTimeFormat.forPattern("HH:mm:ss").
            withZone(DateTimeZone.UTC);
    private final DateTimeFormatter dayOfWeekFormat = DateTimeFormat.forPattern("EEE");
    private final DateTimeFormatter dateFormat = DateTimeFormat.forPattern("dd.MM.yyyy");
    /**
     * onItemClick reads this list by dropdown position, so its order must match the adapter's
     * rows.
     */
    public static ArrayList<AutoCompleteBean> listPlaces = new ArrayList<>();

    public ImageView getImCompass() {
        return imCompass;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.frm_map, container, false);
        // Must come before initData and initControl, which both use bound views.
        ButterKnife.bind(this, view);
        initData();
        initControl();
        return view;
    }

    public void updateHeading(float azimuth) {
        try {
            // The cast truncates toward zero, so 123.9 shows as "123°". Any exception, such as a
            // null view before binding, is ignored.
            tvHanding.setText((int) azimuth + "°");
        } catch (Exception e) {
        }
    }

    public void drawSesor(double[] coordinateStart, double[] coordinateEnd, int animationDuration) {
        // Passes both coordinate arrays and the duration unchanged to FragmentCompass.animate,
        // targeting the gyroscope image.
        FragmentCompass.animate(imGyroscope, coordinateStart, coordinateEnd, animationDuration);
    }

    public void updateDirection(String direction) {
        try {
            tvDirection.setText(direction);
        } catch (Exception e) {
        }
    }

    private void initControl() {
        tvAutocomplete.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Only the search action is handled and consumed with true; any other action
                // returns false, so the default editor handling still runs.
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    PublicMethod.hideSoftKeyboard(getActivity(), tvAutocomplete);
                    // A name that latLngCommon cannot resolve gives null, which leaves the camera
                    // and the route unchanged.
                    LatLng locationForname = latLngCommon.getLocationForname(tvAutocomplete.getText().toString());
                    if (locationForname != null) {
                        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(locationForname, 16));
                        drawLine(locationForname);
                    }
                    return true;
                }
                return false;
            }
        });

        tvAutocomplete.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Replaces the typed text with the chosen place's description, then resolves it by
                // name exactly as the search action does.
                tvAutocomplete.setText(listPlaces.get(i).getDescription().toString());
                PublicMethod.hideSoftKeyboard(getActivity(), tvAutocomplete);
                LatLng locationForname = latLngCommon.getLocationForname(tvAutocomplete.getText().toString());
                if (locationForname != null) {
                    mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(locationForname, 16));
                    drawLine(locationForname);
                }
            }
        });
    }

    private void initData() {
        // A TextView scrolls a marquee only while selected.
        tvNameLocation.setSelected(true);
        // Makes the keyboard's action key send IME_ACTION_SEARCH, the only action initControl
        // handles.
        tvAutocomplete.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        imShowTitle.setImageResource(R.drawable.ic_arrow_expand);
        latLngCommon = new LatLngCommon(getActivity());
        mMapFragment = (SupportMapFragment) getChildFragmentManager().
                findFragmentById(R.id.fragment_map);
        // getMapAsync calls onMapReady later, so mMap is not ready when this method returns.
        if (mMapFragment != null) mMapFragment.getMapAsync(this);
        tvAutocomplete.setAdapter(new PlacesAutoCompleteAdapter(getActivity(), R.layout.item_place_map));

        try {
            // A Thread can start only once; if this view is created again for the same fragment
            // instance, the IllegalThreadStateException is swallowed and the first thread keeps
            // ticking.
            thread.start();
        } catch (Exception e) {
        }
    }

    @SuppressLint("MissingPermission")
    public void centerMap() {
        // Returns unless the host is MainActivity and the network flag is set.
        if (!(getActivity() instanceof MainActivity))
            return;
        if (!MainActivity.isNetworkEnabled)
            return;
        // A new tracker is made only when both flags are on; otherwise the earlier one is reused,
        // and if none exists the null dereference is caught below.
        if (MainActivity.isGpsEnabled && MainActivity.isNetworkEnabled) {
            gpsTracker = new GPSTracker(getActivity());
        }
        try {
            mMap.setMyLocationEnabled(true);
            // Removes any drawn route before recentring. Without a fix, the camera stays where it
            // is.
            mMap.clear();
            currentLocation = gpsTracker.getLocation();
            if (currentLocation != null) {
                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude()), 16));
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        mMap.setOnCameraIdleListener(this);
        mMap.getUiSettings().setCompassEnabled(true);
        // With rotation disabled the map stays north-up.
        mMap.getUiSettings().setRotateGesturesEnabled(false);
        // The built-in button is hidden; imMyLocaton recentres through centerMap instead.
        mMap.getUiSettings().setMyLocationButtonEnabled(false);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        if (MainActivity.isGpsEnabled)
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    centerMap();
                }
            }, 1000);
    }

    /**
     * Does nothing until currentLocation is set. Both ends are sent as "lat,lng" text, e.g.
     * "48.858400,2.294500". A status other than OK, an HTTP error or a network failure leaves the
     * map unchanged.
     */
    public void drawLine(LatLng latLng) {
        if (currentLocation == null)
            return;
        // Only driving directions are requested; the call is asynchronous, so the route appears
        // after this method returns.
        API.getDataDirection("", currentLocation.getLatitude() + "," + currentLocation.getLongitude(), latLng.latitude + "," + latLng.longitude, "driving").enqueue(new Callback<PointsResponse>() {
            @Override
            public void onResponse(Call<PointsResponse> call, Response<PointsResponse> response) {
                if (response.body() != null && response.body().getStatus().equals("OK")) {
                    // Only the first route's overview polyline is used, as one encoded string.
                    String encodedPolyPoints = response.body().getRoutes().get(0).getOverviewPolyline().getPoints();
                    pointCallback(encodedPolyPoints);
                }
            }

            @Override
            public void onFailure(Call<PointsResponse> call, Throwable t) {

            }
        });
    }

    public void resultMap(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // Only the place's coordinates are used; they are copied into a new LatLng.
            Place place = PlaceAutocomplete.getPlace(getActivity(), data);

            LatLng latLng = new LatLng(place.getLatLng().latitude, place.getLatLng().longitude);
            // drawLine runs asynchronously, so the camera animation starts before the route
            // arrives. A cancelled result matches neither branch and does nothing.
            drawLine(latLng);
            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));
        } else if (resultCode == PlaceAutocomplete.RESULT_ERROR) {
            Status status = PlaceAutocomplete.getStatus(getActivity(), data);
            Log.e("Tag", status.getStatusMessage());

        }
    }

    public void pointCallback(String encodePoint) {
        // Clearing first keeps just the newest route on the map; the my-location layer is not
        // removed by clear.
        mMap.clear();
        List<LatLng> latLngList = PublicMethod.decodePolyLine(encodePoint);
        //Adding all the points in the route to LineOptions
        PolylineOptions lineOptions = new PolylineOptions();
        lineOptions.width(9);
        lineOptions.color(Color.RED);
        // Geodesic segments follow the earth's curve between decoded points; the width is 9
        // pixels.
        lineOptions.geodesic(true);

        for (int i = 0; i < latLngList.size(); i++) {
            LatLng point = latLngList.get(i);
            lineOptions.add(point);
        }
//Drawing polyline in the Google Map
        mMap.addPolyline(lineOptions);
    }

    /**
     * ButterKnife routes clicks on each listed id here.
     */
    @OnClick({R.id.imSearchMap, R.id.imZoomIn, R.id.imZoomOut, R.id.imMyLocaton, R.id.imMapMode,
            R.id.imGridMode, R.id.loShowTitle, R.id.imDeletePlace, R.id.tvSmsLocation, R.id.imShareMap})
    void clickBtn(View view) {
        switch (view.getId()) {
            case R.id.imSearchMap:
                try {
                    // Recentres first, which also refreshes currentLocation as the origin of the
                    // route drawn after a place is picked. If Play services is unavailable, no
                    // overlay opens.
                    centerMap();
                    Intent intent = new PlaceAutocomplete.IntentBuilder(PlaceAutocomplete.MODE_OVERLAY)
                            .build(getActivity());
                    getActivity().startActivityForResult(intent, REQUEST_FIND_PLACE);
                } catch (GooglePlayServicesRepairableException e) {
                } catch (GooglePlayServicesNotAvailableException e) {
                }
                break;

            case R.id.imShareMap:
                try {
                    if (mMap != null) {
                        LatLng latLng = mMap.getCameraPosition().target;
                        // %f gives six decimals, so 48.8584 becomes "48.858400"; the URL ends with
                        // latitude and longitude joined by a comma.
                        String lat = String.format(Locale.US, "%f", latLng.latitude).replace(",", ".");
                        String lng = String.format(Locale.US, "%f", latLng.longitude).replace(",", ".");
                        String url = String.format(Locale.US, "http://www.google.com/maps/place/%s,%s", lat, lng);

                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.putExtra(Intent.EXTRA_TEXT, url);
                        sendIntent.setType("text/plain");
                        startActivity(Intent.createChooser(sendIntent, getString(R.string.share_location)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.tvSmsLocation:
                if (mMap == null)
                    break;
                LatLng latLng = mMap.getCameraPosition().target;
                String lat = String.format(Locale.US, "%f", latLng.latitude).replace(",", ".");
                String lng = String.format(Locale.US, "%f", latLng.longitude).replace(",", ".");
                String url = String.format(Locale.US, "http://www.google.com/maps/place/%s,%s", lat, lng);
                // An empty smsto target lets the user pick a recipient; sms_body prefills the
                // message with the same map link as the share action.
                Intent smsIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
                smsIntent.putExtra("sms_body", url);
                startActivity(smsIntent);
                break;

            case R.id.imZoomIn:
                try {
                    if (mMap != null)
                        mMap.animateCamera(CameraUpdateFactory.zoomIn());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.imZoomOut:
                try {
                    if (mMap != null)
                        mMap.animateCamera(CameraUpdateFactory.zoomOut());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.imMyLocaton:
                if (!MainActivity.isGpsEnabled)
                    return;
                // Forces a fresh tracker even when the network flag is off, though centerMap then
                // returns early.
                gpsTracker = new GPSTracker(getActivity());
                centerMap();
                break;
            case R.id.imMapMode:
                if (mMap != null) {
                    // Cycles NORMAL, HYBRID, SATELLITE, TERRAIN, then back to NORMAL; any other
                    // type, such as none, is left unchanged.
                    switch (mMap.getMapType()) {
                        case GoogleMap.MAP_TYPE_NORMAL:
                            mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                            break;
                        case GoogleMap.MAP_TYPE_SATELLITE:
                            mMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
                            break;
                        case GoogleMap.MAP_TYPE_TERRAIN:
                            mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                            break;
                        case GoogleMap.MAP_TYPE_HYBRID:
                            mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                            break;
                    }
                }
                break;
            case R.id.imGridMode:
                gridView.toggleShowOnlyTarget();
                break;

            case R.id.loShowTitle:
                // isShown is false if this view or any ancestor is hidden.
                if (tvNameLocation.isShown()) {
                    tvNameLocation.setVisibility(View.GONE);
                    imShowTitle.setImageResource(R.drawable.ic_arrow_expand);
                } else {
                    tvNameLocation.setVisibility(View.VISIBLE);
                    imShowTitle.setImageResource(R.drawable.ic_arrow_collasse);
                }
                break;

            case R.id.imDeletePlace:
                // Two steps: a press with text only clears it, and a press on empty text hides the
                // search bar, removes the route and recentres. If the bar is already hidden,
                // nothing happens.
                if (tvAutocomplete.getText().length() == 0) {
                    if (!loSearchPlace.isShown())
                        return;
                    PublicMethod.hideSoftKeyboard(getActivity(), tvAutocomplete);
                    loSearchPlace.setVisibility(View.GONE);
                    try {
                        mMap.clear();
                        centerMap();
                    } catch (Exception e) {
                    }
                } else {
                    tvAutocomplete.setText("");
                }
                break;
        }
    }

    @Override
    public void onCameraIdle() {
        // Runs after each camera movement settles, so the readouts follow the map centre rather
        // than the device.
        lat = mMap.getCameraPosition().target.latitude;
        lon = mMap.getCameraPosition().target.longitude;

        String[] latLon = PublicMethod.getFormattedLocationInDegree(lat, lon);
        tvLat3.setText(latLon[0]);
        tvLon3.setText(latLon[1]);

        // Formats with the default locale, so the decimal separator follows device settings, e.g.
        // "12,345678°" in many European locales.
        tvLat2.setText(String.format("%f°", lat));
        tvLon2.setText(String.format("%f°", lon));

        String[] latLong = PublicMethod.getFormattedLocationInDegree1(lat, lon);
        tvLat1.setText(latLong[0]);
        tvLon1.setText(latLong[1]);

        // Resolves the centre to a name through latLngCommon on the main thread each time the
        // camera stops.
        tvNameLocation.setText(latLngCommon.getLocationName(mMap.getCameraPosition().target));

    }

    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onDestroy() {
        // The interrupt makes the ticker's sleep throw, so its loop returns. An interrupt that
        // lands outside sleep stays flagged, and the next sleep throws at once.
        thread.interrupt();
        super.onDestroy();
    }

    /**
     * Ticks once a second and posts an empty message, until onDestroy interrupts it. The handler
     * does all the work on its own looper, so this thread never touches views.
     */
    Thread thread = new Thread(new Runnable() {
        @Override
        public void run() {
            // The handler field is initialised after this one, but it is only read once the thread
            // is running, which is after construction.
            while (true) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    return;
                }
                Message message = Message.obtain();
                // handleMessage reads no field of the message, so this payload plays no part.
                message.obj = "";
                handler.sendMessage(message);
            }
        }
    });

    /**
     * The no-argument constructor binds to the looper of the thread that constructs the fragment,
     * which is what lets handleMessage set view text.
     */
    Handler handler = new Handler() {
        @SuppressLint("HandlerLeak")
        @Override
        public void handleMessage(Message msg) {
            try {
                // A new DateTime each tick gives the current instant. Any exception is ignored,
                // such as getString throwing once the fragment is detached.
                dateTime = new DateTime();
                tvLocalTime.setText(getString(R.string.local) + " " + dateTime.toString(localFormat));
                tvGmtTime.setText(getString(R.string.GMT) + " " + dateTime.toString(gmtFormat));
                tvDay.setText(dateTime.toString(dayOfWeekFormat).toUpperCase() + " " + dateTime.toString(dateFormat));
            } catch (Exception e) {
            }

            // currentLocation is taken only while it is null, so after the first fix only
            // centerMap updates it.
            if (MainActivity.isGpsEnabled && MainActivity.isNetworkEnabled) {
                if (gpsTracker == null)
                    gpsTracker = new GPSTracker(getActivity());
                if (currentLocation == null) {
                    if (gpsTracker.getLocation() != null)
                        currentLocation = gpsTracker.getLocation();
                }
            }
        }
    };

}
