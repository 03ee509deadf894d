package com.pribenor.digitalcompass.findgps.free.api;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The directions service's answer: a status ("OK" when a route was found) and the routes, each
 * with its whole path as an encoded polyline.
 */
public class PointsResponse {
    private String status;
    private List<Route> routes;

    public String getStatus() {
        return status;
    }

    public List<Route> getRoutes() {
        return routes;
    }

    public static class Route {
        @SerializedName("overview_polyline")
        private OverviewPolyline overviewPolyline;

        public OverviewPolyline getOverviewPolyline() {
            return overviewPolyline;
        }
    }

    public static class OverviewPolyline {
        private String points;

        public String getPoints() {
            return points;
        }
    }
}
