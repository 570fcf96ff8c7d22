/*
 * Builds the web page addresses the app opens as string constants. HOST is chosen once from
 * Environment.Config, each types constant adds a section path to HOST, and each url constant adds
 * a page path to one of those sections.
 */
package co.braderia.common.url;

import cn.Environment;

public interface WebUrlAPIs {
    /**
     * This is evaluated once, when the interface is first loaded. A Config value of 1 selects the
     * first host and any other value selects the second, and every constant below inherits that
     * choice.
     */
    static final String HOST = Environment.Config == 1 ? "http://webapi.example/" : "http://webapitest.example/";

    static interface types {

        static final String apps = HOST + "static/1.0/html/apps/";

        static final String activities = HOST + "static/1.0/html/activities/";

        static final String ads = HOST + "static/1.0/html/ads/";


    }

    /**
     * Interface fields are implicitly public static final, so entries written with or without the
     * modifiers behave the same.
     */
    static interface url {
        static final String Recommend = types.activities + "invitation/recommend.html";
        static final String Protocol = types.apps + "protocols/userprotocol.html";

        String Standard = types.apps + "standard/standard.html";
        String InvitationCard = types.apps + "pointmarket/InvitationCard.html";
        String InvitationCardList = types.apps + "pointmarket/InvitationCardList.html";
        String CustomerService = types.apps + "kefu/CustomerService.html";
        String AboutUs = types.apps + "aboutus/AboutUs.html";
        String CargoRole = types.apps + "role/cargorole.html";
        String CargoCourse = types.apps + "course/cargo.html";
        String Insurance = types.apps + "insurance/insurance.html";

        String Invitation = types.activities + "invitation/cargo.html";
        String businessZT = types.apps + "ztoApp/ZTexpress.html";
        String businessZTSearch = types.apps + "ztoApp/search_record.html";

        String abouts = types.apps + "abouts/abouts.html";


    }
}
