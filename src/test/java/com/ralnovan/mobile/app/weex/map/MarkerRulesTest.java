/*
 * Checks the map screen's marker rules: TrackMarkers.dedupeCarTracks, which keeps one track per
 * truck, and the texts and visibility that PortMarkers and TrackMarkers put into their marker icon
 * views. Tracks and ports are parsed from short fastjson literals with unquoted keys and
 * single-quoted strings, so any field a literal leaves out stays null. Marker views are read
 * through the icon's view, and only visible TextViews count.
 */
package com.ralnovan.mobile.app.weex.map;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.ralnovan.mobile.R;
import com.ralnovan.mobile.TestApp;
import com.ralnovan.mobile.contract.order.bean.PathCarTrackVO;
import com.ralnovan.mobile.contract.order.bean.PortXYZ;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MarkerRulesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static PathCarTrackVO track(String json) {
        return JSON.parseObject(json, PathCarTrackVO.class);
    }

    /**
     * Flattens each track to its car id and then its distance, so a single list compares ids,
     * distances and nulls in order.
     */
    private static List<Long> carIdsAndDistances(List<PathCarTrackVO> tracks) {
        List<Long> values = new ArrayList<>();
        for (PathCarTrackVO track : tracks) {
            values.add(track.carId);
            values.add(track.distanceCarToDoor);
        }
        return values;
    }

    @Test
    public void splitTracksOfOneTruckKeepTheOneNotYetLoadedOrCloser() {
        // Car 1 keeps its unloaded track at 900 over the loaded one at 100, even though the loaded
        // one is closer. Car 2 has three unloaded tracks, and the closest, at 3000, is kept. Both
        // tracks without a car id are kept, giving two null pairs.
        List<PathCarTrackVO> tracks = List.of(
                track("{car_id:1,has_take_goods:1,distance_car_to_door:100}"),
                track("{car_id:2,has_take_goods:0,distance_car_to_door:5000}"),
                track("{car_id:1,has_take_goods:0,distance_car_to_door:900}"),
                track("{car_id:2,has_take_goods:0,distance_car_to_door:3000}"),
                track("{car_id:2,has_take_goods:0,distance_car_to_door:4000}"),
                track("{has_take_goods:0}"),
                track("{has_take_goods:0}"));

        assertEquals(java.util.Arrays.asList(1L, 900L, 2L, 3000L, null, null, null, null),
                carIdsAndDistances(TrackMarkers.dedupeCarTracks(tracks)));
    }

    @Test
    public void nullEntriesAndTracksWithoutLoadStateAreKept() {
        // A track without has_take_goods never replaces an earlier track of its car, even when it
        // is closer. Car 3 keeps its track at 500 over the one at 200, car 4 keeps its loaded
        // track, and the null entry passes through in place.
        List<PathCarTrackVO> tracks = java.util.Arrays.asList(
                track("{car_id:3,distance_car_to_door:500}"),
                null,
                track("{car_id:3,distance_car_to_door:200}"),
                track("{car_id:4,has_take_goods:1,distance_car_to_door:800}"),
                track("{car_id:4,distance_car_to_door:100}"));

        assertEquals(java.util.Arrays.asList(tracks.get(0), null, tracks.get(3)), TrackMarkers.dedupeCarTracks(tracks));
    }

    /**
     * Returns null for a hidden view rather than its text, so a label that is set but hidden
     * counts as absent.
     */
    private static String text(MarkerOptions options, int id) {
        TextView view = options.getIcon().getView().findViewById(id);
        return view.getVisibility() == android.view.View.VISIBLE ? view.getText().toString() : null;
    }

    @Test
    public void portMarkersTellTheirKindAndArrivedBoxesOnlyWithoutAShipPosition() {
        // The fourth port has no terminal, and the list of four yields only three markers.
        PortXYZ port = JSON.parseObject("{lon:1,lat:2,terminal:{}}", PortXYZ.class);
        List<PortXYZ> ports = java.util.Arrays.asList(port, port, port, JSON.parseObject("{lon:1,lat:2}", PortXYZ.class));

        // The 3 is the count of arrived boxes. Only without a ship position does the first marker
        // also show that count.
        List<MarkerOptions> noShip = PortMarkers.buildPortMarkers(context, ports, 3, null);
        List<MarkerOptions> withShip = PortMarkers.buildPortMarkers(context, ports.subList(0, 3), 3, new LatLng(1, 1));

        assertEquals(3, noShip.size());
        assertEquals(List.of("起运港", "3个箱子已进港"), TestApp.visibleTexts(noShip.get(0).getIcon().getView()));
        // The kind label follows the port's index in the input list: the third port of four gets a
        // different label from the third of three, which is the last.
        assertEquals(List.of("中转港"), TestApp.visibleTexts(noShip.get(2).getIcon().getView()));
        assertEquals(List.of("起运港"), TestApp.visibleTexts(withShip.get(0).getIcon().getView()));
        assertEquals(List.of("目的港"), TestApp.visibleTexts(withShip.get(2).getIcon().getView()));
    }

    @Test
    public void truckTextShowsDistanceInKmUntilLoadedWithFloatingLayerOrArrival() {
        // The template has two %d slots, for the distance in metres and for the load state, and
        // the car id is swapped so each track belongs to its own truck.
        String running = "car_id:7,car_number:'A1',door_sort_id:2,car_status:{has_finished:0,status_name:' 待提箱 '},"
                + "car_tracks:[{lon:1,lat:2}],distance_car_to_door:%d,has_take_goods:%d";
        List<MarkerOptions> markers = TrackMarkers.createTrackMarkers(context, List.of(
                track(String.format("{" + running + ",floating_layer:'堵车'}", 800, 0)),
                track(String.format("{" + running + "}", 12345, 0).replace("car_id:7", "car_id:8")),
                track(String.format("{" + running + "}", 800, 1).replace("car_id:7", "car_id:9"))));

        // Metres become km with two decimals after a prefix holding door_sort_id 2: 800 gives 0.80
        // and 12345 gives 12.35. floating_layer text follows after a comma, and a loaded truck's
        // distance label is hidden.
        assertEquals("距离门点2：0.80KM，堵车", text(markers.get(0), R.id.contractTView));
        assertEquals("距离门点2：12.35KM", text(markers.get(1), R.id.contractTView));
        assertEquals(null, text(markers.get(2), R.id.contractTView));
        TextView status = markers.get(0).getIcon().getView().findViewById(R.id.markerStatusName);
        // The status name of an unfinished truck is drawn in the contract_bady_bg colour.
        assertEquals(context.getResources().getColor(R.color.contract_bady_bg), status.getCurrentTextColor());
    }
}
