/*
 * Drives the app's weather page under Robolectric and checks what it shows. Each test starts from
 * a page that has already shown one fetch for Hanoi from StartApp's server. A test then does one
 * of these things and taps update: it changes the observation the server gives for Hanoi, moves
 * the location fix, or points the weather URL at a MockWebServer. The update helper blocks until
 * the fragment's background fetch has finished, so the assertions after it read the page as that
 * fetch left it. The last test calls the fragment's condition helpers directly on Gson-built
 * conditions.
 */
package com.pribenor.digitalcompass.findgps.free;

import static com.pribenor.digitalcompass.findgps.free.StartApp.HANOI_WEATHER;
import static com.pribenor.digitalcompass.findgps.free.StartApp.screen;
import static com.pribenor.digitalcompass.findgps.free.StartApp.server;
import static com.pribenor.digitalcompass.findgps.free.StartApp.tap;
import static com.pribenor.digitalcompass.findgps.free.StartApp.text;
import static com.pribenor.digitalcompass.findgps.free.StartApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.AsyncTask;
import android.view.View;

import com.google.gson.Gson;
import com.pribenor.digitalcompass.findgps.free.activity.MainActivity;
import com.pribenor.digitalcompass.findgps.free.api.API;
import com.pribenor.digitalcompass.findgps.free.fragment.FragmentWeather;
import com.pribenor.digitalcompass.findgps.free.model.Condition;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class WeatherTest {
    private MainActivity activity;
    private View weather;

    @Before
    public void start() throws Exception {
        activity = StartApp.launch().get();
        weather = screen(activity, 2);
        // Setup returns only once the first fetch has filled in the temperature, so every test
        // begins with the Hanoi observation on screen.
        assertTrue(waitFor(() -> !text(weather, R.id.tv_temp).isEmpty()));
    }

    /** Taps update and waits until the fetch it starts has been shown. */
    private void update() throws Exception {
        tap(weather.findViewById(R.id.imUpdate));
        // Index 2 is taken to be the weather fragment, the same page index that screen(activity,
        // 2) uses.
        Object fragment = activity.getSupportFragmentManager().getFragments().get(2);
        // The tap only starts the private loadData task; polling its status until FINISHED keeps
        // the assertions that follow from racing the fetch.
        assertTrue(waitFor(() -> ReflectionHelpers.<AsyncTask<?, ?, ?>>getField(fragment, "loadData").getStatus() == AsyncTask.Status.FINISHED));
    }

    @Test
    public void everyFieldComesFromTheObservationAndThePressureIsPosted() {
        String[] fields = {"Hoan Kiem, Hanoi, Vietnam", "Thu, 17 Dec 2026 09:00 AM ICT", "25°c", "Partly Cloudy", " 16.1 km/h", " 90°",
                " 70%", " 1012 mb", " 998  (9.98 km)", " 6:30 am", " 5:20 pm", "Updated: Thu, 17 Dec 2026 09:00 AM ICT Local time"};
        int[] ids = {R.id.tv_city, R.id.tv_date, R.id.tv_temp, R.id.tv_text, R.id.tv_wind, R.id.tv_dir, R.id.tv_humidity,
                R.id.tv_pressure, R.id.tv_visibility, R.id.tv_sunrise, R.id.tv_sunset, R.id.tv_date_local};
        for (int i = 0; i < ids.length; i++)
            assertEquals(fields[i], text(weather, ids[i]));
        // The observation's pressure also reaches the compass page (screen 0), written as a
        // decimal with "mbar".
        assertEquals("1012.0 mbar", text(screen(activity, 0), R.id.tvFressure));
    }

    @Test
    public void backgroundMatchesTheCondition() throws Exception {
        String[] texts = {"Rain", "Thunderstorms", "Mixed Rain And Snow", "Cloudy", "Sunny"};
        // Both rain kinds show the rain view; 0 matches none of the three ids, so for Sunny all
        // three must be GONE.
        int[] backgrounds = {R.id.rain, R.id.rain, R.id.snow, R.id.cloud, 0};
        for (int i = 0; i < texts.length; i++) {
            // Only the condition text differs from HANOI_WEATHER.
            server.putObservation("Hanoi", HANOI_WEATHER.replace("Partly Cloudy", texts[i]));
            update();
            assertEquals(texts[i], text(weather, R.id.tv_text));
            for (int view : new int[]{R.id.rain, R.id.snow, R.id.cloud})
                assertEquals(texts[i], view == backgrounds[i] ? View.VISIBLE : View.GONE, weather.findViewById(view).getVisibility());
        }
    }

    @Test
    public void updateFetchesAgainWithOneToast() throws Exception {
        // Changing "77" to "86" makes the new answer visible: (86 − 32) × 5 / 9 = 30°c, against
        // 25°c from 77.
        server.putObservation("Hanoi", HANOI_WEATHER.replace("\"77\"", "\"86\""));
        // Counted before the tap so that only this update's toast is checked.
        int toasts = ShadowToast.shownToastCount();
        update();
        assertEquals("30°c", text(weather, R.id.tv_temp));
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals("Updated", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rendersInTheUnitsChosenOnTheCompass() {
        View compass = screen(activity, 0);
        // The imperial values are the metric ones converted: 16.1 km/h ÷ 1.609 ≈ 10 mph, 1012 mb ×
        // 0.02953 ≈ 29.884 in, 9.98 km ÷ 1.609 ≈ 6.2 mil.
        tap(compass.findViewById(R.id.tvImperial));
        assertEquals("77°F", text(weather, R.id.tv_temp));
        assertEquals(" 10 mph", text(weather, R.id.tv_wind));
        assertEquals(" 29.884 in", text(weather, R.id.tv_pressure));
        assertEquals(" 620  (6.2 mil)", text(weather, R.id.tv_visibility));
        // Switching back must restore the metric texts exactly.
        tap(compass.findViewById(R.id.tvMetric));
        assertEquals("25°c", text(weather, R.id.tv_temp));
        assertEquals(" 16.1 km/h", text(weather, R.id.tv_wind));
        assertEquals(" 1012 mb", text(weather, R.id.tv_pressure));
        assertEquals(" 998  (9.98 km)", text(weather, R.id.tv_visibility));
    }

    @Test
    public void unknownCityLeavesTheScreenAsItWas() throws Exception {
        // The host server answers only for cities given an observation, here Hanoi, so a fix whose
        // city is not Hanoi gets a result count of 0.
        StartApp.setFix(20.8449, 106.6881, 5);
        update();
        assertEquals("Hoan Kiem, Hanoi, Vietnam", text(weather, R.id.tv_city));
        assertEquals("25°c", text(weather, R.id.tv_temp));
    }

    /** An error answer, a page that is not JSON and a channel without astronomy change nothing. */
    @Test
    public void unusableAnswersLeaveTheScreenAsItWas() throws Exception {
        MockWebServer service = new MockWebServer();
        // Changing 77 to 86 would show 30°c if this answer were taken; the regex cuts from the
        // comma before the astronomy entry to the end and puts the closing brace back.
        String noAstronomy = HANOI_WEATHER.replace("77", "86").replaceAll(", .astronomy.*}$", "}");
        for (String body : new String[]{"{\"error\": \"busy\"}", "<html>busy</html>", "{\"query\": {\"results\": {\"channel\": " + noAstronomy + "}}}"})
            service.enqueue(new MockResponse().setBody(body));
        // The app then fetches from the MockWebServer, which hands out the three queued bodies in
        // order, one per update.
        System.setProperty(API.WEATHER_URL, service.url("/").toString());
        for (int i = 0; i < 3; i++) {
            update();
            assertEquals("25°c", text(weather, R.id.tv_temp));
        }
        service.shutdown();
    }

    /** The helpers match whole texts, case and all. */
    @Test
    public void conditionHelpers() {
        Gson gson = new Gson();
        String[] texts = {"Freezing Rain", "Showers", "Mixed Rain And Sleet", "Heavy Snow", "Foggy", "Isolated Thundershowers", "Tropical Storm", "hurricane", "Hurricane", "rain"};
        String[] kinds = {"rain", "rain", "snow", "snow", "cloud", "thunder", "storm", "storm", "", ""};
        for (int i = 0; i < texts.length; i++) {
            Condition condition = gson.fromJson("{\"text\": \"" + texts[i] + "\"}", Condition.class);
            // The helpers are tried in a fixed order and the first that matches gives the kind.
            String kind = FragmentWeather.isRain(condition) ? "rain" : FragmentWeather.isSnow(condition) ? "snow"
                    : FragmentWeather.isCloud(condition) ? "cloud" : FragmentWeather.isThunderShower(condition) ? "thunder"
                    : FragmentWeather.isStorm(condition) ? "storm" : "";
            assertEquals(texts[i], kinds[i], kind);
        }
    }
}
