package com.obmebex.ws.data.v3;

/**
 * A reply that only tells whether the call went through: status 0 is OK.
 */
public class StatusResponse {

    public int status;
}
