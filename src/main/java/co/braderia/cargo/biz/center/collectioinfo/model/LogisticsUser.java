/*
 * Plain holder of public fields describing one logistics-kind user, including a location field
 * alongside area and address.
 */
package co.braderia.cargo.biz.center.collectioinfo.model;

public class LogisticsUser {

    public double LeaveScore;
    public String Id;
    public String Name;
    public String GendenLoction;
    public String Area;
    public String Address;
    public String ConsociationType;
    public String UsuallyCarType;
}
