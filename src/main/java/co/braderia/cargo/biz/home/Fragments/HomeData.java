/*
 * Static fields shared across the whole process: a list of ad beans and a flag recording whether
 * they were loaded.
 */
package co.braderia.cargo.biz.home.Fragments;

import co.braderia.cargo.biz.home.model.AdBean;

import java.util.ArrayList;
import java.util.List;

public class HomeData {

    public static boolean isLoadedAdData = false;
    public static List<AdBean> adList = new ArrayList<AdBean>();

}
