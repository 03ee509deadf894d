package com.pribenor.digitalcompass.findgps.free.model;

/**
 * The results of a query.
 */
public class Result {
    private Channel channel;

    public Channel getChannel() {
        return channel;
    }
}
