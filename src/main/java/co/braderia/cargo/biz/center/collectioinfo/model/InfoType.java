/*
 * Defines the numeric user info kinds, builds the selection menu of them, and maps a chosen kind
 * to the activity that edits it. getList supplies the id, icon and label for each menu entry. The
 * id picked there is what getIntent later switches on, so both must use the same constants.
 * getIntent also attaches the payload string and a saved flag for the target activity.
 */
package co.braderia.cargo.biz.center.collectioinfo.model;

import android.content.Context;
import android.content.Intent;

import co.braderia.cargo.R;
import co.braderia.cargo.biz.center.collectioinfo.ExpressUserActivity;
import co.braderia.cargo.biz.center.collectioinfo.IndividualUserActivity;
import co.braderia.cargo.biz.center.collectioinfo.LogisticsUserActivity;
import co.braderia.cargo.biz.center.collectioinfo.MarketUserActivity;
import co.braderia.cargo.biz.center.collectioinfo.OfficeUserActivity;
import co.braderia.cargo.biz.center.collectioinfo.OnLineUserActivity;
import co.braderia.cargo.biz.center.collectioinfo.OtherUserActivity;

import java.util.ArrayList;
import java.util.List;

public class InfoType {
    /**
     * 在线用户
     */
    public static final int ONLINE = 1;
    /**
     * 办公用户
     */
    public static final int OFFICE = 2;
    /**
     * 物流公司
     */
    public static final int LOGISTICS = 3;
    /**
     * 市场用户
     */
    public static final int MARKET = 4;
    /**
     * 快递用户
     */
    public static final int EXPRESS = 5;
    /**
     * 其他
     */
    public static final int OTHER = 6;
    /**
     * 个体用户
     */
    public static final int INDIVIDUAL = 7;
    /**
     * 搜索市场点关键字
     */
    public static final String KEY_MARKET_LIST = "_MARKET_CRM";

    /**
     * Inner rather than static, so instances can only be created through an InfoType object, as
     * getList does. id holds one of the kind constants and resId a drawable.
     */
    public class InfoBean {
        public int id;
        public int resId;
        public String name;
    }

    /**
     * Builds a new list on each call, in a fixed display order by id constant: market, office,
     * express, logistics, online, individual, other. The list is local, so callers may change it
     * freely.
     */
    public List<InfoBean> getList() {
        List<InfoBean> list = new ArrayList<>();
        InfoBean market = new InfoBean();
        market.id = MARKET;
        market.resId = R.drawable.ic_home_mine_market;
        market.name = "我是专业市场/个体用户";
        list.add(market);

        InfoBean office = new InfoBean();
        office.id = OFFICE;
        office.resId = R.drawable.ic_home_mine_office;
        office.name = "我是工业园区/写字楼企业";
        list.add(office);

        InfoBean logistics = new InfoBean();
        logistics.id = EXPRESS;
        logistics.resId = R.drawable.ic_home_mine_logistics;
        logistics.name = "我是网络型物流/快递公司";
        list.add(logistics);

        InfoBean express = new InfoBean();
        express.id = LOGISTICS;
        express.resId = R.drawable.ic_home_mine_express;
        express.name = "我是物流园区/专线公司";
        list.add(express);

        InfoBean online = new InfoBean();
        online.id = ONLINE;
        online.resId = R.drawable.ic_home_mine_online;
        online.name = "我是商超/电商公司";
        list.add(online);

        InfoBean individual = new InfoBean();
        individual.id = INDIVIDUAL;
        individual.resId = R.drawable.ic_home_mine_individual;
        individual.name = "我是个人";
        list.add(individual);

        InfoBean other = new InfoBean();
        other.id = OTHER;
        other.resId = R.drawable.ic_home_mine_other;
        other.name = "其他";
        list.add(other);

        return list;
    }

    /**
     * Returns null when context is null or infoType matches none of the seven constants, for
     * example 0 or 8, so callers must check the result before starting it. Otherwise the intent
     * carries data under the extra "data" and isSaved under "savedData".
     */
    public Intent getIntent(Context context, int infoType, String data, boolean isSaved) {
        Intent intent = null;
        if (context != null) {
            switch (infoType) {
                case InfoType.ONLINE:
                    intent = new Intent(context, OnLineUserActivity.class);
                    break;
                case InfoType.OFFICE:
                    intent = new Intent(context, OfficeUserActivity.class);
                    break;
                case InfoType.MARKET:
                    intent = new Intent(context, MarketUserActivity.class);
                    break;
                case InfoType.LOGISTICS:
                    intent = new Intent(context, LogisticsUserActivity.class);
                    break;
                case InfoType.EXPRESS:
                    intent = new Intent(context, ExpressUserActivity.class);
                    break;
                case InfoType.OTHER:
                    intent = new Intent(context, OtherUserActivity.class);
                    break;
                case InfoType.INDIVIDUAL:
                    intent = new Intent(context, IndividualUserActivity.class);
                    break;
            }
            if (intent != null) {
                // Both extras are set in one chained call, because putExtra returns the same
                // intent.
                intent.putExtra("data", data).putExtra("savedData", isSaved);
            }
        }
        return intent;
    }
}
