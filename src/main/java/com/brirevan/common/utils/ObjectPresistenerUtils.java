/*
 * Saves and restores the last login user, their children and their class lists with Java
 * serialization, each in a file whose path is the app files directory path with a name appended.
 * Each save writes one object and the matching read casts it back, so a read finds data only after
 * a save under the same name. Failures are reported to analytics, and reads then return null.
 */
package com.brirevan.common.utils;

import android.content.Context;

import com.brirevan.common.GlobalContext;
import com.brirevan.entity.Tb_Children;
import com.brirevan.entity.Tb_Class_Teacher;
import com.brirevan.entity.Tb_Class_student;
import com.brirevan.entity.UserEntity;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

/**
 * ObjectPresistener
 * 
 * @ClassName ObjectPresistenerUtils
 * @Description 实体数据本地持久化工具类
 */
public class ObjectPresistenerUtils {

    /**
     * Names are appended to getFilesDir().getPath() with no separator: a path ending in /files
     * yields an entry named filesLast_user_data beside that directory, and every read and write
     * builds it the same way.
     */
    private static final String LAST_USER_FILE = "Last_user_data";

    private static final String LAST_USER_CHILD_FILE = "Last_user_child_data";

    private static final String LAST_USER_CLASS_FILE = "Last_user_class_data";
    
    private static final String LAST_TEACHER_CLASS_FILE = "Last_teacher_class_data";

    /**
     * Overwrites any earlier save; an object graph that is not Serializable fails with an
     * IOException, which is only reported.
     */
    public static void saveLastLoginUser(Context context, UserEntity userEntity) {
        try {
            String file = context.getFilesDir().getPath() + LAST_USER_FILE;
            ObjectOutputStream os = new ObjectOutputStream(new FileOutputStream(new File(file)));
            os.writeObject(userEntity);

        } catch (IOException e) {
            MobclickAgent.reportError(GlobalContext.getInstance(), e);
        }
    }

    /**
     * Returns null when nothing has been saved, when the data does not deserialize, or when
     * anything else throws, including a stored object that is not a UserEntity.
     */
    public static UserEntity readLastUserInfo(Context context) {
        try {
            String file = context.getFilesDir().getPath() + LAST_USER_FILE;
            ObjectInputStream ois = new ObjectInputStream(new FileInputStream(new File(file)));
            return (UserEntity) ois.readObject();
        } catch (IOException e) {
            MobclickAgent.reportError(GlobalContext.getInstance(), e);
        } catch (ClassNotFoundException e) {
            MobclickAgent.reportError(GlobalContext.getInstance(), e);
        } catch (Exception e) {
            MobclickAgent.reportError(GlobalContext.getInstance(), e);
        }
        return null;
    }

    /**
     * The file is named by userId alone; saveLastChildClass prefixes its own file name.
     */
    public static void saveLastLoginUserChildren(Context context, String userId, List<Tb_Children> list) {
        // For userId 42 the entry is the files path plus 42, so a userId equal to one of the
        // constant names would share that file.
        try {
            String file = context.getFilesDir().getPath() + userId;
            ObjectOutputStream os = new ObjectOutputStream(new FileOutputStream(new File(file)));
            os.writeObject(list);

        } catch (IOException e) {
            MobclickAgent.reportError(GlobalContext.getInstance(), e);
        }
    }

    public static List<Tb_Children> readLastLoginUserChildre(Context context, String userId) {
        try {
            String file = context.getFilesDir().getPath() + userId;
            ObjectInputStream ois = new ObjectInputStream(new FileInputStream(new File(file)));
            // The unchecked cast trusts the saved list type; a stored non-List throws
            // ClassCastException, which is not caught here.
            return (List) ois.readObject();
        } catch (IOException e) {
            MobclickAgent.reportError(GlobalContext.getInstance(), e);
        } catch (ClassNotFoundException e) {
            MobclickAgent.reportError(GlobalContext.getInstance(), e);
        }
        return null;
    }

    /**
     * The file is LAST_USER_CLASS_FILE + userId, apart from saveLastLoginUserChildren's. IOExceptions
     * are dropped without reporting.
     */
    public static void saveLastChildClass(Context context, String userId, List<Tb_Class_student> list) {
        try {
            String file = context.getFilesDir().getPath() + LAST_USER_CLASS_FILE + userId;
            ObjectOutputStream os = new ObjectOutputStream(new FileOutputStream(new File(file)));
            os.writeObject(list);

        } catch (IOException e) {
        }
    }

    /**
     * Reads the file that saveLastChildClass writes for the same userId; returns null for missing
     * or unreadable data.
     */
    public static List<Tb_Class_student> readLastChildClass(Context context, String userId) {
        try {
            String file = context.getFilesDir().getPath() + LAST_USER_CLASS_FILE + userId;
            ObjectInputStream ois = new ObjectInputStream(new FileInputStream(new File(file)));
            return (List) ois.readObject();
        } catch (IOException e) {
            MobclickAgent.reportError(GlobalContext.getInstance(), e);
        } catch (ClassNotFoundException e) {
            MobclickAgent.reportError(GlobalContext.getInstance(), e);
        }
        return null;
    }
    
    public static void saveLastTeacherClasses(Context context, String userId, List<Tb_Class_Teacher> list) {
        try {
            // The name ignores userId, so every user shares one file and each save replaces the
            // previous one.
            String file = context.getFilesDir().getPath() + LAST_TEACHER_CLASS_FILE;
            ObjectOutputStream os = new ObjectOutputStream(new FileOutputStream(new File(file)));
            os.writeObject(list);

        } catch (IOException e) {
            MobclickAgent.reportError(GlobalContext.getInstance(), e);
        }
    }
    
    /**
     * teacherid is not used; this returns whatever list saveLastTeacherClasses wrote last, or
     * null.
     */
    public static List<Tb_Class_Teacher> readLastTeacherClasses(Context context, String teacherid) {
        try {
            String file = context.getFilesDir().getPath() + LAST_TEACHER_CLASS_FILE;
            ObjectInputStream ois = new ObjectInputStream(new FileInputStream(new File(file)));
            return (List) ois.readObject();
        } catch (IOException e) {
            MobclickAgent.reportError(GlobalContext.getInstance(), e);
        } catch (ClassNotFoundException e) {
            MobclickAgent.reportError(GlobalContext.getInstance(), e);
        }
        return null;
    }
}
