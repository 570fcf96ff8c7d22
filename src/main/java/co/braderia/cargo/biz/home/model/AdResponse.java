/*
 * Ad response on top of CommonBean; Data lists entries, each pairing a Url with a UrlType string.
 */
package co.braderia.cargo.biz.home.model;

import co.braderia.cargo.biz.base.CommonBean;

import java.io.Serializable;
import java.util.List;

public class AdResponse extends CommonBean implements Serializable {

    public List<AdData> Data;

    public class AdData{
        public String UrlType;
        public String Url;
    }
}
