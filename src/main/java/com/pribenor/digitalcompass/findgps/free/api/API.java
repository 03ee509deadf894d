package com.pribenor.digitalcompass.findgps.free.api;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The directions and weather services. Their base URLs are the settings DIRECTIONS_URL and
 * WEATHER_URL (system properties), with the real services as defaults.
 */
public class API {
    public static final String DIRECTIONS_URL = "api.directions.url";
    public static final String WEATHER_URL = "api.weather.url";

    interface DirectionService {
        @GET("maps/api/directions/json")
        Call<PointsResponse> getDirection(@Query("key") String key, @Query("origin") String origin,
                                          @Query("destination") String destination, @Query("mode") String mode);
    }

    /** A route from origin to destination, each given as "lat,lng" text. */
    public static Call<PointsResponse> getDataDirection(String key, String origin, String destination, String mode) {
        return new Retrofit.Builder()
                .baseUrl(System.getProperty(DIRECTIONS_URL, "https://maps.googleapis.com/"))
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(DirectionService.class)
                .getDirection(key, origin, destination, mode);
    }

    /** The weather query URL for a city whose spaces are already encoded. */
    public static String QUERY(String city) {
        return System.getProperty(WEATHER_URL, "https://query.yahooapis.com/")
                + "v1/public/yql?q=select%20*%20from%20weather.forecast%20where%20woeid%20in%20"
                + "(select%20woeid%20from%20geo.places(1)%20where%20text%3D%22" + city + "%22)&format=json";
    }
}
