package com.velnotra.saltlakecomiccon.api;

import java.util.Map;

import retrofit.Call;
import retrofit.http.GET;
import retrofit.http.Path;

/**
 * An event's data: schedule, guests, exhibits and FAQ.
 */
public class EventDataAPI {
    public interface GatherInterface {
        @GET("/mobileApp/eventData/{eventId}")
        Call<Map<String, Object>> getEventData(@Path("eventId") String eventId);
    }
}
