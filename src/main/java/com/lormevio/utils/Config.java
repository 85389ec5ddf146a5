/*
 * The start URL is a non-final static, which the test points at a mock server.
 */
package com.lormevio.utils;

public class Config {

    // A setting: the fund server's address.
    public static String URL_START = "http://localhost:8080/start";
}
