package co.braderia.ping.common;

import android.content.Context;

import com.lidroid.xutils.DbUtils;

/**
 * 本地数据库（xUtils）：整个应用共用一个 DbUtils，存历史地址、货物信息和分享记录。
 */
public class DatabaseHelper {

    private static DatabaseHelper instance;
    private DbUtils database;

    private DatabaseHelper(Context context) {
        database = DbUtils.create(context);
    }

    /**
     * Created on first use with the application context, so the activity passed in is not kept.
     */
    public static synchronized DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    public DbUtils getDatabase() {
        return database;
    }
}
