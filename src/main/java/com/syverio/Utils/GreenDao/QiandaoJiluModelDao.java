/*
 * Maps QiandaoJiluModel objects to rows of a seven-column text table for greenDAO, with signId as
 * the primary key. Properties gives each column's ordinal and name, and createTable and dropTable
 * manage the schema. bindValues writes an entity into a statement at parameters 1 to 7. The
 * readEntity methods read the same columns back from a cursor, starting at a given offset, and the
 * key methods treat signId as the entity's key. Column order must agree across Properties, the
 * CREATE statement, the bind indices and the cursor offsets.
 */
package com.syverio.Utils.GreenDao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.syverio.D_Models.QiandaoJiluModel;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "QIANDAO_JILU_MODEL".
*/
public class QiandaoJiluModelDao extends AbstractDao<QiandaoJiluModel, String> {

    /**
     * Table name; it matches the quoted name used in the create and drop SQL.
     */
    public static final String TABLENAME = "QIANDAO_JILU_MODEL";

    /**
     * Properties of entity QiandaoJiluModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 6 equal the cursor offsets used in readEntity and are one less than the
         * bind indices; SignId is the only property flagged as primary key.
         */
        public final static Property SignId = new Property(0, String.class, "signId", true, "SIGN_ID");
        public final static Property QiandaoId = new Property(1, String.class, "qiandaoId", false, "QIANDAO_ID");
        public final static Property UserId = new Property(2, String.class, "userId", false, "USER_ID");
        public final static Property CourseTimeId = new Property(3, String.class, "courseTimeId", false, "COURSE_TIME_ID");
        public final static Property ReceiveDate = new Property(4, String.class, "receiveDate", false, "RECEIVE_DATE");
        public final static Property SignTime = new Property(5, String.class, "signTime", false, "SIGN_TIME");
        public final static Property SdPlanId = new Property(6, String.class, "sdPlanId", false, "SD_PLAN_ID");
    }


    public QiandaoJiluModelDao(DaoConfig config) {
        super(config);
    }
    
    public QiandaoJiluModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // on an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"QIANDAO_JILU_MODEL\" (" + //
                "\"SIGN_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: signId
                "\"QIANDAO_ID\" TEXT," + // 1: qiandaoId
                "\"USER_ID\" TEXT," + // 2: userId
                "\"COURSE_TIME_ID\" TEXT," + // 3: courseTimeId
                "\"RECEIVE_DATE\" TEXT," + // 4: receiveDate
                "\"SIGN_TIME\" TEXT," + // 5: signTime
                "\"SD_PLAN_ID\" TEXT);"); // 6: sdPlanId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"QIANDAO_JILU_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, QiandaoJiluModel entity) {
        // Bindings are cleared first so that a value from the previous entity cannot carry over;
        // any field that is null now stays unbound and is stored as NULL.
        stmt.clearBindings();
 
        String signId = entity.getSignId();
        if (signId != null) {
            // A null signId leaves parameter 1 unbound, and the NOT NULL primary key then rejects
            // the insert.
            stmt.bindString(1, signId);
        }
 
        String qiandaoId = entity.getQiandaoId();
        if (qiandaoId != null) {
            stmt.bindString(2, qiandaoId);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(3, userId);
        }
 
        String courseTimeId = entity.getCourseTimeId();
        if (courseTimeId != null) {
            stmt.bindString(4, courseTimeId);
        }
 
        String receiveDate = entity.getReceiveDate();
        if (receiveDate != null) {
            stmt.bindString(5, receiveDate);
        }
 
        String signTime = entity.getSignTime();
        if (signTime != null) {
            stmt.bindString(6, signTime);
        }
 
        String sdPlanId = entity.getSdPlanId();
        if (sdPlanId != null) {
            stmt.bindString(7, sdPlanId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, QiandaoJiluModel entity) {
        // Same binding as the DatabaseStatement version, for the platform SQLiteStatement; the two
        // bodies must stay identical in index and order.
        stmt.clearBindings();
 
        String signId = entity.getSignId();
        if (signId != null) {
            stmt.bindString(1, signId);
        }
 
        String qiandaoId = entity.getQiandaoId();
        if (qiandaoId != null) {
            stmt.bindString(2, qiandaoId);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(3, userId);
        }
 
        String courseTimeId = entity.getCourseTimeId();
        if (courseTimeId != null) {
            stmt.bindString(4, courseTimeId);
        }
 
        String receiveDate = entity.getReceiveDate();
        if (receiveDate != null) {
            stmt.bindString(5, receiveDate);
        }
 
        String signTime = entity.getSignTime();
        if (signTime != null) {
            stmt.bindString(6, signTime);
        }
 
        String sdPlanId = entity.getSdPlanId();
        if (sdPlanId != null) {
            stmt.bindString(7, sdPlanId);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the row's first column, read at offset + 0; a NULL column yields null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public QiandaoJiluModel readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor's parameter order, which must match column order. For
        // example, with offset 3, signId comes from cursor column 3 and sdPlanId from column 9.
        QiandaoJiluModel entity = new QiandaoJiluModel( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // signId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // qiandaoId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // userId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // courseTimeId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // receiveDate
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // signTime
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // sdPlanId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, QiandaoJiluModel entity, int offset) {
        // Fills an existing entity in place instead of creating one; every field is overwritten,
        // with null where the column is NULL.
        entity.setSignId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setQiandaoId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCourseTimeId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setReceiveDate(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSignTime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSdPlanId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(QiandaoJiluModel entity, long rowId) {
        // The key is the text signId already on the entity, so the SQLite rowId is ignored.
        return entity.getSignId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(QiandaoJiluModel entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getSignId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(QiandaoJiluModel entity) {
        // An entity counts as keyed only when its signId is set.
        return entity.getSignId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO update existing rows of this table, not only insert them.
        return true;
    }
    
}
