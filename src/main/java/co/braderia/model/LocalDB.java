package co.braderia.model;

import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class LocalDB {
    static SQLiteDatabase db;

    public static boolean saveOrder(Order order) {
        // TODO: save order
        return false;
    }

    public static ArrayList<Order> loadOrders() {
        // TODO: load orders
        return null;
    }

    public static boolean saveFreqAddr(LocationInfo addr) {
        // TODO: save freq addr
        return false;
    }

    public static ArrayList<LocationInfo> loadAddress() {
        // TODO: load freq addr
        return null;
    }

    public static boolean saveFreqTruck(TruckUser truck) {
        // TODO: save truck
        return false;
    }

    public static ArrayList<TruckUser> loadFreqTrucks() {
        // TODO: load truck
        return null;
    }

}
