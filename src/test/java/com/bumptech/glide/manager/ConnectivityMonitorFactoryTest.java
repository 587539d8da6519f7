/*
 * Checks that DefaultConnectivityMonitorFactory picks its monitor type from the
 * ACCESS_NETWORK_STATE permission. It builds twice on the same Robolectric application, first with
 * the permission denied and then granted.
 */
package com.bumptech.glide.manager;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConnectivityMonitorFactoryTest {
    @Test
    public void monitorsOnlyWithTheNetworkStatePermission() {
        Application app = RuntimeEnvironment.getApplication();
        // The listener does nothing, since only the type of the built monitor is checked.
        ConnectivityMonitor.ConnectivityListener listener = connected -> { };
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        assertTrue(new DefaultConnectivityMonitorFactory().build(app, listener) instanceof NullConnectivityMonitor);
        // A new factory builds after the grant, so the permission is read again at build time.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        assertTrue(new DefaultConnectivityMonitorFactory().build(app, listener) instanceof DefaultConnectivityMonitor);
    }
}
