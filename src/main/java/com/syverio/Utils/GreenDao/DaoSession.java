/*
 * Builds one greenDAO session over a database, holding a DAO for each of three entity tables. For
 * each table, the constructor takes the config from the shared map as a clone and sets up an
 * identity scope of the requested type on it. It then creates the DAO bound to this session and
 * registers that DAO under its entity class, so generic session calls reach the right DAO. clear()
 * empties all three identity scopes at once.
 */
package com.syverio.Utils.GreenDao;

import com.syverio.D_Models.KCBTeacherDataModel;
import com.syverio.D_Models.QiandaoJiluModel;
import com.syverio.D_Models.RQMessageModel;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
* Master of DAO: knows all DAOs.
*
*/
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig kCBTeacherDataModelDaoConfig;
    private final DaoConfig qiandaoJiluModelDaoConfig;
    private final DaoConfig rQMessageModelDaoConfig;

    private final KCBTeacherDataModelDao kCBTeacherDataModelDao;
    private final QiandaoJiluModelDao qiandaoJiluModelDao;
    private final RQMessageModelDao rQMessageModelDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The map must hold an entry for each of the three DAO classes, or get returns null and
        // the clone call throws NullPointerException. The identity scope is set on the clone, not
        // on the map's entry.
        kCBTeacherDataModelDaoConfig = daoConfigMap.get(KCBTeacherDataModelDao.class).clone();
        kCBTeacherDataModelDaoConfig.initIdentityScope(type);

        qiandaoJiluModelDaoConfig = daoConfigMap.get(QiandaoJiluModelDao.class).clone();
        qiandaoJiluModelDaoConfig.initIdentityScope(type);

        rQMessageModelDaoConfig = daoConfigMap.get(RQMessageModelDao.class).clone();
        rQMessageModelDaoConfig.initIdentityScope(type);

        // DAOs are created only after their configs have their identity scopes initialized.
        kCBTeacherDataModelDao = new KCBTeacherDataModelDao(kCBTeacherDataModelDaoConfig, this);
        qiandaoJiluModelDao = new QiandaoJiluModelDao(qiandaoJiluModelDaoConfig, this);
        rQMessageModelDao = new RQMessageModelDao(rQMessageModelDaoConfig, this);

        // Registration ties each entity class to its DAO, which lets the session's generic insert,
        // load and delete calls find the DAO by the entity's class.
        registerDao(KCBTeacherDataModel.class, kCBTeacherDataModelDao);
        registerDao(QiandaoJiluModel.class, qiandaoJiluModelDao);
        registerDao(RQMessageModel.class, rQMessageModelDao);
    }
    
    /**
     * Empties each DAO's identity scope of cached entity instances, so later loads build new
     * objects from the rows.
     */
    public void clear() {
        kCBTeacherDataModelDaoConfig.clearIdentityScope();
        qiandaoJiluModelDaoConfig.clearIdentityScope();
        rQMessageModelDaoConfig.clearIdentityScope();
    }

    public KCBTeacherDataModelDao getKCBTeacherDataModelDao() {
        return kCBTeacherDataModelDao;
    }

    public QiandaoJiluModelDao getQiandaoJiluModelDao() {
        return qiandaoJiluModelDao;
    }

    public RQMessageModelDao getRQMessageModelDao() {
        return rQMessageModelDao;
    }

}
