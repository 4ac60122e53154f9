package lib.app.core.db;

import app.db.DbManager;

/**
 * Opens the local database at start, creating its tables on the first run.
 */
public class AppInit {

    public static void init() {
        DbManager.getInstance().getDaoSession();
    }
}
