/*
 * Serializable record of one message entry, with title, image, link, type and click and read
 * flags.
 */
package co.braderia.cargo.biz.home.model;

import java.io.Serializable;

public class AdBean implements Serializable {
    public boolean CanClick;
    public String CreateDateStr;
    public String ID;
    public boolean IsReaded;
    public String ImageUrl;
    public String Title;
    public String Url;
    public int ShowType;
}
