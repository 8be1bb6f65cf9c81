package com.obmebex.lib.gdx.core.data.web;

/**
 * A reply carrying no fields the app reads.
 */
public class StringResponse {
}
