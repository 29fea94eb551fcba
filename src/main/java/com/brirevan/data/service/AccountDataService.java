/*
 * Keeps the signed-in account state for the process in one lazily created instance: the user
 * entity, the current (first) child, that child's class-join status and a login flag. The
 * constructor restores the user, the children and the classes from ObjectPresistenerUtils caches.
 * The login callbacks write server results to both those caches and the instance, and save the
 * phone number and the hashed password in LocalConfigManager secure storage, so that
 * loginLastLoginuser can resend them. The static methods read the static context field, which only
 * the constructor assigns, so getInstance must have run first. The "current" getters scan the
 * current child's class list for the first entry that has not graduated.
 */
package com.brirevan.data.service;

import android.content.Context;

import com.brirevan.api.manager.AccountApiManager;
import com.brirevan.api.manager.UserInfoApiManager;
import com.brirevan.common.Constant;
import com.brirevan.common.GlobalContext;
import com.brirevan.common.utils.LocalConfigManager;
import com.brirevan.common.utils.MD5PasswordEncoder;
import com.brirevan.common.utils.ObjectPresistenerUtils;
import com.brirevan.common.utils.QQ360Log;
import com.brirevan.entity.HttpResponseEntity;
import com.brirevan.entity.LoginTeacherEntity;
import com.brirevan.entity.LoginUserEntity;
import com.brirevan.entity.Tb_Children;
import com.brirevan.entity.Tb_Class_Teacher;
import com.brirevan.entity.Tb_Class_student;
import com.brirevan.entity.UserEntity;
import com.brirevan.listener.JSONParserCompleteListener;

import java.util.List;

public class AccountDataService {

    /**
     * Assigned only in the constructor. Static methods such as loginLastLoginuser read it directly
     * without calling getInstance, so it is null until the instance exists.
     */
    private static Context context;

    private static volatile AccountDataService manager = null;
    /**
     * Holds a LoginTeacherEntity for teachers and a LoginUserEntity otherwise. The constructor and
     * exitFromClass cast it to match.
     */
    private UserEntity loginUserEntity = null;// 当前登录者信息
    /**
     * In the shown code this is always set to the first element of the child list.
     */
    private Tb_Children userChildren = null;// 如果是学生，当前登录的孩子的信息主要用它
    /**
     * This is Accept only when the current child's cached or returned class list is non-empty.
     * Otherwise it stays Unknown.
     */
    private Constant.QQ360JoinApplyStatus applyStatus;// 孩子加班申请中孩子登录后的状态
    /**
     * 孩子当前所在的学校名称
     */
    private String schoolnameCurrent;


    /**
     * Starts false even when a cached user is restored. Only a successful login callback sets it
     * to true.
     */
    private boolean logined;// 是否已经登录。用来控制小红点的显示。

    /**
     * The second null check inside the lock stops two threads from both creating an instance.
     */
    public static AccountDataService getInstance() {
        if (manager == null) {
            synchronized (AccountDataService.class) {
                if (manager == null) {
                    manager = new AccountDataService();
                }
            }
        }
        return manager;
    }

    /**
     * 初始化，本地有用户信息的拿出来。
     */
    private AccountDataService() {
        QQ360Log.e("创建  AccountDataService --- ：", "------------------------");
        // Defaults are set before the cache is read, so an empty cache leaves a logged-out state
        // with status Unknown.
        applyStatus = Constant.QQ360JoinApplyStatus.QQ360JoinApplyStatusUnknown;
        logined = false;
        context = GlobalContext.getInstance();
        // 本地有用户信息的拿出来。
        UserEntity userEntity = ObjectPresistenerUtils.readLastUserInfo(context);
        if (userEntity != null) {
            loginUserEntity = userEntity;
            // The role decides which cache is read next and which entity subclass loginUserEntity
            // is cast to.
            if (userEntity.getUserType() == Constant.QQ360UserRole.QQ360UserRoleTeacher
                    .value()) { //缓存老师班级信息
                List<Tb_Class_Teacher> classes = ObjectPresistenerUtils
                        .readLastTeacherClasses(context, "" + userEntity.getUid());
                if (classes != null && classes.size() > 0) {
                    ((LoginTeacherEntity) loginUserEntity).setClassteacherList(classes);
                }

            } else { //缓存用户信息
                List<Tb_Children> childrens = ObjectPresistenerUtils
                        .readLastLoginUserChildre(context,
                                "" + userEntity.getUid());
                if (childrens != null && childrens.size() > 0) {
                    ((LoginUserEntity) loginUserEntity).setChildList(childrens);
                    // As in loginToServer, the first child becomes the current child.
                    userChildren = childrens.get(0);
                    List<Tb_Class_student> classes = ObjectPresistenerUtils
                            .readLastChildClass(context,
                                    "" + userChildren.getId());
                    if (classes != null && classes.size() > 0) {
                        QQ360Log.e(" AccountDataService --- ：",
                                "-从缓存中读取到 孩子已经加入学校，孩子名字-----------------------" + userChildren.getChildname());
                        // Cached classes count as having joined a school. For example, a cached
                        // list of one class gives Accept, and an empty list leaves Unknown.
                        applyStatus = Constant.QQ360JoinApplyStatus.QQ360JoinApplyStatusAccept;// 已经加入学校
                        // The class list is set both on userChildren and on the first child inside
                        // the entity, so both paths return the classes.
                        userChildren.setClassStudentList(classes);
                        ((LoginUserEntity) loginUserEntity).getChildList()
                                .get(0).setClassStudentList(classes);
                    }
                }

            }

        }
    }

    /**
     * 自动以上次登录的手机号码和密码登录。
     *
     * @param isTeacher
     * @param complete
     */
    public static void loginLastLoginuser(boolean isTeacher, JSONParserCompleteListener complete) {
        // An empty string is returned when nothing was saved. The saved password is already
        // hashed, so it is sent as it is.
        String loginphone = LocalConfigManager.readSecureString(context, "phone", "");
        String md5pwd = LocalConfigManager.readSecureString(context, "password", "");
        // 如果是老师就用老师的登录接口
        if (isTeacher) {
            // Teachers use a separate login endpoint. Every other role goes through loginToServer.
            teacherLoginToServer(loginphone, md5pwd, complete);
        } else { // 其他都用 loginToServer（）方法
            loginToServer(loginphone, md5pwd, complete);
        }
    }

    /**
     * 登录
     *
     * @param loginphone
     * @param password
     * @param listenre
     */
    public static void login(final String loginphone, final String password,
                             JSONParserCompleteListener listenre) {

        QQ360Log.e("login", " login11111111111111 ");

        // 密码md5变换
        String md5PWD = MD5PasswordEncoder.parseStrToMd5L16(password);
        loginToServer(loginphone, md5PWD, listenre);
    }

    private static void loginToServer(final String loginphone,
                                      final String password, final JSONParserCompleteListener listenre) {
        // 登录服务器
        AccountApiManager.login(loginphone, password, new JSONParserCompleteListener() {
            @Override
            public void ParserCompleteListener(HttpResponseEntity response, Object object) {
                // State is updated only on success. The caller's listener runs afterward in every
                // case, so on success it already sees the updated instance.
                if (response.getResponseCode() == Constant.ResponseCode.ResponseCodeSuccess) { // 登录成功
                    // 保存登录信息
                    AccountDataService.getInstance().setLogined(true);
                    LocalConfigManager.saveSecure(context, "phone", loginphone);
                    LocalConfigManager.saveSecure(context, "password", password);
                    LocalConfigManager.saveSecureBoolean(context,
                            "key_of_logout_flag", false); // 标示为未登出状态

                    // 保存loginUserEntity到全局数据中
                    LoginUserEntity loginUserEntity = (LoginUserEntity) object;
                    ObjectPresistenerUtils.saveLastLoginUser(context,
                            loginUserEntity);
                    AccountDataService.getInstance().setLoginUserEntity(
                            loginUserEntity);

                    // 保存当前用户的所有孩子
                    List<Tb_Children> childs = loginUserEntity.getChildList();

                    QQ360Log.e("登录孩子信息....", " login88888 " + childs);
                    QQ360Log.e("登录孩子信息....", " login88888 " + (childs == null ? 0 : childs.size()));

                    // Saved under the uid even when childs is null or empty.
                    ObjectPresistenerUtils.saveLastLoginUserChildren(context,
                            "" + loginUserEntity.getUid(), childs); // 保存当前账号的所有孩子

                    // 保存当前用户第一个孩子的信息，并根据第一个孩子的班级列表设置加入班级的状态。
                    if (childs != null && childs.size() > 0) {
                        Tb_Children child = childs.get(0);
                        AccountDataService.getInstance().setUserChildren(child);
                        // Each child's classes are cached under the child's id, which is the key
                        // the constructor reads back.
                        ObjectPresistenerUtils.saveLastChildClass(context, ""
                                + child.getId(), child.getClassStudentList());
                        // For example, a first child with two classes gives Accept, and one with
                        // an empty or null list resets the status to Unknown.
                        if (child.getClassStudentList() != null
                                && child.getClassStudentList().size() > 0) {
                            AccountDataService.getInstance().setApplyStatus(
                                    Constant.QQ360JoinApplyStatus.QQ360JoinApplyStatusAccept);
                        } else {
                            AccountDataService.getInstance().setApplyStatus(
                                    Constant.QQ360JoinApplyStatus.QQ360JoinApplyStatusUnknown);
                        }
                    } else { // 没有孩子时，由登录页面跳转到创建孩子的地方
                        QQ360Log.e("登录孩子信息....",
                                " 没有孩子时候，在loginActivity页面进行跳转到创建孩子的地方 。。。。");
                    }
                }
                // Called for both success and failure, with the server's own response and parsed
                // object.
                listenre.ParserCompleteListener(response, object);
            }
        });
    }


    //请求老师登录接口
    public static void loginteacher(final String loginphone, final String password,
                                    JSONParserCompleteListener listenre) {

        // 密码md5变换
        String md5PWD = MD5PasswordEncoder.parseStrToMd5L16(password);
        teacherLoginToServer(loginphone, md5PWD, listenre);
    }


    private static void teacherLoginToServer(final String loginphone,
                                             final String password, final JSONParserCompleteListener listenre) {
        // 登录服务器
        AccountApiManager.loginteacher(loginphone, password, new JSONParserCompleteListener() {
            @Override
            public void ParserCompleteListener(final HttpResponseEntity response,
                                               Object object) {

                if (response.getResponseCode() == Constant.ResponseCode.ResponseCodeSuccess) { // 登录成功
                    // 保存登录信息
                    AccountDataService.getInstance().setLogined(true); // 代表已经登录
                                                                       // ，用来控制消息小红点是否显示
                    LocalConfigManager.saveSecure(context, "phone", loginphone);
                    LocalConfigManager.saveSecure(context, "password", password);
                    LocalConfigManager.saveSecureBoolean(context,
                            "key_of_logout_flag", false); // 标示为未登出状态

                    // 保存loginUserEntity到全局数据中
                    LoginTeacherEntity loginUserEntity = (LoginTeacherEntity) object;

                    // The phone number is copied into account before the entity is cached, so the
                    // restored entity carries it too.
                    loginUserEntity.setAccount(loginUserEntity.getPhone());
                    ObjectPresistenerUtils.saveLastLoginUser(context,
                            loginUserEntity);
                    AccountDataService.getInstance().setLoginUserEntity(
                            loginUserEntity);

                    QQ360Log.e("教师登录信息....",
                            " getAccount: " + loginUserEntity.getAccount());

                    // The teacher path caches only the class list by uid. It never touches
                    // userChildren or applyStatus.
                    List<Tb_Class_Teacher> classes = loginUserEntity.getClassteacherList();

                    // 保存老师所在的班级列表
                    ObjectPresistenerUtils.saveLastTeacherClasses(context,
                            "" + loginUserEntity.getUid(), classes);

                }
                listenre.ParserCompleteListener(response, object);
            }
        });
    }

    /**
     * Changes the login phone to a new number, with the SMS code sent to it; on success the new
     * number is the stored login. The first argument is unused (-1).
     */
    public static void updateUserInfo(int type, final String phone, String authcode,
                                      final JSONParserCompleteListener listener) {
        // getLoginUserid dereferences loginUserEntity, so a signed-in user is required before this
        // is called.
        AccountApiManager.update_phone(getInstance().getLoginUserid(), phone, authcode, new JSONParserCompleteListener() {
            @Override
            public void ParserCompleteListener(HttpResponseEntity response, Object object) {
                if (response.getResponseCode() == Constant.ResponseCode.ResponseCodeSuccess) {
                    // Only the stored phone and the in-memory account are updated. The saved
                    // password and the cached user entity are left as they are.
                    LocalConfigManager.saveSecure(context, "phone", phone);
                    getInstance().getLoginUserEntity().setAccount(phone);
                }
                listener.ParserCompleteListener(response, object);
            }
        });
    }

    /**
     * 方法说明：登出
     * <p>
     * 注意：登出需要控制小红点（chatIndicatorView）和消息图标（chatView）是否显示。
     *
     * @param uid
     * @param listener
     */
    public static void logout(String uid,
                              final JSONParserCompleteListener listener) {
        AccountApiManager.logout(uid, new JSONParserCompleteListener() {
            @Override
            public void ParserCompleteListener(HttpResponseEntity response,
                                               Object object) {
                // On success the in-memory user, child and login flag are cleared and the logout
                // flag is set. The saved phone, password and cached entities stay in storage.
                if (response.getResponseCode() == Constant.ResponseCode.ResponseCodeSuccess) {
                    // 更新登出状态
                    // 更新登录状态(头像小红点 和 IM消息图标)
                    AccountDataService.getInstance().setLogined(false);
                    AccountDataService.getInstance().setLoginUserEntity(null);
                    AccountDataService.getInstance().setUserChildren(null);
                    LocalConfigManager.saveSecureBoolean(context,
                            "key_of_logout_flag", true); // 标示为已登出
                }
                listener.ParserCompleteListener(response, object);
            }
        });
    }

    /**
     * 方法说明：获取孩子信息
     *
     * @param childid
     * @param complete
     */
    public static void getChildrenByChilid(String childid,
                                           JSONParserCompleteListener complete) {
        // 获取孩子信息
        UserInfoApiManager.get_childinfo(childid, complete);
    }


    /**
     * 方法说明：教师-获取班级所有家长的列表
     * <p>
     * 在教师端用,
     * 以下两参数必填
     *
     * @param uid
     * @param complete
     */
    public static void getFamilyInfo(String uid,
                                     JSONParserCompleteListener complete) {
        // 获取家长信息接口
        AccountApiManager.familyInfo(uid, complete);
    }


    /*
     * set和get方法---------------------------------------------------
     */
    public UserEntity getLoginUserEntity() {
        return loginUserEntity;
    }

    /**
     * 设置当前登录者信息
     *
     * @param loginUserEntity
     */
    public void setLoginUserEntity(UserEntity loginUserEntity) {
        this.loginUserEntity = loginUserEntity;
    }

    public Tb_Children getUserChildren() {
        return userChildren;
    }

    public void setUserChildren(Tb_Children userChildren) {
        this.userChildren = userChildren;
    }

    public Constant.QQ360JoinApplyStatus getApplyStatus() {
        return applyStatus;
    }

    public void setApplyStatus(Constant.QQ360JoinApplyStatus applyStatus) {
        this.applyStatus = applyStatus;
    }

    /**
     * 当前登录者的id
     *
     * @return
     */
    public String getLoginUserid() {
        // Throws if no user is set, for example after logout.
        return loginUserEntity.getUid() + "";
    }

    /**
     * 是否已经登录.(包括已经自动登录中)
     *
     * @return
     */
    public boolean isLogined() {
        return logined;
    }

    public void setLogined(boolean logined) {
        this.logined = logined;
    }

    /**
     * 上次登录的电话号码
     *
     * @return
     */
    public String getLastLoginPhone() {

        // Returns an empty string when no phone number has been saved.
        return LocalConfigManager.readSecureString(context, "phone", "");
    }

    /**
     * 上次登录的密码
     *
     * @return
     */
    public String getLastLoginPassword() {
        // This is the hashed value that was saved at login, not the typed password.
        return LocalConfigManager.readSecureString(context, "password",
                "");
    }

    /*
     * 班级相关数据(小朋友所要加入的班级)-----------------------------------------
     */

    /**
     * 方法说明：学生-的当前班级所在的学校 id
     */
    public Long getChildSchooolid_current() {
        // Returns the schoolid of the first class with isgraduate 0. For example, with [class A
        // isgraduate 1, class B isgraduate 0 schoolid 7] it returns 7. It returns -1 when there is
        // no child, the list is empty, or every class has graduated.
        if (this.getUserChildren() != null
                && this.getUserChildren().getClassStudentList() != null
                && this.getUserChildren().getClassStudentList().size() > 0) {
            for (Tb_Class_student tb_Class_student : this.getUserChildren()
                    .getClassStudentList()) {
                // 0代表没有毕业。
                if (tb_Class_student.getIsgraduate() == 0) {
                    return tb_Class_student.getSchoolid();
                }
            }
            return -1L;
        }
        return -1L;
    }

    /**
     * 方法说明：学生-的当前班级所在的学校类型
     *
     * @return
     */
    public int getChildSchooolidType_current() {
        if (this.getUserChildren() != null
                && this.getUserChildren().getClassStudentList() != null
                && this.getUserChildren().getClassStudentList().size() > 0) {
            for (Tb_Class_student tb_Class_student : this.getUserChildren()
                    .getClassStudentList()) {
                // 0代表没有毕业。
                if (tb_Class_student.getIsgraduate() == 0) {
                    // The same scan as getChildSchooolid_current, but it returns the classtype,
                    // with -1 as the sentinel.
                    return tb_Class_student.getClasstype();
                }
            }
            return -1;
        }
        return -1;
    }

    /**
     * 方法说明：学生-的当前没毕业的班级id
     *
     * @return
     */
    public String getChildCurrentClassId() {
        if (this.getUserChildren() != null
                && this.getUserChildren().getClassStudentList() != null
                && this.getUserChildren().getClassStudentList().size() > 0) {
            for (Tb_Class_student tb_Class_student : this.getUserChildren()
                    .getClassStudentList()) {
                // 0代表没有毕业。
                if (tb_Class_student.getIsgraduate() == 0) {
                    // Returns the first ungraduated classid as a string, or an empty string when
                    // there is none.
                    return tb_Class_student.getClassid() + "";
                }
            }
            return "";
        }
        return "";
    }

    /**
     * 方法说明：学生-的当前没毕业的班级所在的学校名字
     */
    public String getSchoolnameCurrent() {
        if (this.getUserChildren() != null
                && this.getUserChildren().getClassStudentList() != null
                && this.getUserChildren().getClassStudentList().size() > 0) {
            for (Tb_Class_student tb_Class_student : this.getUserChildren()
                    .getClassStudentList()) {
                // 0代表没有毕业。
                if (tb_Class_student.getIsgraduate() == 0) {
                    // Computed from the class list on each call, and an empty string when there is
                    // none.
                    return tb_Class_student.getSchoolname();
                }
            }
            return "";
        }
        return "";
    }

    /**
     * 方法说明：小朋友哥哥或姐姐毕业了，所以我们也要从学校和班级毕业
     */
    public void exitFromClass() {
        if (this.getUserChildren() != null) {
            // The class list must be non-null. The cast below means this works only for a
            // non-teacher account that has at least one child. Both the current child's list and
            // the first child's list in the entity are cleared.
            this.getUserChildren().getClassStudentList().clear();
            LoginUserEntity loginU = (LoginUserEntity) AccountDataService
                    .getInstance().getLoginUserEntity();
            Tb_Children child1 = loginU.getChildList().get(0);
            child1.getClassStudentList().clear();

            // 刷新缓存，把班级列表都重新设置为 空列表.
            ObjectPresistenerUtils.saveLastChildClass(GlobalContext
                    .getInstance(), child1.getId() + "", child1
                    .getClassStudentList());
        }
    }

    /**
     * 方法说明：设置孩子当前的班级所在的学校名称
     */
    public void setSchoolnameCurrent(String schoolnameCurrent) {
        this.schoolnameCurrent = schoolnameCurrent;
    }


    /**
     * 修改孩子主题类型图片
     * @param imageURL
     * @param listener
     */
    public void updateChildThemePic(String imageURL, JSONParserCompleteListener listener) {
        // Uses the current child's id, so a current child must be set or this throws.
        AccountApiManager.updateChildThemePic("" + userChildren.getId(),
                imageURL, listener);

    }
}
