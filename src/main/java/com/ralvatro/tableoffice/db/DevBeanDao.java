/*
 * Maps DevBean objects to rows of the DEV_BEAN table for greenDAO. createTable fixes the column
 * order and Properties gives each field's ordinal and column name. bindValues writes an entity
 * into a prepared statement, and both readEntity methods rebuild one from a cursor. The list field
 * is stored as one JSON text column through ListConverTer. All of these depend on the same column
 * order, so adding or moving a field means changing each of them together.
 */
package com.ralvatro.tableoffice.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ralvatro.tableoffice.bean.DevBean;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "DEV_BEAN".
*/
public class DevBeanDao extends AbstractDao<DevBean, Long> {

    public static final String TABLENAME = "DEV_BEAN";

    /**
     * Properties of entity DevBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals must match the column positions in createTable. Cursor reads use offset plus
         * ordinal, and bindValues uses ordinal plus one because statement indexes start at 1; for
         * example UserId, ordinal 4, is bound at index 5.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property AllCount = new Property(1, int.class, "AllCount", false, "ALL_COUNT");
        public final static Property LowPowerCount = new Property(2, int.class, "LowPowerCount", false, "LOW_POWER_COUNT");
        public final static Property ApplyCount = new Property(3, int.class, "ApplyCount", false, "APPLY_COUNT");
        public final static Property UserId = new Property(4, String.class, "UserId", false, "USER_ID");
        public final static Property CreateTime = new Property(5, String.class, "CreateTime", false, "CREATE_TIME");
        public final static Property Rows = new Property(6, int.class, "Rows", false, "ROWS");
        /**
         * Unlike the other columns, this one is named List in mixed case rather than upper case.
         */
        public final static Property List = new Property(7, String.class, "List", false, "List");
    }

    /**
     * The same converter instance serves both the write path and the read path of this DAO.
     */
    private final ListConverTer ListConverter = new ListConverTer();

    public DevBeanDao(DaoConfig config) {
        super(config);
    }
    
    public DevBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // on an existing database does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DEV_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"ALL_COUNT\" INTEGER NOT NULL ," + // 1: AllCount
                "\"LOW_POWER_COUNT\" INTEGER NOT NULL ," + // 2: LowPowerCount
                "\"APPLY_COUNT\" INTEGER NOT NULL ," + // 3: ApplyCount
                "\"USER_ID\" TEXT," + // 4: UserId
                "\"CREATE_TIME\" TEXT," + // 5: CreateTime
                "\"ROWS\" INTEGER NOT NULL ," + // 6: Rows
                "\"List\" TEXT);"); // 7: List
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DEV_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DevBean entity) {
        // Clearing first matters because the nullable fields below are bound only when they are
        // non-null. Any parameter that is skipped then goes in as SQL NULL rather than a value
        // left over from the previous entity.
        stmt.clearBindings();
        // The id is always bound, so SQLite never chooses the key itself. Two beans with the same
        // id therefore end up in one row under insertOrReplace.
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getAllCount());
        stmt.bindLong(3, entity.getLowPowerCount());
        stmt.bindLong(4, entity.getApplyCount());
 
        String UserId = entity.getUserId();
        if (UserId != null) {
            stmt.bindString(5, UserId);
        }
 
        String CreateTime = entity.getCreateTime();
        if (CreateTime != null) {
            stmt.bindString(6, CreateTime);
        }
        stmt.bindLong(7, entity.getRows());
 
        List<DevBean.ListBean> List = entity.getList();
        if (List != null) {
            // The list is stored as the JSON text produced by ListConverTer.
            stmt.bindString(8, ListConverter.convertToDatabaseValue(List));
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DevBean entity) {
        // Makes the same bindings as the DatabaseStatement overload above, so any change must be
        // made in both.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getAllCount());
        stmt.bindLong(3, entity.getLowPowerCount());
        stmt.bindLong(4, entity.getApplyCount());
 
        String UserId = entity.getUserId();
        if (UserId != null) {
            stmt.bindString(5, UserId);
        }
 
        String CreateTime = entity.getCreateTime();
        if (CreateTime != null) {
            stmt.bindString(6, CreateTime);
        }
        stmt.bindLong(7, entity.getRows());
 
        List<DevBean.ListBean> List = entity.getList();
        if (List != null) {
            stmt.bindString(8, ListConverter.convertToDatabaseValue(List));
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column 0, the _id primary key.
        return cursor.getLong(offset + 0);
    }    

    @Override
    public DevBean readEntity(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor, so the same code works
        // when the columns do not start at 0. A NULL cell in a text or list column becomes null.
        DevBean entity = new DevBean( //
            cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // AllCount
            cursor.getInt(offset + 2), // LowPowerCount
            cursor.getInt(offset + 3), // ApplyCount
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // UserId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // CreateTime
            cursor.getInt(offset + 6), // Rows
            cursor.isNull(offset + 7) ? null : ListConverter.convertToEntityProperty(cursor.getString(offset + 7)) // List
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DevBean entity, int offset) {
        // Fills an existing instance instead of creating a new one; each setter reads the same
        // column as the constructor path above.
        entity.setId(cursor.getLong(offset + 0));
        entity.setAllCount(cursor.getInt(offset + 1));
        entity.setLowPowerCount(cursor.getInt(offset + 2));
        entity.setApplyCount(cursor.getInt(offset + 3));
        entity.setUserId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCreateTime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setRows(cursor.getInt(offset + 6));
        entity.setList(cursor.isNull(offset + 7) ? null : ListConverter.convertToEntityProperty(cursor.getString(offset + 7)));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(DevBean entity, long rowId) {
        // Because _id is an INTEGER PRIMARY KEY, the row id returned by the insert is the _id
        // value itself, and it is stored back as the id.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DevBean entity) {
        if(entity != null) {
            // For a non-null entity this is never null, because the id is a primitive long.
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DevBean entity) {
        // Throws for every entity.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows greenDAO to update DevBean entities in place.
        return true;
    }
    
}
