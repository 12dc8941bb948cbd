/*
 * Lists the HTTP methods RestClient can send; each constant's name() becomes the request method.
 */
package com.taldebex.Utility;

public enum RequestMethod {
    GET
}
