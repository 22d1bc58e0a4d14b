/*
 * Declares an empty server interface with no methods to implement.
 */
package com.ts.rainstorm.server;

public interface RainstormServer {
}
