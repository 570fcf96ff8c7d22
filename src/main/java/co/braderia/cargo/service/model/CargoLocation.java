/*
 * Serializable record of one location sample: a LocationInfo position, a speed and a long time
 * tick, each behind a getter/setter pair. BDBuilder.PutCargoLocation places it under "location"
 * when building the upload body.
 */
package co.braderia.cargo.service.model;

import co.braderia.cargo.biz.order.call.adapter.LocationInfo;

import java.io.Serializable;

public class CargoLocation implements Serializable {

    private LocationInfo Loc;


    public LocationInfo getLoc() {
        return Loc;
    }

    public void setLoc(LocationInfo loc) {
        Loc = loc;
    }

    public double getSpeed() {
        return Speed;
    }

    public void setSpeed(double speed) {
        Speed = speed;
    }

    public long getTimeTick() {
        return TimeTick;
    }

    public void setTimeTick(long timeTick) {
        TimeTick = timeTick;
    }

    /**
     * These fields are declared after the accessors, which has no effect on how they are used.
     */
    private double Speed;
    private long TimeTick;

}
