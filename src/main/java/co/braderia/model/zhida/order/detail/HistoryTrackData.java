package co.braderia.model.zhida.order.detail;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * 司机的历史轨迹（鹰眼 queryHistoryTrack 的回调 JSON）：points 为轨迹点，
 * 每点的 location 与 HistoryEntityData 相同，是 [经度, 纬度]，loc_time 为秒。
 */
public class HistoryTrackData {

    public int status;
    public String message;
    public int size;
    public int total;
    public List<Points> points;

    /**
     * The points as map positions, in list order. Points without a location of at least two
     * values are skipped.
     */
    public List<LatLng> getListPoints() {
        List<LatLng> list = new ArrayList<>();
        if (points == null) {
            return list;
        }
        for (Points point : points) {
            if (point != null && point.location != null && point.location.length >= 2) {
                // LatLng takes latitude first; location holds longitude first.
                list.add(new LatLng(point.location[1], point.location[0]));
            }
        }
        return list;
    }

    public static class Points {
        public long loc_time;
        public double[] location;
        public String create_time;
    }
}
