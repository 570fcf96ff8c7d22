/*
 * Holds the current CargoUser in one static field; clear() sets it to null, not to a new user.
 */
package co.braderia.common;

import co.braderia.cargo.biz.base.CargoUser;

public class GlobalUser {

    public static CargoUser cargoUser = new CargoUser();

    public static void clear() {
        cargoUser = null;
    }

    public static void setCargoUser(CargoUser cargoUser) {
        GlobalUser.cargoUser = cargoUser;
    }
}
