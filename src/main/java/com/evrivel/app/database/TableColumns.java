/*
 * Groups table and column name constants for the two SQLite tables queried by DataBaseHelper. Both
 * tables share the same column names, and the query builders concatenate these strings directly
 * into SQL text.
 */
package com.evrivel.app.database;

public class TableColumns {

    /**
     * Inner classes holding only compile-time constants, referenced statically as
     * TableFeature.UPDATED_AT and so on.
     */
    public class TableFeature {

        public static final String TABLE_NAME = "feature";

        public static final String ID = "id";
        public static final String TITLE = "title";
        public static final String IS_ACTIVE = "is_active";
        public static final String CREATED_AT = "created_at";
        public static final String UPDATED_AT = "updated_at";
    }

    public class TableApplication {

        public static final String TABLE_NAME = "application";

        public static final String ID = "id";
        public static final String TITLE = "title";
        public static final String IS_ACTIVE = "is_active";
        public static final String CREATED_AT = "created_at";
        public static final String UPDATED_AT = "updated_at";
    }
}
