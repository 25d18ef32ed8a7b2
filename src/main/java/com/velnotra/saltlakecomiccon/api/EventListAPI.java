/*
 * Retrofit endpoint definitions for the event list and for one event's style, each decoded into
 * generic maps.
 */
package com.velnotra.saltlakecomiccon.api;

import java.util.List;
import java.util.Map;

import retrofit.Call;
import retrofit.http.GET;
import retrofit.http.Path;

/**
 * The server's event list and each event's style.
 */
public class EventListAPI {
    public interface GatherInterface {
        @GET("/mobileApp/events")
        Call<List<Map<String, Object>>> getEventList();

        /**
         * The event id fills the {eventId} segment of the path.
         */
        @GET("/mobileApp/eventStyle/{eventId}")
        Call<Map<String, Object>> getEventStyle(@Path("eventId") String eventId);
    }
}
