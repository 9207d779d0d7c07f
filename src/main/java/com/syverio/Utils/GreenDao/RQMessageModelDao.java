/*
 * Maps RQMessageModel objects, for greenDAO, to a table whose single column, UUID, is the text
 * primary key. It creates and drops the table, binds the UUID into statements and reads it back
 * from cursors at a given offset. It also uses the UUID as the entity key, so each row records
 * only that a given UUID is present.
 */
package com.syverio.Utils.GreenDao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.syverio.D_Models.RQMessageModel;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "RQMESSAGE_MODEL".
*/
public class RQMessageModelDao extends AbstractDao<RQMessageModel, String> {

    public static final String TABLENAME = "RQMESSAGE_MODEL";

    /**
     * Properties of entity RQMessageModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The only property, with ordinal 0 and flagged as the primary key; its column name equals
         * its property name.
         */
        public final static Property UUID = new Property(0, String.class, "UUID", true, "UUID");
    }


    public RQMessageModelDao(DaoConfig config) {
        super(config);
    }
    
    public RQMessageModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // IF NOT EXISTS is added only when ifNotExists is true; otherwise creating an existing
        // table fails.
        db.execSQL("CREATE TABLE " + constraint + "\"RQMESSAGE_MODEL\" (" + //
                "\"UUID\" TEXT PRIMARY KEY NOT NULL );"); // 0: UUID
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RQMESSAGE_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RQMessageModel entity) {
        // Clearing first means a null UUID leaves parameter 1 unbound, and the NOT NULL primary
        // key then rejects the insert.
        stmt.clearBindings();
 
        String UUID = entity.getUUID();
        if (UUID != null) {
            stmt.bindString(1, UUID);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, RQMessageModel entity) {
        stmt.clearBindings();
 
        String UUID = entity.getUUID();
        if (UUID != null) {
            stmt.bindString(1, UUID);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads column offset + 0; with offset 2, for example, the key comes from cursor column 2.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public RQMessageModel readEntity(Cursor cursor, int offset) {
        // The entity is built from that one column, so the key and the whole entity are the same
        // value.
        RQMessageModel entity = new RQMessageModel( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0) // UUID
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, RQMessageModel entity, int offset) {
        entity.setUUID(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(RQMessageModel entity, long rowId) {
        // The key is the UUID already on the entity, so the SQLite rowId is not used.
        return entity.getUUID();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(RQMessageModel entity) {
        if(entity != null) {
            return entity.getUUID();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(RQMessageModel entity) {
        // An entity counts as keyed only when its UUID is set.
        return entity.getUUID() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
