/*
 * Carries no data; Otto subscribers, such as the test's onLogOut, match it by its type alone.
 */
package com.lormevio.busevents;

public class LogOutEvent {
}
