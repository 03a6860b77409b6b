/*
 * Turns an ordered list of ports into AMap MarkerOptions whose icons are rendered from an inflated
 * marker_view layout. buildPortMarkers walks the list and picks a port type from each entry's
 * index: first is origin (1), last is destination (2), and all others are transit (3). It hands
 * each non-null port to createPortMarker, which keeps only ports with a terminalVO and both
 * coordinates and takes its icon from createPortView. arrivedCount and carPosition change only the
 * origin bubble. All methods are static and share no state.
 */
package com.ralnovan.mobile.app.weex.map;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.ralnovan.mobile.R;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.ralnovan.mobile.contract.order.bean.PortXYZ;

import java.util.ArrayList;
import java.util.List;

import unnamed.ListUtil;

public class PortMarkers {

    /**
     * Each call inflates a fresh layout with no parent, so no setting carries over between
     * markers. The right-hand button and the secondary text line are always hidden for ports.
     */
    public static View createPortView(Context context, PortXYZ portXYZ, int port_type, Integer arrivedCount, LatLng carPosition) {
        View markerView = LayoutInflater.from(context).inflate(R.layout.marker_view, null);
        ImageView mostLeftView = markerView.findViewById(R.id.mostLeftImageView);
        LinearLayout titleLayout = markerView.findViewById(R.id.titleLayout);
        TextView titleText = markerView.findViewById(R.id.titleTView);
        TextView contractText = markerView.findViewById(R.id.contractTView);
        TextView contractTextViewStr = markerView.findViewById(R.id.contractTViewStr);
        ImageView rightImageButton = markerView.findViewById(R.id.rightImageButton);

        contractTextViewStr.setVisibility(View.GONE);
        titleLayout.setBackground(context.getResources().getDrawable(R.drawable.bg_gradientround));
        switch (port_type) {
            case 1://起运港
                mostLeftView.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_wharfport));
                rightImageButton.setVisibility(View.GONE);
                titleText.setTextColor(context.getResources().getColor(R.color.contract_indigo));
                contractText.setTextColor(context.getResources().getColor(R.color.contract_light_blue));
                titleText.setText("起运港");
                // The count line shows only for a positive count while no car position is known.
                // For example, arrivedCount 3 with carPosition null gives "3个箱子已进港", and the same
                // count with a car position hides the line.
                if (arrivedCount != null && arrivedCount > 0 && carPosition == null) {
                    contractText.setVisibility(View.VISIBLE);
                    contractText.setText(String.format("%s个箱子已进港", arrivedCount));
                } else {
                    contractText.setVisibility(View.GONE);
                }
                break;
            case 2://目的港
                mostLeftView.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_wharfport));
                rightImageButton.setVisibility(View.GONE);
                titleText.setTextColor(context.getResources().getColor(R.color.contract_indigo));
                contractText.setTextColor(context.getResources().getColor(R.color.contract_light_blue));
                contractText.setVisibility(View.GONE);
                titleText.setText("目的港");
                break;
            case 3://中转港
            // Case 3 shares the default branch, so any port_type other than 1 or 2, such as 0 or
            // 5, is drawn as a transit port.
            default:
                mostLeftView.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_wharfport));
                rightImageButton.setVisibility(View.GONE);
                titleText.setTextColor(context.getResources().getColor(R.color.contract_indigo));
                contractText.setTextColor(context.getResources().getColor(R.color.contract_light_blue));
                contractText.setVisibility(View.GONE);
                titleText.setText("中转港");
                break;
        }

        return markerView;
    }

    /**
     * Returns zero or one option in a list, so the caller can addAll without null checks. portXYZ
     * itself must be non-null because its fields are read at once.
     */
    private static List<MarkerOptions> createPortMarker(Context context, PortXYZ portXYZ, int port_type, Integer arrivedCount, LatLng carPosition) {
        List<MarkerOptions> markerList = new ArrayList<>();
        if (portXYZ.terminalVO != null) {
            MarkerOptions options = new MarkerOptions();
            if (portXYZ.lon != null && portXYZ.lat != null) {
                // LatLng takes latitude first, so lat goes before lon here.
                options.position(new LatLng(portXYZ.lat.doubleValue(), portXYZ.lon.doubleValue()));
                options.draggable(false);
                // The inflated bubble view becomes the marker's icon through
                // BitmapDescriptorFactory.fromView.
                options.icon(BitmapDescriptorFactory.fromView(createPortView(context, portXYZ, port_type, arrivedCount, carPosition)));
                options.setFlat(false);
                markerList.add(options);
            }
        }
        return markerList;
    }

    /**
     * If ListUtil.isNotEmpty rejects the list, an empty list is returned.
     */
    public static ArrayList<MarkerOptions> buildPortMarkers(Context mContext, List<PortXYZ> portXYZList, Integer arrivedCount, LatLng carPosition) {
        ArrayList<MarkerOptions> markerOptionsList = new ArrayList<>();
        if (ListUtil.isNotEmpty(portXYZList)) {
            for (int i = 0; i < portXYZList.size(); i++) {
                PortXYZ portXYZ = portXYZList.get(i);
                // A null entry is skipped but still holds its index. A null at index 0 therefore
                // leaves no origin marker, and the next port is still treated as transit or
                // destination.
                if (portXYZ != null) {
                    if (i == 0) {
                        markerOptionsList.addAll(createPortMarker(mContext, portXYZ, 1, arrivedCount, carPosition));
                    } else {
                        // With three ports, index 0 is origin, 1 is transit and 2 is destination.
                        // With two ports the result is origin and destination. A single port is
                        // only an origin, because the i == 0 check runs first.
                        if (i == portXYZList.size() - 1) {
                            markerOptionsList.addAll(createPortMarker(mContext, portXYZ, 2, arrivedCount, carPosition));
                        } else {
                            markerOptionsList.addAll(createPortMarker(mContext, portXYZ, 3, arrivedCount, carPosition));
                        }
                    }
                }
            }
        }
        return markerOptionsList;

    }
}
