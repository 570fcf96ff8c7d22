/*
 * Holds a parsed track-query result and turns its entities into map points. getList walks entities
 * and asks each one for the location array of its realtime_point. It then builds a LatLng with
 * index 1 as latitude and index 0 as longitude.
 */
package co.braderia.model.zhida.order.detail;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class HistoryEntityData {

    public int status;
    public String message;
    public int size;
    public int total;
    public List<EntitiesEntity> entities;

    public List<LatLng> getList() {
        List<LatLng> list = new ArrayList<>();
        if (entities == null) {
            return list;
        }
        for (EntitiesEntity entity : entities) {
            // Skips entries that are null, lack a realtime point or hold fewer than two
            // coordinates, so the list can be shorter than entities; e.g. location {116.4, 39.9}
            // yields LatLng(39.9, 116.4).
            if (entity != null && entity.getPoint() != null && entity.getPoint().length >= 2) {
                list.add(new LatLng(entity.getPoint()[1], entity.getPoint()[0]));
            }
        }
        return list;
    }

    public class EntitiesEntity {

        public String entity_name;
        public String create_time;
        public String modify_time;
        public RealtimePointEntity realtime_point;

        public double[] getPoint() {
            return realtime_point == null ? null : realtime_point.location;
        }
    }

    public class RealtimePointEntity {

        public int loc_time;
        public double[] location;
        public int radius;
        public int direction;
        public int speed;
    }
}
