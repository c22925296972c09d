/*
 * Gives the app one shared object for reading and writing DevBean rows. The first getInstance call
 * opens the database through DBHelper and builds a single DaoSession, and every later call returns
 * that same object. The insert, delete and update methods pass straight to DevBeanDao. queryList
 * returns only the rows whose USER_ID matches the user id stored in SPUtils.
 */
package com.ralvatro.tableoffice.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.ralvatro.tableoffice.bean.DevBean;
import com.ralvatro.tableoffice.utils.SPUtils;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class DaoManager {

    /**
     * Volatile, so the double-checked locking in getInstance never hands another thread a
     * half-built object.
     */
    private static volatile DaoManager daoManager;
    private DevBeanDao devDao;
    private final SPUtils spUtils;
    private final DaoSession daoSession;
    private final Context context;

    /**
     * The constructor is public, so a caller that uses it directly gets its own session and
     * database handle instead of the shared instance.
     */
    public DaoManager(Context context, String id){
        // The singleton keeps only the application context, so it does not hold on to the caller's
        // Activity.
        this.context = context.getApplicationContext();
        spUtils = SPUtils.getInstance(context);
        DBHelper helper = new DBHelper(this.context, id);
        SQLiteDatabase db = helper.getWritableDatabase();
        DaoMaster iDaoMaster = new DaoMaster(db);
        daoSession = iDaoMaster.newSession();
        devDao = daoSession.getDevBeanDao();
    }

    /**
     * Only the context and id of the first call are used; a later call with a different id still
     * gets the first instance.
     */
    public static DaoManager getInstance(Context context, String id){
        if (daoManager == null){
            synchronized (DaoManager.class){
                if (daoManager == null){
                    daoManager = new DaoManager(context, id);
                }
            }
        }
        return daoManager;
    }

    public long insert(DevBean bean){
        // insertOrReplace overwrites any row with the same _id and returns that row id.
        return devDao.insertOrReplace(bean);
    }

    public void insertList(List<DevBean> beanList){
        // All rows are written in one transaction.
        devDao.insertOrReplaceInTx(beanList);
    }

    public void delete(DevBean bean){
        devDao.delete(bean);
    }

    public void deleteList(List<DevBean> beanList){
        devDao.deleteInTx(beanList);
    }

    public void update(DevBean bean){
        devDao.update(bean);
    }

    public void updateList(List<DevBean> beanList){
        devDao.updateInTx(beanList);
    }

    public List<DevBean> queryList(){
        // Reads the user id stored under sp_userId. When none is stored it uses the empty string,
        // which matches only rows whose USER_ID is an empty string and never rows where it is
        // NULL.
        String userId = (String) spUtils.get("sp_userId", "");
        QueryBuilder<DevBean> queryBuilder = devDao.queryBuilder();
        queryBuilder.where(DevBeanDao.Properties.UserId.eq(userId));
        List<DevBean> list = queryBuilder.list();
        return list;
    }
}
