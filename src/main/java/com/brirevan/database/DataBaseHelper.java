package com.brirevan.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
* @ClassName: DataBaseHelper
* @Description:数据库操作处理类
*/
public class DataBaseHelper extends SQLiteOpenHelper {
    
    /**
     * Single shared helper for the process; callers go through getInstance so they all use the
     * same open database.
     */
    private static DataBaseHelper mInstance = null;
    private static final String DB_NAME = "qqin360im.db";
    /**
     * Raising VERSION is what makes SQLiteOpenHelper call onUpgrade on an existing database file;
     * onCreate runs only when the file does not exist yet.
     */
    private static final int VERSION = 1;

    /**
     * synchronized so two threads racing on first use cannot build two helpers. Only the context
     * from the first call is kept; contexts passed later are ignored.
     */
    public synchronized static DataBaseHelper getInstance(Context context){
       if(mInstance==null){
           mInstance = new DataBaseHelper(context);
       }
       
       return mInstance;
    }
    
    private  DataBaseHelper(Context context) {
        super(context, DB_NAME, null, VERSION);
    }

    /**
     * @Title: isExistColumn
     * @Description: 检测数据库某表是否存在某列
     * @param db
     * @param tablename
     * @param column
     * @return  
     * boolean
     * @throws
     */
    public boolean isExistColumn(SQLiteDatabase db, String tablename, String column) {
        // Any exception, such as a missing table, leaves isExist false, so "no such table" and "no
        // such column" look the same to the caller.
        Cursor mCursor = null;
        boolean isExist = false;
        try {
            // LIMIT 0 returns no rows, but the cursor still carries the table's column names,
            // which is all getColumnIndex needs.
            mCursor = db.rawQuery("SELECT * FROM " + tablename + " LIMIT 0", null);
            int columIndex = mCursor.getColumnIndex(column);
            if (columIndex != -1) {
                isExist = true;
            }
        } catch (Exception e) {

        } finally {
            if (mCursor != null) {
                mCursor.close();
            }
        }
        return isExist;
    }
    
    /**
     * Every statement uses "if not exists", so running this on a database that already holds some
     * of these tables only adds the missing ones.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        //最新对话消息表 
        String tab_sql = "create table if not exists lastest_chat_msg (_id integer primary key autoincrement,"
                + "userid text,"//与selfjid对应的是话框的id
                + "username text,"//与selfjid对应的是话框的用户昵称
                + "nickname text,"//与selfjid对应的是话框的用户昵称
                + "targetID text,"//发送者的jid或发送方群的groupid
                + "content text,"//最新的消息内容
                + "chattype text,"//对话类型（单聊，群聊）
                + "date datetime,"//对话时间
                + "badgecount integer)";//消息数量
        db.execSQL(tab_sql);
        
        //QQin360IM 聊天消息表(发送或者接收的消息)
        tab_sql = "create table if not exists chat_msg (_id integer primary key autoincrement,"
                + "user text," //selfjid(自己的账号id)
                + "username text,"//自己的昵称
                + "nickname text,"//与selfjid对应的是话框的用户昵称
                + "reciver text," //消息受用者的jid或发送到的groupID
                + "memberid text,"//群成员ID,如果消息为好友则为空，群消息非空
                + "content text,"//消息内容
                + "chattype text," //对话类型（单聊，群聊）
                + "date datetime," //消息时间 
                + "type text,"//消息收发类型 ;消息接收：F 、接收:T
                + "msgtype integer,"//消息类型;消息接收：0、文本1、图片:3、心跳:4、音频:8、地理位置:9、视频:10、消息确认:12、邀请 :13
                + "filename text,"//文件名
                + "filesize text,"//文件大小
                + "filepath text,"//文件路径
                + "preview text,"//图片预览，音频播放长度预览等
                + "status text,"//消息状态：(成功：S||失败：F||已读：R||未读：N)
                + "read integer DEFAULT 0)";//回话状态(一般为0，新消息常量为1，点击后为0)
        db.execSQL(tab_sql);
        
        //QQin360IM 好友契约表
        tab_sql = "create table if not exists friends_table (_id integer primary key autoincrement,"
                + "user text," //selfjid(自己的id)
                + "frienduser text," //好友的id
                + "friendname text,"//好友的c昵称，也可以为空
                + "friendcontact integer,"//好友的状态：可能是好友，可能是黑名单
                + "friendstatus integer)";//与好友的关系
        db.execSQL(tab_sql);
        
        //QQin360IM 群组表
        tab_sql = "create table if not exists chat_group (_id integer primary key autoincrement,"
                + "user text," //selfjid(自己的jid)
                + "groupID text," //群组ID
                + "groupname text,"//群昵称
                + "groupnumber integer,"//群中人员数量
                + "groupimage text)";//群头像
        db.execSQL(tab_sql);
        
        //QQin360IM 群成员表
        tab_sql = "create table if not exists chat_group_member (_id integer primary key autoincrement,"
                + "user text," //selfjid(自己的jid)
                + "groupID text," //群组ID
                + "membername text,"//群成员昵称
                + "memberID text,"//群成员ID
                + "memberimage text,"//群中人员头像
                + "role integer)";//成员角色
        db.execSQL(tab_sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Runs one step per version from oldVersion up to newVersion inclusive, in ascending
        // order, so each case only has to handle its own version step.
        for (int i = oldVersion; i <= newVersion; ++i){
            switch (i) {
                
            default:
                break;
            }
        }
    }
    
    /**
     * @Title: insert
     * @Description: 插入数据
     * @param tableName
     * @param values  
     * void
     * @throws
     */
    public void insert(String tableName, ContentValues values) {
        // Each write method opens its own transaction. If the statement throws,
        // setTransactionSuccessful is skipped and endTransaction rolls the change back.
        SQLiteDatabase db = getWritableDatabase();
        // 开始事务
        db.beginTransaction();
        try {
            // SQLiteDatabase.insert returns -1 on failure instead of throwing, so in that case the
            // transaction still commits with no row added.
            db.insert(tableName, null, values);
            // 设置事务标志为成功，当结束事务时就会提交事务
            db.setTransactionSuccessful();
        } finally {
            // 结束事务
            db.endTransaction();
        }
    }
    
    /**
     * @Title: insert
     * @Description: 插入数据
     * @param sql SQL语句
     * void
     * @throws SQLException
     */
    public void insert(String sql)throws SQLException {
        SQLiteDatabase db = getWritableDatabase();
        // 开始事务
        db.beginTransaction();
        try {

            db.execSQL(sql);
            // 设置事务标志为成功，当结束事务时就会提交事务
            db.setTransactionSuccessful();
        } finally {
            // 结束事务
            db.endTransaction();
        }
    }
    
    /**
     * @Title: insert
     * @Description: 插入数据
     * @param sql SQL语句
     * @param bindArgs 绑定的参数，可为空白
     * void
     * @throws SQLException
     */
    public void insert(String sql, String[] bindArgs)throws SQLException {
        // Same transaction pattern as insert(String, ContentValues), but failures surface as
        // SQLException.
        SQLiteDatabase db = getWritableDatabase();
        // 开始事务
        db.beginTransaction();
        try {

            // bindArgs fill the "?" placeholders in order, and their count must match. Passing
            // null throws IllegalArgumentException, so use an empty array when the SQL has no
            // placeholders.
            db.execSQL(sql, bindArgs);
            // 设置事务标志为成功，当结束事务时就会提交事务
            db.setTransactionSuccessful();
        } finally {
            // 结束事务
            db.endTransaction();
        }
    }
    
    /**
     * @Title: delete
     * @Description: SQL语句删除数据
     * @param sql SQL语句
     * void
     * @throws SQLException
     */
    public void delete(String sql)throws SQLException {
        SQLiteDatabase db = getWritableDatabase();
        // 开始事务
        db.beginTransaction();
        try {

            db.execSQL(sql);
            // 设置事务标志为成功，当结束事务时就会提交事务
            db.setTransactionSuccessful();
        } finally {
            // 结束事务
            db.endTransaction();
        }
    }
    
    /**
     * @Title: delete
     * @Description: SQL语句删除数据
     * @param sql SQL语句
     * @param bindArgs 绑定的参数，可为空白
     * void
     * @throws SQLException
     */
    public void delete(String sql, String[] bindArgs)throws SQLException {
        // The bindArgs rules and the rollback on exception are the same as in insert(String,
        // String[]).
        SQLiteDatabase db = getWritableDatabase();
        // 开始事务
        db.beginTransaction();
        try {

            db.execSQL(sql, bindArgs);
            // 设置事务标志为成功，当结束事务时就会提交事务
            db.setTransactionSuccessful();
        } finally {
            // 结束事务
            db.endTransaction();
        }
    }
    
    /**
     * @Title: executeSQL
     * @Description: 执行SQL语句
     * @param sql SQL语句
     * @param bindArgs 绑定的参数，可为空白
     * void
     * @throws SQLException
     */
    public void executeSQL(String sql, String[] bindArgs)throws SQLException {
        SQLiteDatabase db = getWritableDatabase();
        // 开始事务
        db.beginTransaction();
        try {

            db.execSQL(sql, bindArgs);
            // 设置事务标志为成功，当结束事务时就会提交事务
            db.setTransactionSuccessful();
        } finally {
            // 结束事务
            db.endTransaction();
        }
    }
    
    /**
     * @Title: query
     * @Description: 查询表中所有记录
     * @param tableName
     * @return  
     * Cursor
     * @throws
     */
    public Cursor query(String tableName) {
        // The caller owns the returned cursor and must close it. The database itself stays open
        // for the shared helper.
        SQLiteDatabase db = getWritableDatabase();
        // All columns and all rows, with no ORDER BY, so row order is not guaranteed.
        return db.query(tableName, null, null, null, null, null, null);
    }
    
    /**
     * @Title: rawQueryquery
     * @Description: 通过SQL语句查询记录
     * @param sql SQL语句
     * @param selectionArgs 查询参数，调用者要注意数组长度和SQL语句是否对应
     * @return  
     * Cursor
     * @throws
     */
    public Cursor rawQueryquery(String sql,String[] selectionArgs) {
        // The selectionArgs count must match the "?" placeholders. The caller must close the
        // returned cursor.
        SQLiteDatabase db = getWritableDatabase();
        return db.rawQuery(sql, selectionArgs);
    }
    
    
    
    /**
     * @Title: update
     * @Description: 更新数据
     * @param tablename
     * @param values
     * @param conditions
     * @param args  
     * void
     * @throws
     */
    public void update(String tablename, ContentValues values, String conditions, String[] args) {
        SQLiteDatabase db = getWritableDatabase();
        // 开始事务
        db.beginTransaction();
        try {
            // A null conditions string updates every row in the table.
            db.update(tablename, values, conditions, args);
            // 设置事务标志为成功，当结束事务时就会提交事务
            db.setTransactionSuccessful();
        } finally {
            // 结束事务
            db.endTransaction();
        }
    }
    
    /**
     * @Title: update
     * @Description: update数据
     * @param sql SQL语句
     * @param bindArgs 查询参数，调用者要注意数组长度和SQL语句是否对应  
     * void
     * @throws SQLException
     */
    public void update(String sql, String[] bindArgs)throws SQLException {
        SQLiteDatabase db = getWritableDatabase();
        // 开始事务
        db.beginTransaction();
        try {

            db.execSQL(sql, bindArgs);

            // 设置事务标志为成功，当结束事务时就会提交事务
            db.setTransactionSuccessful();
        } finally {
            // 结束事务
            db.endTransaction();
        }
    }

}
