/*
 * Wraps one greenDAO table of AllRecordsBean rows, stored in the file alldb.db, behind a
 * process-wide instance. The constructor creates the helper, opens a writable connection, wraps it
 * in a DaoMaster and opens a session, in that order. Every later method goes through the one DAO
 * taken from that session. Rows are keyed by their string id.
 */
package com.albetec.test.biz.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import albetec.test.biz.greenDao.db.AllRecordsBeanDao;
import albetec.test.biz.greenDao.db.DaoMaster;
import albetec.test.biz.greenDao.db.DaoSession;

import java.util.List;

public class AllDbController {
    private  SQLiteDatabase db;
    private Context context;
    private static AllDbController mDbController;
    private DaoMaster.DevOpenHelper mHelper;
    private DaoSession mDaoSession;
    private DaoMaster mDaoMaster;
    private AllRecordsBeanDao recordsDao;

    //单例模式（双重检查锁）
    public static AllDbController getInstance(Context context) {
        // The context of the first caller is kept for the life of the instance; contexts passed on
        // later calls are ignored.
        if (mDbController == null) {
            synchronized (AllDbController.class) {
                if (mDbController == null) {
                    mDbController = new AllDbController(context);
                }
            }
        }
        return mDbController;
    }

    //构造函数
    public AllDbController(Context context) {
        this.context = context;
        mHelper = new DaoMaster.DevOpenHelper(context, "alldb.db", null);
        //注意：该数据库连接属于 DaoMaster，所以多个 Session 指的是相同的数据库连接。
        mDaoMaster = new DaoMaster(getWritableDatabase());
        mDaoSession = mDaoMaster.newSession();
        recordsDao = mDaoSession.getAllRecordsBeanDao();
    }

    /**
     * Recreates the helper for the same file if it is missing, then asks it for a connection.
     */
    private SQLiteDatabase getReadableDatabase() {
        if (mHelper == null) {
            mHelper = new DaoMaster.DevOpenHelper(context, "alldb.db", null);
        }
        return mHelper.getReadableDatabase();
    }

    private SQLiteDatabase getWritableDatabase() {
        if (mHelper == null) {
            mHelper = new DaoMaster.DevOpenHelper(context, "alldb.db", null);
        }
        return mHelper.getWritableDatabase();
    }


    //使用replace()方法插入数据，如果存在则更新，如果不存在则先创建，再插入。
    public void insertOrReplace(AllRecordsBean allRecordsBean) {
        recordsDao.insertOrReplace(allRecordsBean);
    }

    //为了确保数据不被覆盖，可以直接使用 insert()方法来进行插入数据。也可以从返回值中得到插入数据的行号。
    public long insert(AllRecordsBean allRecordsBean) {
        // A row with the same id already present makes this fail with a constraint error instead
        // of overwriting it.
        return recordsDao.insert(allRecordsBean);
    }

    public List<AllRecordsBean> searchAll(){
        return recordsDao.queryBuilder().list();
    }

    public void delete(String key) {
         // A key that matches no row deletes nothing; entities already loaded through this session
         // are not detached from its cache.
         recordsDao.queryBuilder().where(AllRecordsBeanDao.Properties.Id.eq(key)).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    //删除表中所有数据
    public void deleteAll(){
        recordsDao.queryBuilder().buildDelete().executeDeleteWithoutDetachingEntities();
    }

//更新数据
    public void update(AllRecordsBean allRecordsBean){
        // The row is found by the bean's id, so the id must be set; an id with no row changes
        // nothing.
        recordsDao.update(allRecordsBean);
    }
}
