// Stand-in for Play services' ConnectionResult: why a GoogleApiClient could not connect. The stand-in
// client never fails to connect, so none is ever made.
package com.google.android.gms.common;

public class ConnectionResult {
}
