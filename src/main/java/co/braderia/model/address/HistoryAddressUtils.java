/*
 * Keeps a history of LocationInfo addresses in a DbUtils table, ordered newest first by the time
 * field. Rows are matched on Province, City, Area, Address and AddressName. save inserts only when
 * no match exists, while saveOrUpdate and saveList first delete the matching rows and then insert,
 * so an address keeps a single row. saveList then trims the table to LIMIT rows through
 * deleteMore. Database errors are printed and become false or null results rather than being
 * thrown.
 */
package co.braderia.model.address;

import co.braderia.cargo.biz.order.call.adapter.LocationInfo;
import co.braderia.common.location.LocationMapUtil;
import co.braderia.util.GenericUtil;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

public class HistoryAddressUtils {

    /**
     * 直接保存 适用于情况，该地址没有保存过
     */
    public static boolean save(DbUtils dbUtils, LocationInfo locationInfo) {
        boolean save = false;
        // Both a database and a location that LocationMapUtil accepts are required; otherwise
        // nothing is written and false is returned.
        if (dbUtils != null && !LocationMapUtil.locationNotAvailable(locationInfo)) {
            LocationInfo one = getOne(dbUtils, locationInfo);
            // If getOne finds a match, this is a no-op and the existing entry keeps its old time;
            // saveOrUpdate is the call that refreshes it.
            if (LocationMapUtil.locationNotAvailable(one)) {
                // The time is stamped just before the insert so the new entry sorts first under
                // ORDER_BY descending.
                locationInfo.time = System.currentTimeMillis();
                try {
                    dbUtils.save(locationInfo);
                    save = true;
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
        }
        return save;
    }

    public static LocationInfo getOne(DbUtils dbUtils, LocationInfo locationInfo) {
        LocationInfo one = null;
        try {
            // An entry is identified by equality on all five address fields, and a difference in
            // any one makes a separate row. Returns null when nothing matches, when the database
            // is null or when the query fails.
            one = dbUtils == null ? null : dbUtils.findFirst(Selector.from(LocationInfo.class)
                    .where(WhereBuilder.b("Province", "=", locationInfo
                            .getProvince())
                            .and("City", "=", locationInfo.getCity())
                            .and("Area", "=", locationInfo.getArea())
                            .and("Address", "=", locationInfo.getAddress())
                            .and("AddressName", "=", locationInfo.getAddressName()))
            );
        } catch (DbException e) {
            e.printStackTrace();
        }
        return one;
    }

    public static List<LocationInfo> getList(DbUtils dbUtils) {
        List<LocationInfo> list = null;
        try {
            if (dbUtils != null)
                list = dbUtils
                        .findAll(Selector.from(LocationInfo.class)
                                .orderBy(AddressInfoConstant.ORDER_BY, true));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return list;
    }

    public static List<LocationInfo> getList(DbUtils dbUtils, LocationInfo locationInfo) {
        List<LocationInfo> list = null;
        try {
            // Callers must pass a non-null dbUtils; saveOrUpdate2 checks this before calling.
            list = dbUtils
                    .findAll(Selector.from(LocationInfo.class)
                            .where(WhereBuilder.b("Province", "=", locationInfo
                                    .getProvince())
                                    .and("City", "=", locationInfo.getCity())
                                    .and("Area", "=", locationInfo.getArea())
                                    .and("Address", "=", locationInfo.getAddress())
                                    .and("AddressName", "=", locationInfo.getAddressName()))
                            .orderBy(AddressInfoConstant.ORDER_BY, true)
                    );
        } catch (DbException e) {
            e.printStackTrace();
        }
        return list;
    }

    public static void saveList(DbUtils dbUtils, List<LocationInfo> locationInfos) {
        if (dbUtils == null || GenericUtil.isEmpty(locationInfos)) return;
        // One clock read is shared by the whole loop so the input order is kept. Item i gets now
        // minus i: with now at 1000, three items get 1000, 999 and 998, and the first sorts
        // newest.
        long currentTimeMillis = System.currentTimeMillis();
        int size = locationInfos.size();
        for (int i = 0; i < size; i++) {
            LocationInfo locationInfo = locationInfos.get(i);
            // An unusable location ends the whole method, so later items are not saved and
            // deleteMore does not run.
            if (LocationMapUtil.locationNotAvailable(locationInfo)) {
                return;
            }
            locationInfo.time = currentTimeMillis - i;
            // Passing false keeps the time set above instead of overwriting it with the current
            // clock.
            saveOrUpdate2(dbUtils, locationInfo, false);
        }
        deleteMore(dbUtils);
    }

    public static void deleteMore(DbUtils dbUtils) {
        List<LocationInfo> locationInfoList = getList(dbUtils);
        if (locationInfoList == null) return;
        if (locationInfoList.size() > AddressInfoConstant.LIMIT) {
            try {
                // The list is newest first, so the sublist from LIMIT to the end holds the oldest
                // rows. With 23 rows and LIMIT 20, indices 20 to 22 are deleted.
                dbUtils.deleteAll(locationInfoList.subList(AddressInfoConstant.LIMIT, locationInfoList.size()));
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 保存覆盖，needChangeTime 决定是否更新时间
     */
    private static boolean saveOrUpdate2(DbUtils dbUtils, LocationInfo locationInfo, boolean needChangeTime) {
        boolean save = false;
        if (dbUtils != null && !LocationMapUtil.locationNotAvailable(locationInfo)) {
            // Every matching row is removed before the insert, which collapses duplicates into one
            // entry carrying the new time.
            List<LocationInfo> listBeFind = getList(dbUtils, locationInfo);
            try {
                // A failed delete is only printed; the insert below still runs.
                dbUtils.deleteAll(listBeFind);
            } catch (DbException e) {
                e.printStackTrace();
            }
            if (needChangeTime)
                locationInfo.time = System.currentTimeMillis();
            try {
                dbUtils.save(locationInfo);
                save = true;
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        return save;
    }

    /**
     * 保存覆盖
     */
    public static boolean saveOrUpdate(DbUtils dbUtils, LocationInfo locationInfo) {
        return saveOrUpdate2(dbUtils, locationInfo, true);
    }


    /**
     * 常用地址常量
     */
    public static interface AddressInfoConstant {
        // db
        public static final String usedAddress = "_usedAddress";
        public static final String usedAddressKey = "_usedAddressKey";

        /**
         * This is the row count deleteMore keeps.
         */
        public static final int LIMIT = 20;
        /**
         * This column name drives every ordered query and must match the time field the save
         * methods write.
         */
        public static final String ORDER_BY = "time";

    }

}
