package com.ralnovan.mobile;

import org.junit.AfterClass;
import org.junit.BeforeClass;

import java.io.IOException;

import gatewaystub.Gateway;

/**
 * Base of the tests that run the app against the gateway stand-in, one gateway per test class.
 */
public abstract class GatewayTestBase {
    protected static Gateway gateway;

    @BeforeClass
    public static void startGateway() throws IOException {
        gateway = Gateway.forProject().start();
    }

    @AfterClass
    public static void stopGateway() {
        gateway.stop();
    }
}
