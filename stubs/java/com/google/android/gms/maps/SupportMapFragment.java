// Stand-in for Google Play services maps: com.google.android.gms.maps.SupportMapFragment.
// A support fragment whose view is empty (a plain grey panel: no map tiles can be had here);
// getMap() gives the one GoogleMap that keeps the camera the app sets.
package com.google.android.gms.maps;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SupportMapFragment extends Fragment {

    private FrameLayout mapView;
    private GoogleMap map;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mapView == null) {
            mapView = new FrameLayout(inflater.getContext());
            mapView.setBackgroundColor(Color.rgb(0xE5, 0xE3, 0xDF));
        }
        return mapView;
    }

    public GoogleMap getMap() {
        if (map == null) {
            if (mapView == null && getActivity() != null) {
                mapView = new FrameLayout(getActivity());
                mapView.setBackgroundColor(Color.rgb(0xE5, 0xE3, 0xDF));
            }
            map = new GoogleMap(mapView);
        }
        return map;
    }
}
