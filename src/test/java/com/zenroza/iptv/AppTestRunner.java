/*
 * Runner that every test class here names in @RunWith; it changes only the class-loader set-up and
 * keeps the rest of RobolectricTestRunner.
 */
package com.zenroza.iptv;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric with the stand-in servers left to the JVM's own class loader, so that test classes
 * run in different sandboxes (other shadows) share one running set of servers.
 */
public class AppTestRunner extends RobolectricTestRunner {
    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // doNotAcquirePackage keeps stubs.server classes out of Robolectric's instrumenting
        // loader, so their static state, such as HeartbeatServer's flags, exists once for all
        // sandboxes.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("stubs.server").build();
    }
}
