/*
 * Maps KCBTeacherDataModel onto a two-column SQLite table through greenDAO's AbstractDao, keyed by
 * the text userId. createTable and dropTable manage the schema. bindValues writes an entity's
 * fields into a statement in column order, and readKey and readEntity read cursor columns from an
 * offset in the same order. Because the key is the entity's own string, the row id from an insert
 * is never written back into the entity.
 */
package com.syverio.Utils.GreenDao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.syverio.D_Models.KCBTeacherDataModel;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "KCBTEACHER_DATA_MODEL".
*/
public class KCBTeacherDataModelDao extends AbstractDao<KCBTeacherDataModel, String> {

    /**
     * Must match the quoted table name used in the SQL below.
     */
    public static final String TABLENAME = "KCBTEACHER_DATA_MODEL";

    /**
     * Properties of entity KCBTeacherDataModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinals 0 and 1 are the column order that the cursor offsets follow, and bind
         * indexes are the ordinal plus one. Changing one means changing all three.
         */
        public final static Property UserId = new Property(0, String.class, "userId", true, "USER_ID");
        public final static Property UserName = new Property(1, String.class, "userName", false, "USER_NAME");
    }


    public KCBTeacherDataModelDao(DaoConfig config) {
        super(config);
    }
    
    public KCBTeacherDataModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Passing true lets this run against a database that already has the table, without an
        // error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"KCBTEACHER_DATA_MODEL\" (" + //
                "\"USER_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: userId
                "\"USER_NAME\" TEXT);"); // 1: userName
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"KCBTEACHER_DATA_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, KCBTeacherDataModel entity) {
        // Clearing first matters because greenDAO reuses statements. A null field then binds as
        // NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        String userId = entity.getUserId();
        if (userId != null) {
            // A null userId leaves parameter 1 as NULL, which the NOT NULL primary key rejects on
            // insert.
            stmt.bindString(1, userId);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(2, userName);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, KCBTeacherDataModel entity) {
        // Same binding as above, for the platform SQLiteStatement overload. The two must stay in
        // step.
        stmt.clearBindings();
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(1, userId);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(2, userName);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The offset allows this entity's columns to start partway through a joined cursor. A NULL
        // column reads as null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public KCBTeacherDataModel readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow column order: userId first, then userName.
        KCBTeacherDataModel entity = new KCBTeacherDataModel( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // userId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // userName
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, KCBTeacherDataModel entity, int offset) {
        // Refreshes an existing instance in place rather than creating a new one.
        entity.setUserId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUserName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(KCBTeacherDataModel entity, long rowId) {
        // rowId is ignored because the key is the text userId, not the SQLite row id.
        return entity.getUserId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(KCBTeacherDataModel entity) {
        if(entity != null) {
            // Returns null for a null entity.
            return entity.getUserId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(KCBTeacherDataModel entity) {
        // Unlike getKey, this needs a non-null entity.
        return entity.getUserId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true permits updates and refreshes by key.
        return true;
    }
    
}
