/*
 * Lets the user pick a location by moving a map. Each camera move shows the centre's address in
 * the title and stores the centre in the result intent under "bundle" / "LatLngData". Ending a
 * marker drag stores that marker's position the same way. Tapping the title or an info window
 * finishes the activity, returning the last position stored. animateMarker slides a marker
 * linearly to a target, and MyInfoWindowAdapter supplies a fixed info layout.
 */
package com.cyvivik.schooleraglobal.userdashboard.activities;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.cyvivik.base.ui.BaseActivity;
import com.cyvivik.base.utils.LocationUtils;
import com.ralbedor.iprofapp.R;

public class GoogleMapActivity extends BaseActivity implements View.OnClickListener, GoogleMap.OnCameraChangeListener {
	/**
	 * Obtained in setUpMapIfNeeded. It must be non-null before onCreate registers any listener on
	 * it.
	 */
	private GoogleMap mGoogleMap;
	private BaseActivity activity;
	/**
	 * Shows the address of the camera centre. It is replaced by the info layout's title view
	 * whenever a MyInfoWindowAdapter is constructed.
	 */
	TextView tvTitle;
	Marker marker;
	private RelativeLayout mRelativeLayout;
	private ImageView mImgClose;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_google_map);
		activity = this;
		// Must run before the two calls below, because both use mGoogleMap.
		setUpMapIfNeeded();
		LocationUtils.showCurrentLocation(this, mGoogleMap, true);
		mGoogleMap.setOnCameraChangeListener(GoogleMapActivity.this);
		tvTitle = (TextView) findViewById(R.id.title);
		tvTitle.setOnClickListener(this);
		// Ending a drag stores the marker's final position in the same result format that
		// onCameraChange uses.
		mGoogleMap.setOnMarkerDragListener(new GoogleMap.OnMarkerDragListener() {

			@Override
			public void onMarkerDragEnd(Marker marker) {
				LatLng position_marker = marker.getPosition();
				Log.i("Drag lat: " + position_marker.latitude, "Drag Lng: " + position_marker.longitude);
				Intent intent = new Intent();
				Bundle localBundle = new Bundle();
				localBundle.putParcelable("LatLngData", position_marker);
				intent.putExtra("bundle", localBundle);
				// Only sets the result without finishing, so a later camera move or drag
				// overwrites it.
				setResult(RESULT_OK, intent);
			}

			@Override
			public void onMarkerDrag(Marker marker) {

			}

			@Override
			public void onMarkerDragStart(Marker marker) {

			}
		});
		mGoogleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {

			@Override
			public void onInfoWindowClick(Marker marker) {
				// Finishing returns whichever result was set last.
				finish();
			}
		});

	}

	private void setUpMapIfNeeded() {
		// Do a null check to confirm that we have not already instantiated the map.
		if (mGoogleMap == null) {
			// Try to obtain the map from the SupportMapFragment.
			mGoogleMap = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map1)).getMap();

			mGoogleMap.setMyLocationEnabled(true);
		} else {
			mGoogleMap.setMyLocationEnabled(true);
		}
	}

	@Override
	public void onCameraChange(CameraPosition position) {
		// Copies the camera target. For example, a camera centred at 12.9, 77.6 is returned with
		// those exact coordinates.
		LatLng position_marker = new LatLng(position.target.latitude, position.target.longitude);
		// Made visible on the first camera move and never hidden again.
		findViewById(R.id.window).setVisibility(View.VISIBLE);
		if (tvTitle != null) {
			// The address is looked up again on every camera move, and the title shows only the
			// latest one.
			tvTitle.setText(LocationUtils.getAddressFromLatLng(position_marker, this));
		}
		Log.i("Drag lat: " + position_marker.latitude, "Drag Lng: " + position_marker.longitude);
		Intent intent = new Intent();
		Bundle localBundle = new Bundle();
		localBundle.putParcelable("LatLngData", position_marker);
		intent.putExtra("bundle", localBundle);
		// Each call overwrites the previous result, so the caller receives only the last centre
		// shown.
		setResult(RESULT_OK, intent);
	}

	/**
	 * Moves the marker from its current position toward toPosition by linear interpolation over 10
	 * ms, re-posting every 16 ms until t reaches 1. For example, after 5 ms t is 0.5 and the
	 * marker sits midway. At the end it is hidden or shown according to hideMarker.
	 */
	public void animateMarker(final Marker marker, final LatLng toPosition, final boolean hideMarker) {
		final Handler handler = new Handler();
		final long start = SystemClock.uptimeMillis();
		Projection proj = mGoogleMap.getProjection();
		Point startPoint = proj.toScreenLocation(marker.getPosition());
		// The start position comes from converting the marker's position to a screen point and
		// back through the map projection.
		final LatLng startLatLng = proj.fromScreenLocation(startPoint);
		final long duration = 10;
		final LinearInterpolator interpolator = new LinearInterpolator();
		handler.post(new Runnable() {
			@Override
			public void run() {
				long elapsed = SystemClock.uptimeMillis() - start;
				float t = interpolator.getInterpolation((float) elapsed / duration);
				double lng = t * toPosition.longitude + (1 - t) * startLatLng.longitude;
				double lat = t * toPosition.latitude + (1 - t) * startLatLng.latitude;
				marker.setPosition(new LatLng(lat, lng));
				if (t < 1.0) {
					// Post again 16ms later.
					handler.postDelayed(this, 16);
				} else {
					if (hideMarker) {
						marker.setVisible(false);
					} else {
						marker.setVisible(true);
					}
				}
			}
		});
	}

	/**
	 * Inflates layout_map_info once and returns that same view as the contents for every marker,
	 * while getInfoWindow returns null. The constructor also points the activity's tvTitle at this
	 * layout's title view.
	 */
	class MyInfoWindowAdapter {

		private final View myContentsView;

		MyInfoWindowAdapter() {
			myContentsView = getLayoutInflater().inflate(R.layout.layout_map_info, null);
			tvTitle = ((TextView) myContentsView.findViewById(R.id.title));
		}

		public View getInfoContents(Marker marker) {
			return myContentsView;
		}

		public View getInfoWindow(Marker marker) {
			return null;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Tapping the title closes the picker, returning the last position that was set.
			case R.id.title:
				finish();
				break;
		}
	}
}
