/*
 * Maps DevTemplateBean objects to the 18 columns of DEV_TEMPLATE_BEAN for greenDAO. createTable
 * fixes the column order and Properties gives each field's ordinal and column name. The two
 * bindValues overloads write an entity into a prepared statement, and the two readEntity methods
 * rebuild one from a cursor. The six TxtBean fields and the table card are stored as text through
 * converter objects, and the two booleans are stored as 0 or 1. Every one of these methods relies
 * on the same column order, so a field change has to be made in all of them.
 */
package com.ralvatro.tableoffice.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ralvatro.tableoffice.bean.DevTemplateBean;
import com.ralvatro.tableoffice.bean.TxtBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "DEV_TEMPLATE_BEAN".
*/
public class DevTemplateBeanDao extends AbstractDao<DevTemplateBean, Long> {

    public static final String TABLENAME = "DEV_TEMPLATE_BEAN";

    /**
     * Properties of entity DevTemplateBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Id is the numeric primary key stored in _id. ID at ordinal 2 is a separate, nullable
         * text column, so queries must name the right one.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property ID = new Property(2, String.class, "ID", false, "ID");
        public final static Property Name = new Property(3, String.class, "Name", false, "NAME");
        /**
         * Booleans are stored as INTEGER 0 or 1: bindValues writes true as 1, and readEntity
         * treats any non-zero value as true.
         */
        public final static Property Same = new Property(4, boolean.class, "Same", false, "SAME");
        public final static Property CreateTime = new Property(5, String.class, "CreateTime", false, "CREATE_TIME");
        public final static Property Atemplate = new Property(6, int.class, "Atemplate", false, "ATEMPLATE");
        /**
         * The Atxt, Btxt and TableCard columns keep mixed-case names, unlike the upper-case
         * columns around them.
         */
        public final static Property Atxt1 = new Property(7, String.class, "Atxt1", false, "Atxt1");
        public final static Property Atxt2 = new Property(8, String.class, "Atxt2", false, "Atxt2");
        public final static Property Atxt3 = new Property(9, String.class, "Atxt3", false, "Atxt3");
        public final static Property Btemplate = new Property(10, int.class, "Btemplate", false, "BTEMPLATE");
        public final static Property Btxt1 = new Property(11, String.class, "Btxt1", false, "Btxt1");
        public final static Property Btxt2 = new Property(12, String.class, "Btxt2", false, "Btxt2");
        public final static Property Btxt3 = new Property(13, String.class, "Btxt3", false, "Btxt3");
        public final static Property TableCard = new Property(14, String.class, "TableCard", false, "TableCard");
        public final static Property IsCheck = new Property(15, boolean.class, "isCheck", false, "IS_CHECK");
        public final static Property Account = new Property(16, String.class, "Account", false, "ACCOUNT");
        /**
         * Statement indexes are ordinal plus one, so State, ordinal 17, is bound at index 18, the
         * last parameter.
         */
        public final static Property State = new Property(17, int.class, "State", false, "STATE");
    }

    /**
     * Each TxtBean column has its own converter instance, and all six are of the same class.
     */
    private final TxtConverTer Atxt1Converter = new TxtConverTer();
    private final TxtConverTer Atxt2Converter = new TxtConverTer();
    private final TxtConverTer Atxt3Converter = new TxtConverTer();
    private final TxtConverTer Btxt1Converter = new TxtConverTer();
    private final TxtConverTer Btxt2Converter = new TxtConverTer();
    private final TxtConverTer Btxt3Converter = new TxtConverTer();
    /**
     * The field has the same name as its class. Inside this DAO, the name TableCardConverter in an
     * expression therefore refers to this field.
     */
    private final TableCardConverter TableCardConverter = new TableCardConverter();

    public DevTemplateBeanDao(DaoConfig config) {
        super(config);
    }
    
    public DevTemplateBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true, IF NOT EXISTS is added, so a repeated call on an existing
        // database does nothing instead of raising an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only _id, the int columns and the boolean columns are NOT NULL. Every text column,
        // including the converted ones, may hold NULL, which readEntity maps back to null.
        db.execSQL("CREATE TABLE " + constraint + "\"DEV_TEMPLATE_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"USER_ID\" TEXT," + // 1: userId
                "\"ID\" TEXT," + // 2: ID
                "\"NAME\" TEXT," + // 3: Name
                "\"SAME\" INTEGER NOT NULL ," + // 4: Same
                "\"CREATE_TIME\" TEXT," + // 5: CreateTime
                "\"ATEMPLATE\" INTEGER NOT NULL ," + // 6: Atemplate
                "\"Atxt1\" TEXT," + // 7: Atxt1
                "\"Atxt2\" TEXT," + // 8: Atxt2
                "\"Atxt3\" TEXT," + // 9: Atxt3
                "\"BTEMPLATE\" INTEGER NOT NULL ," + // 10: Btemplate
                "\"Btxt1\" TEXT," + // 11: Btxt1
                "\"Btxt2\" TEXT," + // 12: Btxt2
                "\"Btxt3\" TEXT," + // 13: Btxt3
                "\"TableCard\" TEXT," + // 14: TableCard
                "\"IS_CHECK\" INTEGER NOT NULL ," + // 15: isCheck
                "\"ACCOUNT\" TEXT," + // 16: Account
                "\"STATE\" INTEGER NOT NULL );"); // 17: State
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // When ifExists is false, dropping a table that is not there fails.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DEV_TEMPLATE_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DevTemplateBean entity) {
        // Needed because the nullable fields below are bound only when they are non-null. Anything
        // skipped is sent as SQL NULL rather than the previous entity's value.
        stmt.clearBindings();
        // The id is always bound explicitly, so rows never get a key chosen by SQLite.
        stmt.bindLong(1, entity.getId());
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
 
        String ID = entity.getID();
        if (ID != null) {
            stmt.bindString(3, ID);
        }
 
        String Name = entity.getName();
        if (Name != null) {
            stmt.bindString(4, Name);
        }
        // true is written as 1 and false as 0.
        stmt.bindLong(5, entity.getSame() ? 1L: 0L);
 
        String CreateTime = entity.getCreateTime();
        if (CreateTime != null) {
            stmt.bindString(6, CreateTime);
        }
        stmt.bindLong(7, entity.getAtemplate());
 
        TxtBean Atxt1 = entity.getAtxt1();
        if (Atxt1 != null) {
            // The column holds whatever text the converter returns for the TxtBean; a null TxtBean
            // leaves the column NULL without calling the converter.
            stmt.bindString(8, Atxt1Converter.convertToDatabaseValue(Atxt1));
        }
 
        TxtBean Atxt2 = entity.getAtxt2();
        if (Atxt2 != null) {
            stmt.bindString(9, Atxt2Converter.convertToDatabaseValue(Atxt2));
        }
 
        TxtBean Atxt3 = entity.getAtxt3();
        if (Atxt3 != null) {
            stmt.bindString(10, Atxt3Converter.convertToDatabaseValue(Atxt3));
        }
        stmt.bindLong(11, entity.getBtemplate());
 
        TxtBean Btxt1 = entity.getBtxt1();
        if (Btxt1 != null) {
            stmt.bindString(12, Btxt1Converter.convertToDatabaseValue(Btxt1));
        }
 
        TxtBean Btxt2 = entity.getBtxt2();
        if (Btxt2 != null) {
            stmt.bindString(13, Btxt2Converter.convertToDatabaseValue(Btxt2));
        }
 
        TxtBean Btxt3 = entity.getBtxt3();
        if (Btxt3 != null) {
            stmt.bindString(14, Btxt3Converter.convertToDatabaseValue(Btxt3));
        }
 
        DevTemplateBean.TableCardBean TableCard = entity.getTableCard();
        if (TableCard != null) {
            // The table card is handled in the same way: it is converted only when present,
            // otherwise the column stays NULL.
            stmt.bindString(15, TableCardConverter.convertToDatabaseValue(TableCard));
        }
        stmt.bindLong(16, entity.getIsCheck() ? 1L: 0L);
 
        String Account = entity.getAccount();
        if (Account != null) {
            stmt.bindString(17, Account);
        }
        stmt.bindLong(18, entity.getState());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DevTemplateBean entity) {
        // Makes the same bindings as the DatabaseStatement overload above, so keep both in step
        // when columns change.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
 
        String ID = entity.getID();
        if (ID != null) {
            stmt.bindString(3, ID);
        }
 
        String Name = entity.getName();
        if (Name != null) {
            stmt.bindString(4, Name);
        }
        stmt.bindLong(5, entity.getSame() ? 1L: 0L);
 
        String CreateTime = entity.getCreateTime();
        if (CreateTime != null) {
            stmt.bindString(6, CreateTime);
        }
        stmt.bindLong(7, entity.getAtemplate());
 
        TxtBean Atxt1 = entity.getAtxt1();
        if (Atxt1 != null) {
            stmt.bindString(8, Atxt1Converter.convertToDatabaseValue(Atxt1));
        }
 
        TxtBean Atxt2 = entity.getAtxt2();
        if (Atxt2 != null) {
            stmt.bindString(9, Atxt2Converter.convertToDatabaseValue(Atxt2));
        }
 
        TxtBean Atxt3 = entity.getAtxt3();
        if (Atxt3 != null) {
            stmt.bindString(10, Atxt3Converter.convertToDatabaseValue(Atxt3));
        }
        stmt.bindLong(11, entity.getBtemplate());
 
        TxtBean Btxt1 = entity.getBtxt1();
        if (Btxt1 != null) {
            stmt.bindString(12, Btxt1Converter.convertToDatabaseValue(Btxt1));
        }
 
        TxtBean Btxt2 = entity.getBtxt2();
        if (Btxt2 != null) {
            stmt.bindString(13, Btxt2Converter.convertToDatabaseValue(Btxt2));
        }
 
        TxtBean Btxt3 = entity.getBtxt3();
        if (Btxt3 != null) {
            stmt.bindString(14, Btxt3Converter.convertToDatabaseValue(Btxt3));
        }
 
        DevTemplateBean.TableCardBean TableCard = entity.getTableCard();
        if (TableCard != null) {
            stmt.bindString(15, TableCardConverter.convertToDatabaseValue(TableCard));
        }
        stmt.bindLong(16, entity.getIsCheck() ? 1L: 0L);
 
        String Account = entity.getAccount();
        if (Account != null) {
            stmt.bindString(17, Account);
        }
        stmt.bindLong(18, entity.getState());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Column 0 is _id.
        return cursor.getLong(offset + 0);
    }    

    @Override
    public DevTemplateBean readEntity(Cursor cursor, int offset) {
        // Each column is read at offset plus its ordinal. Text and converted columns become null
        // when the cell is NULL, and a boolean is true for any non-zero value, so a stored 2 reads
        // as true.
        DevTemplateBean entity = new DevTemplateBean( //
            cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // ID
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // Name
            cursor.getShort(offset + 4) != 0, // Same
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // CreateTime
            cursor.getInt(offset + 6), // Atemplate
            cursor.isNull(offset + 7) ? null : Atxt1Converter.convertToEntityProperty(cursor.getString(offset + 7)), // Atxt1
            cursor.isNull(offset + 8) ? null : Atxt2Converter.convertToEntityProperty(cursor.getString(offset + 8)), // Atxt2
            cursor.isNull(offset + 9) ? null : Atxt3Converter.convertToEntityProperty(cursor.getString(offset + 9)), // Atxt3
            cursor.getInt(offset + 10), // Btemplate
            cursor.isNull(offset + 11) ? null : Btxt1Converter.convertToEntityProperty(cursor.getString(offset + 11)), // Btxt1
            cursor.isNull(offset + 12) ? null : Btxt2Converter.convertToEntityProperty(cursor.getString(offset + 12)), // Btxt2
            cursor.isNull(offset + 13) ? null : Btxt3Converter.convertToEntityProperty(cursor.getString(offset + 13)), // Btxt3
            cursor.isNull(offset + 14) ? null : TableCardConverter.convertToEntityProperty(cursor.getString(offset + 14)), // TableCard
            cursor.getShort(offset + 15) != 0, // isCheck
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // Account
            cursor.getInt(offset + 17) // State
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DevTemplateBean entity, int offset) {
        // Refills an existing instance using the same column mapping as the constructor path
        // above.
        entity.setId(cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setID(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSame(cursor.getShort(offset + 4) != 0);
        entity.setCreateTime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAtemplate(cursor.getInt(offset + 6));
        entity.setAtxt1(cursor.isNull(offset + 7) ? null : Atxt1Converter.convertToEntityProperty(cursor.getString(offset + 7)));
        entity.setAtxt2(cursor.isNull(offset + 8) ? null : Atxt2Converter.convertToEntityProperty(cursor.getString(offset + 8)));
        entity.setAtxt3(cursor.isNull(offset + 9) ? null : Atxt3Converter.convertToEntityProperty(cursor.getString(offset + 9)));
        entity.setBtemplate(cursor.getInt(offset + 10));
        entity.setBtxt1(cursor.isNull(offset + 11) ? null : Btxt1Converter.convertToEntityProperty(cursor.getString(offset + 11)));
        entity.setBtxt2(cursor.isNull(offset + 12) ? null : Btxt2Converter.convertToEntityProperty(cursor.getString(offset + 12)));
        entity.setBtxt3(cursor.isNull(offset + 13) ? null : Btxt3Converter.convertToEntityProperty(cursor.getString(offset + 13)));
        // A NULL cell gives a null table card without calling the converter.
        entity.setTableCard(cursor.isNull(offset + 14) ? null : TableCardConverter.convertToEntityProperty(cursor.getString(offset + 14)));
        entity.setIsCheck(cursor.getShort(offset + 15) != 0);
        entity.setAccount(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setState(cursor.getInt(offset + 17));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(DevTemplateBean entity, long rowId) {
        // Because _id is an INTEGER PRIMARY KEY, the row id returned by the insert is the _id, and
        // it is written back into the entity.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DevTemplateBean entity) {
        if(entity != null) {
            // For a non-null entity this is never null, because the id is a primitive long.
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DevTemplateBean entity) {
        // Throws for every entity.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows greenDAO to update DevTemplateBean entities.
        return true;
    }
    
}
