package com.pribenor.digitalcompass.findgps.free.model;

import com.google.gson.annotations.SerializedName;

/**
 * The query: its results are null when the place is unknown.
 */
public class Query {
    @SerializedName("results")
    private Result result;

    public Result getResult() {
        return result;
    }
}
