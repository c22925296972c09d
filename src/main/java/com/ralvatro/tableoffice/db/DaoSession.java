/*
 * Builds the DevBeanDao for one greenDAO session from a shared DaoConfig and registers it with the
 * session base class, so entity-level session calls reach it. DaoManager gets its DAO from here.
 */
package com.ralvatro.tableoffice.db;

import com.ralvatro.tableoffice.bean.DevBean;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Holds the DAO instances of one session.
*/
public class DaoSession extends AbstractDaoSession {

    private final DevBeanDao devBeanDao;

    private final DaoConfig devBeanDaoConfig;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The config is cloned so that this session's identity scope is not shared with other
        // sessions built from the same map.
        devBeanDaoConfig = daoConfigMap.get(DevBeanDao.class).clone();
        devBeanDaoConfig.initIdentityScope(type);

        devBeanDao = new DevBeanDao(devBeanDaoConfig, this);

        // Registering maps the DevBean class to this DAO for the session's generic methods.
        registerDao(DevBean.class, devBeanDao);
    }
    
    public void clear() {
        // Empties the cached DevBean instances, so later loads build fresh objects from the
        // database.
        devBeanDaoConfig.clearIdentityScope();
    }

    public DevBeanDao getDevBeanDao() {
        return devBeanDao;
    }

}
