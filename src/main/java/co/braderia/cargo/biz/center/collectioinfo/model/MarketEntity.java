/*
 * Holds one market record with location, department, status and audit fields, and can copy itself.
 */
package co.braderia.cargo.biz.center.collectioinfo.model;

public class MarketEntity implements Cloneable {
    public String Id;
    public String MarketName;
    public String ProvincesId;
    public String CityId;
    public String CityName;
    public String ProvincesName;
    public String ResponsibleName;
    public String DepartmentId;
    public String DepartmentName;
    public String Remark;
    public int IsDisable;
    public int IsIn;
    public String CreateTime;
    public String CreateUser;
    public String UpdateTime;
    public String UpdateUser;
    public String LastUpdateTime;
    public String PointsList;
    public int Type;
    public boolean NeedUpdate;

    /**
     * Copies field by field through Object.clone. All fields are strings or primitives, so the
     * copy shares no mutable state. The class implements Cloneable, so the catch is not reached
     * and null is not returned.
     */
    @Override
    public Object clone() {
        MarketEntity sc = null;
        try {
            sc = (MarketEntity) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return sc;
    }
}
