/*
 * Plain holder of public fields describing one office-kind user, with office, industry, usual
 * cargo and a photo.
 */
package co.braderia.cargo.biz.center.collectioinfo.model;

public class OfficeUser {

    public double LeaveScore;
    public String Id;
    public String Name;
    public String Area;
    public String Address;
    public String Office;
    public String Industry;
    public String UsuallyCarType;
    public String UsuallyCargo;
    public String Photo;

}
