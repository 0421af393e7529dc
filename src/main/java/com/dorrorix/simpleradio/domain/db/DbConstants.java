/*
 * Public class that declares no members.
 */
package com.dorrorix.simpleradio.domain.db;

public class DbConstants {
}
