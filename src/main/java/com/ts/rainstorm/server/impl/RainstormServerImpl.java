/*
 * Implements the empty server interface; with no methods, it adds no behaviour.
 */
package com.ts.rainstorm.server.impl;

import com.ts.rainstorm.server.RainstormServer;

public class RainstormServerImpl implements RainstormServer {
}
