/*
 * Builds AMap MarkerOptions for door points and cars along delivery tracks, each drawn from the
 * marker_view layout. createTrackMarkers first adds one door marker for every non-null track that
 * has door coordinates. It then passes the list through dedupeCarTracks so each car id yields at
 * most one car marker, placed at its last track point. createTrackView fills the shared layout one
 * way for cars (type 1: plate, rotation, status, distance to door) and another for doors (type 2:
 * door number and short address). Door and car markers are tagged by their snippet strings and
 * carry door JSON or the car id in their title. createTextMarker and createEmptyMarker build
 * standalone markers, and the only shared state is the static formatter.
 */
package com.ralnovan.mobile.app.weex.map;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.ralnovan.mobile.R;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.ralnovan.mobile.contract.order.bean.CarStatusVO;
import com.ralnovan.mobile.contract.order.bean.CarTrackVO;
import com.ralnovan.mobile.contract.order.bean.PathCarTrackVO;
import com.ralnovan.mobile.libs.tools.Logger;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ListUtil;
import unnamed.TimeUtils;

public class TrackMarkers {
    /**
     * Pattern "0.00" always prints two decimals: 2.5 becomes "2.50" and 0.8 becomes "0.80".
     */
    private static final DecimalFormat decimalFormat =new DecimalFormat("0.00");
    /**
     * @param type 1--车|2--门
     */
    private static View createTrackView(Context context, PathCarTrackVO pathCarTrackVO, int type) {

        // A fresh layout is inflated for every marker, so nothing set for one track leaks into the
        // next.
        View markerView = LayoutInflater.from(context).inflate(R.layout.marker_view, null);
        ImageView mostLeftView = markerView.findViewById(R.id.mostLeftImageView);
        TextView titleText = markerView.findViewById(R.id.titleTView);
        TextView contractText = markerView.findViewById(R.id.contractTView);
        TextView contractTextStr = markerView.findViewById(R.id.contractTViewStr);
        TextView markerStatusName = markerView.findViewById(R.id.markerStatusName);
        LinearLayout iconLayout = markerView.findViewById(R.id.iconLayout);

        ImageView carImageView = markerView.findViewById(R.id.carImageView);

        // The car and door checks are independent. A type other than 1 or 2 returns the layout
        // with its default content.
        if (type==1){
            String eta = "";
            String estimatedArrival = pathCarTrackVO.estimatedArrival;
            if (estimatedArrival != null) {
                // estimatedArrival must hold a numeric string, since Long.valueOf throws
                // NumberFormatException otherwise. The full-width comma prefix lets the ETA be
                // appended straight after the distance text.
                eta = String.format("，%s", TimeUtils.formatTime(Long.valueOf(estimatedArrival)));
            }

            Long angle = pathCarTrackVO.carOffset;
            if (angle != null) {
                // The Long offset widens to float and is used as the view rotation in degrees.
                // Without an offset the car image keeps the layout's rotation.
                carImageView.setRotation(angle);
            }

            carImageView.setImageResource(R.drawable.icon_drive);
            carImageView.setVisibility(View.VISIBLE);
            // Car bubbles show the car image instead of the icon layout.
            iconLayout.setVisibility(View.GONE);
            //车车牌
            titleText.setText(pathCarTrackVO.carNumber);
            // 判断车状态--是否显示车是否待提箱
            CarStatusVO carStatus = pathCarTrackVO.carStatus;
            // The status label appears only for a non-empty status name. Only the trimmed name
            // "待提箱" switches to the contract_bady_bg color, and other names keep the layout color.
            if (carStatus!=null&&!TextUtils.isEmpty(carStatus.statusName)) {
                markerStatusName.setVisibility(View.VISIBLE);
                markerStatusName.setText(pathCarTrackVO.carStatus.statusName);
                if (pathCarTrackVO.carStatus.statusName!=null && "待提箱".equals(pathCarTrackVO.carStatus.statusName.trim())){
                    markerStatusName.setTextColor(context.getResources().getColor(R.color.contract_bady_bg));
                }

            }
            // 判断是否显示车距离门点距离--没有距离不显示-- 已取货隐藏门点距离
            if ((pathCarTrackVO.distanceCarToDoor!=null)
                    && pathCarTrackVO.hasTakeGoods!=null
                    && pathCarTrackVO.hasTakeGoods !=1) {
                // The distance line needs a distance plus a hasTakeGoods that is non-null and not
                // 1. A null hasTakeGoods therefore hides the line just as picked-up goods do.
                String floatingLayer=pathCarTrackVO.floatingLayer;
                if (!TextUtils.isEmpty(floatingLayer)) {
                    // A non-empty floatingLayer takes the place of the ETA. The distance is
                    // divided by 1000 and formatted to two decimals, so door 2 at 2500 reads
                    // "距离门点2：2.50KM，" followed by floatingLayer text.
                    contractText.setText(String.format("距离门点%s：%sKM，%s",pathCarTrackVO.doorSortId,decimalFormat.format(pathCarTrackVO.distanceCarToDoor/1000.0),pathCarTrackVO.floatingLayer));
                }else {
                    contractText.setText(String.format("距离门点%s：%sKM%s",pathCarTrackVO.doorSortId,decimalFormat.format(pathCarTrackVO.distanceCarToDoor/1000.0),eta));
                }
            }else {
                contractText.setVisibility(View.GONE);
            }
        }

        // The door marker takes its icon from mostLeftView, while the car marker uses carImageView
        // instead.
        if (type==2) {
            // 门点图标
            mostLeftView.setImageBitmap(BitmapFactory.decodeResource(context.getResources(),R.drawable.icon_door));

            // 显示门点的名字
            titleText.setText(String.format("门点%s", pathCarTrackVO.doorSortId));
            contractText.setVisibility(View.GONE);
            // The short address goes in the secondary text view, and the main content line stays
            // hidden.
            contractTextStr.setText(pathCarTrackVO.doorBreviaryAddress);
            contractTextStr.setVisibility(View.VISIBLE);
        }

        return markerView;
    }

    /**
     * 生成门点marker
     */
    private static List<MarkerOptions> createDoorMarkers(Context context, PathCarTrackVO pathCarTrackVO) {
        List<MarkerOptions> markerList = new ArrayList<>();
        // Only doorLonLat is checked, so its lat and lon must also be non-null because they are
        // unboxed below.
        if (pathCarTrackVO.doorLonLat != null) {
            Map<String, String> map = new HashMap<>();
            // String.valueOf turns a null id or address into the text "null". The map is
            // serialized to JSON and stored as the marker title.
            map.put("door_id", String.valueOf(pathCarTrackVO.doorLocationId));
            map.put("door_no", "门店：" + pathCarTrackVO.doorSortId);
            map.put("door_address", String.valueOf(pathCarTrackVO.doorDetailAddress));
            String doorMessage = JSON.toJSONString(map);
            Logger.log("doorMessage--->>" + doorMessage);
            MarkerOptions markerOption = new MarkerOptions();
            // Anchor 0.5, 0.5 centers the door bubble on its coordinate.
            markerOption.position(new LatLng(pathCarTrackVO.doorLonLat.lat.doubleValue(), pathCarTrackVO.doorLonLat.lon.doubleValue()))
                    .draggable(false)
                    .icon(BitmapDescriptorFactory.fromView(createTrackView(context, pathCarTrackVO, 2)))
                    .setFlat(false)
                    .snippet("yqn_order_door")
                    .anchor(0.5f, 0.5f)
                    .title(doorMessage);
            markerList.add(markerOption);
        }
        return markerList;
    }



    /**
     * 构建车marker
     */
    private static List<MarkerOptions> createCarMarkers(Context context, PathCarTrackVO pathCarTrackVO) {
        List<MarkerOptions> markerList = new ArrayList<>();
        // A car marker is made only when there are track points, a car status, and hasFinished is
        // not 1.
        if ((ListUtil.isNotEmpty(pathCarTrackVO.carTrackVOS)) && (pathCarTrackVO.carStatus!=null) && (pathCarTrackVO.carStatus.hasFinished != 1)) {
            MarkerOptions carMark = new MarkerOptions();
            // The last point in carTrackVOS is used as the car's current position.
            CarTrackVO carTrackVO = pathCarTrackVO.carTrackVOS.get(pathCarTrackVO.carTrackVOS.size() - 1);
            if (carTrackVO.lon != null &&  carTrackVO.lat != null) {
                // The title carries the car id as text. Anchor 0.5, 0.6 puts the coordinate at the
                // horizontal center, 60% of the way down the icon.
                carMark.position(new LatLng(carTrackVO.lat.doubleValue(), carTrackVO.lon.doubleValue()))
                        .draggable(false)
                        .title(String.valueOf(pathCarTrackVO.carId))
                        .snippet("yqn_order_car")
                        .icon(BitmapDescriptorFactory.fromView(createTrackView(context, pathCarTrackVO, 1)))
                        .anchor(0.5f, 0.6f)
                        .setFlat(false);
                markerList.add(carMark);
            }
        }
        return markerList;
    }

    /**
     * 绘制轨迹上的点的marker
     */
    public static ArrayList<MarkerOptions> createTrackMarkers(Context context, List<PathCarTrackVO> pathCarTrackVOList) {
        // Door markers come before car markers in the result. Doors are not deduplicated, so two
        // tracks with the same door each add a door marker.
        ArrayList<MarkerOptions> markerList = new ArrayList<>();
        if (ListUtil.isNotEmpty(pathCarTrackVOList)) {
            //门店坐标
            for (PathCarTrackVO pathCarTrackVO : pathCarTrackVOList) {
                if(pathCarTrackVO!=null) {
                    markerList.addAll(createDoorMarkers(context, pathCarTrackVO));
                }
            }
            //车辆坐标
            for (PathCarTrackVO pathCarTrackVO : dedupeCarTracks(pathCarTrackVOList)) {
                if(pathCarTrackVO!=null) {
                    markerList.addAll(createCarMarkers(context, pathCarTrackVO));
                }
            }
        }
        return markerList;
    }

    /**
     * 创建打车标签
     */
    public static MarkerOptions createTextMarker(Context context, LatLng latLng, String text){
        // Empty or null text hides the whole title layout, leaving only the icon. The position is
        // set straight from latLng.
        MarkerOptions options = new MarkerOptions();
        options.position(latLng);
        View markerView = LayoutInflater.from(context).inflate(R.layout.marker_view, null);
        ImageView rightImageButton = markerView.findViewById(R.id.rightImageButton);

        ImageView mostLeftView = markerView.findViewById(R.id.mostLeftImageView);
        LinearLayout titleLayout = markerView.findViewById(R.id.titleLayout);
        TextView titleText = markerView.findViewById(R.id.titleTView);
        TextView contractText = markerView.findViewById(R.id.contractTView);

        // 显示门点的名字
        mostLeftView.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.atcall_bg_store));
        rightImageButton.setVisibility(View.GONE);
        contractText.setVisibility(View.GONE);
        titleText.setText(text);
        if(TextUtils.isEmpty(text)){
            titleLayout.setVisibility(View.GONE);
        }
        options.icon(BitmapDescriptorFactory.fromView(markerView))
                .setFlat(false)
                .draggable(false);
        return options;
    }

    /**
     * 占位
     */
    public static MarkerOptions createEmptyMarker(Context context){
        // Only an icon from marker_empty_view is set, with no position.
        MarkerOptions options = new MarkerOptions();
        View emptyView = LayoutInflater.from(context).inflate(R.layout.marker_empty_view, null);
        options.icon(BitmapDescriptorFactory.fromView(emptyView))
                .setFlat(false)
                .draggable(false);
        return options;
    }

    /**
     * 针对分片的车轨迹 去重
     */
    public static List<PathCarTrackVO> dedupeCarTracks(List<PathCarTrackVO> pathCarTrackVOList) {
        // Keeps one track per non-null carId. A later track replaces the kept one when the kept
        // track has goods taken (1) and the new one has a non-null value other than 1. It also
        // replaces it when both distances are known, the new one is shorter, and its hasTakeGoods
        // is non-null and not 1. For example, car 7 at 5000 then at 3000 (both not taken) keeps
        // the 3000 track, while a third at 4000 is dropped.
        List<PathCarTrackVO> trackVOList = new ArrayList<>();
        if (ListUtil.isNotEmpty(pathCarTrackVOList)) {
            for (PathCarTrackVO trackVO : pathCarTrackVOList) {
                // Both flags reset for every incoming track.
                boolean delOld = false;
                boolean existTrack = false;
                if (ListUtil.isNotEmpty(trackVOList)) {
                    for (int i = 0; i < trackVOList.size(); i++) {
                        PathCarTrackVO oldTrackVO = trackVOList.get(i);
                        // Null entries and tracks with a null carId never match, so each one is
                        // kept. A null hasTakeGoods counts as neither loaded nor unloaded.
                        if (oldTrackVO != null && trackVO != null && oldTrackVO.carId != null && oldTrackVO.carId.equals(trackVO.carId)) {
                            if (oldTrackVO.hasTakeGoods != null && oldTrackVO.hasTakeGoods == 1
                                    && trackVO.hasTakeGoods != null && trackVO.hasTakeGoods != 1) {
                                delOld = true;
                            } else {
                                if (oldTrackVO.distanceCarToDoor != null && trackVO.distanceCarToDoor != null) {
                                    if (oldTrackVO.distanceCarToDoor > trackVO.distanceCarToDoor && trackVO.hasTakeGoods != null && trackVO.hasTakeGoods != 1) {
                                        delOld = true;
                                    }
                                }
                            }
                            // 替换旧轨迹时新轨迹随后加入
                            if (delOld) {
                                // After removal existTrack stays false, so the new track is
                                // appended at the end and the car moves to the back of the list.
                                trackVOList.remove(i);
                            } else {
                                existTrack = true;
                            }
                            // The loop stops at the first match because the list holds at most one
                            // track per carId, and remove would shift later indexes.
                            break;
                        }
                    }
                }
                if (!existTrack) {
                    // Tracks with no match, including null entries and null carIds, are appended
                    // in input order.
                    trackVOList.add(trackVO);
                }
            }
        }
        return trackVOList;
    }
}
