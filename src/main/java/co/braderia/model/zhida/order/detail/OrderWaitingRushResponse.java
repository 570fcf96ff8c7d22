/*
 * Response wrapper for an order waiting for trucks. Data carries the order status, timing values
 * and a list of truck coordinates, and TrucksGps returns that list or null when Data is absent. A
 * TruckGpsItem counts as equal to another when latitude and longitude both match exactly.
 */
package co.braderia.model.zhida.order.detail;

import co.braderia.cargo.biz.base.CommonBean;

import java.util.Comparator;
import java.util.List;

public class OrderWaitingRushResponse extends CommonBean {
    public OrderWaitingRushData Data;

    public boolean isDataNull() {
        return Data == null;
    }

    /**
     * Returns null rather than an empty list when Data is missing, so callers must check for null.
     */
    public List<TruckGpsItem> TrucksGps() {
        return isDataNull() ? null : Data.TrucksGps;
    }

    public class OrderWaitingRushData {

        public boolean IsImmediate;
        public int OrderStatus;
        public List<TruckGpsItem> TrucksGps;
        public int PushTruckCount;

        public long OrderCreateTime;
        public long AddGratuityTime;
        public long UsedTime;
        public long CurrentTime;
    }

    public class TruckGpsItem implements Comparator<TruckGpsItem> {
        public double Longitude;
        public double Latitude;

        /**
         * 比较前经度纬度是否一致
         * @param lhs
         * @param rhs
         * @return 0代表相同 1代表不相同
         */
        @Override
        public int compare(TruckGpsItem lhs, TruckGpsItem rhs) {
            // Returns only 0 or 1, so this cannot sort items; it just tests both coordinates with
            // ==.
            return lhs.Latitude == rhs.Latitude && lhs.Longitude == rhs.Longitude ?
                    0 : 1;
        }

        /**
         * Equality delegates to compare, so an item equals another of the same runtime class
         * exactly when both coordinates match, and list lookups such as contains rely on this.
         */
        @Override
        public boolean equals(Object obj) {

            if (obj == null)
                return false;

            // 如果getClass != 而且getClass比较不通过 都不相等
            if (getClass() != obj.getClass())
                return false;

            TruckGpsItem anotherGpsItem = (TruckGpsItem) obj;
            if (compare(this, anotherGpsItem) == 0) {
                return true;

            }

            return false;
        }

    }
}
