/*
 * Drives the map picker end to end under Robolectric. The device position comes from a granted
 * location permission and an enabled GPS provider holding a fixed last known fix. The student's
 * address screen must ask for GoogleMapActivity when its map image is clicked. The picker is then
 * built from that exact intent and must hand the same coordinates back. setUp starts StandIn
 * before any SignIn call and signs in as a student, and tearDown stops StandIn.
 */
package com.cyvivik.schooleraglobal.userdashboard.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;

import com.cyvivik.schooleraglobal.messaging.SignIn;
import com.cyvivik.schooleraglobal.userdashboard.studentdashboard.activities.AddLocalityForStudentActivity;
import com.google.android.gms.maps.model.LatLng;
import com.ralbedor.iprofapp.R;
import com.ralbedor.iprofapp.testing.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The map pick, as the student's address screen opens it: it returns the point shown. */
@RunWith(RobolectricTestRunner.class)
public class GoogleMapActivityTest {

    @Before
    public void setUp() {
        // StandIn is started before the SignIn calls below, and setUp keeps that order.
        StandIn.start();
        SignIn.post("Users/is_benefiit_visited", "userId=101&is_benefit_visited=2");
        SignIn.student();
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    @Test
    public void mapOpensOnTheCurrentPlaceAndReturnsIt() {
        Context app = RuntimeEnvironment.getApplication();
        // Both permissions are granted on the application before any activity is built, so the
        // screens have them from their first lifecycle step.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // The provider is enabled and then given a last known fix, so the picker has a position to
        // return: 12.9352, 77.6245.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(12.9352);
        here.setLongitude(77.6245);
        here.setTime(System.currentTimeMillis());
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        // setup() runs create, start and resume, so the address screen is fully shown before its
        // map image is clicked.
        AddLocalityForStudentActivity address = Robolectric.buildActivity(AddLocalityForStudentActivity.class).setup().get();
        address.findViewById(R.id.imgmap).performClick();
        // This removes the recorded request from the queue, and its intent is the one the map
        // screen is built from next.
        ShadowActivity.IntentForResult asked = shadowOf(address).getNextStartedActivityForResult();
        assertEquals(GoogleMapActivity.class.getName(), asked.intent.getComponent().getClassName());

        // Building the map from the very intent the address screen sent carries any extras it put
        // in.
        GoogleMapActivity map = Robolectric.buildActivity(GoogleMapActivity.class, asked.intent).setup().get();
        // The wait holds until the map has set a result intent; only then is the title tapped to
        // confirm the point.
        StandIn.until(() -> shadowOf(map).getResultIntent() != null);
        map.findViewById(R.id.title).performClick();
        assertTrue(map.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(map).getResultCode());
        // The point comes back nested, as a Bundle extra named "bundle" that holds a LatLng under
        // "LatLngData".
        Bundle picked = shadowOf(map).getResultIntent().getParcelableExtra("bundle");
        LatLng point = picked.getParcelable("LatLngData");
        // The 1e-6 degree tolerance accepts only values that match the injected fix to about six
        // decimals.
        assertEquals(12.9352, point.latitude, 1e-6);
        assertEquals(77.6245, point.longitude, 1e-6);
    }
}
