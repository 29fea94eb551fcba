/*
 * Holds the relative endpoint paths used by the request managers in this package. The fields are
 * protected static final, so classes in com.brirevan.api.manager, such as AppApiManager and
 * DiscoveryApiManager, read them directly. Most paths follow the /v1/<area>/<name>.do pattern; the
 * three upload paths have no version prefix and no .do suffix. Some names share a path:
 * family_info and get_family are the same string, and so are plaza_albums and albumslastopenlist,
 * so editing one of a pair leaves the other pointing at the old path.
 */
package com.brirevan.api.manager;

/**
 * 系统常量，只携带URL
 */
public class ConstantApiURL {


    // 大板块Rest分类
    /** 注册 */
    protected static final String REGISTER_ACCOUNT = "/v1/user/register_post.do";

    /** 邀请**/
    protected static final String invite = "/v1/user/invite_post.do";

    /** 登录 */
    protected static final String LOGIN = "/v1/user/login.do";

    /**
     * Lives under /v1/teacher/ rather than /v1/user/, so teacher login and user login are separate
     * endpoints.
     */
    protected static final String LOGIN_TEACHER = "/v1/teacher/login.do";//老师登录

    /** 退出登陆 */
    protected static final String LOGOUT = "/v1/user/logout.do";

    /** 更新密码 */
    protected static final String update_password = "/v1/user/update_password.do";

    /** 变更用户名 */
    protected static final String update_username = "/v1/user/update_username.do";

    /** 忘记密码 */
    protected static final String forget_password = "/v1/user/forget_password.do";

    /** 获取个人信息 */
    protected static final String get_info = "/v1/user/get_info.do";

    /** 获取家庭信息 */
    protected static final String family_info = "/v1/user/get_family.do";

    /** 获取用户孩子列表 */
    protected static final String get_childlist = "/v1/user/get_childlist.do";

    /** 更改用户孩子的基本信息 */
    protected static final String update_childinfo = "/v1/user/update_childinfo.do";

    /** 更改用户孩子主题 */
    protected static final String child_theme_pic = "/v1/user/update_childthemepic.do";

    /** 孩子详细信息 */
    protected static final String get_childinfo = "/v1/user/get_childinfo.do";

    /** 获取验证码 */
    protected static final String get_authcode = "/v1/sms/get_authcode.do";

    /** 验证手机号是否注册 */
    protected static final String validPhone = "/v1/user/validPhone.do";

    /** 反馈提交 */
    protected static final String feedback_post = "/v1/user/feedback_post.do";

    /** 反馈列表 */
    protected static final String feedbacklist = "/v1/common/feedbacklist.do";

    /** 版本更新 */
    protected static final String version = "/v1/common/version.do";

    // 学校部分
    /** 发现页面学校列表 */
    protected static final String schoollist = "/v1/school/schoollist.do";

    /**
     * Sits under /v1/teacher/ even though the fields around it use /v1/school/.
     */
    protected static final String schoolteacherlist = "/v1/teacher/teacherlist.do";// 老师列表

    /**
     * Follows the same /v1/school/ pattern as schoollist.
     */
    protected static final String schooldetail = "/v1/school/schooldetail.do";

    /**
     * Not the same path as applyschool further down; the two differ in their final segment.
     */
    protected static final String apply = "/v1/school/apply.do";// 申请加入校园

    /**
     * Shares the /v1/school/ prefix with apply and applyrevocation.
     */
    protected static final String applystatus = "/v1/school/applystatus.do";// 申请状态

    /**
     * Ends in applyrevocation.do, under the same prefix as apply.
     */
    protected static final String applyrevocation = "/v1/school/applyrevocation.do";// 申请撤销

    /** 通知 赞 */
    protected static final String filelike = "/v1/school/noticelike.do";

    /** 通知列表 */
    protected static final String noticelist = "/v1/school/noticelist.do";

    /** 通知列表 */
    protected static final String noticelist_by_student = "/v1/school/noticeliststudent.do";

    /** 通知列表 */
    protected static final String noticelist_by_teacher = "/v1/school/noticelistteacher.do";

    /** 通知评论列表 */
    protected static final String reviewlist = "/v1/school/noticecommentlist.do";

    /** 通知评论 */
    protected static final String sendreview = "/v1/school/noticecommentpost.do";

    /** 发布 */
    protected static final String post_artilce = "/v1/teacher/postnotice.do";

    /** 删除 */
    protected static final String delete_article = "/v1/school/noticedelete.do";

    /** 申请加入校园 */
    protected static final String applyschool = "/v1/school/applyschool.do";

    // 儿童部分
    /** 创建更多孩子 */
    protected static final String createChildMore = "/v1/user/createchildmore.do";

    /** 儿童班级列表 */
    protected static final String childclasslist = "/v1/school/childclasslist.do";

    /** 班级列表 */
    protected static final String classList = "/v1/school/classList.do";

    /** 学校搜索 */
    protected static final String schoolsearch = "/v1/school/schoolsearch.do";

    // 相册部分

    /** 最新公开的亲亲记列表 */
    protected static final String plaza_albums = "/v1/albums/lastopenlist.do";

    /** 亲亲记发布内容 */
    protected static final String albumspost = "/v1/albums/post.do";

    /** 亲亲记列表 */
    protected static final String childalbumlist = "/v1/albums/childalbumlist.do";

    /** 倒序亲亲记列表 最新 **/
    protected static final String lastestalbumlist = "/v1/albums/childalbumlast.do";

    /** 亲亲记tag */
    protected static final String albumstag = "/v1/albums/tag.do";

    /** 二级标签列表 */
    protected static final String tagtwo = "/v1/tagtwo/list.do";

    /** 亲亲记删除 */
    protected static final String albumsdelete = "/v1/albums/delete.do";

    /** 赞 */
    protected static final String albumslike = "/v1/albums/like.do";

    /** 亲亲记评论列表 */
    protected static final String albumscommentlist = "/v1/albums/commentlist.do";

    /** 亲亲记评论 回复 */
    protected static final String albumscommentpost = "/v1/albums/commentpost.do";

    /** 班级相册发布类型 **/
    protected static final String albumspostclass = "/v1/albums/postclass.do";

    /** 班级相册列表接口类型 **/
    protected static final String classalbumlist = "/v1/albums/classalbumlist.do";

    /** 相册统计 **/
    protected static final String albumsstatistics = "/v1/albums/statistics.do";

    /** 头像上传 **/
    protected static final String avatarupload = "/userAvatarUpload";

    /** 文件上传 **/
    protected static final String fileupload = "/filesUploadServlet";

    /** 相册图片上传 **/
    protected static final String imageupload = "/imageUpload";

    /** 学校门户新闻 **/
    protected static final String schoolportal_newslastone = "/v1/school/newslastone.do";

    /** 班级申请接口 **/
    protected static final String appllist = "/v1/teacher/classapplyList.do";

    /** 同意 **/
    protected static final String classapplyroval = "/v1/teacher/classapplyroval.do";

    /** 班级老师列表 **/
    protected static final String classteacherlist = "/v1/school/classteacherlist.do";

    /** 班级学生列表 */
    protected static final String classstudentlist = "/v1/school/classstudentlist.do";

    /** 通讯录删除学生 */
    protected static final String remove_member = "/v1/teacher/deletestudent.do";

    /** 最新公开的亲亲记列表 **/
    protected static final String albumslastopenlist = "/v1/albums/lastopenlist.do";

    /** 最近访客列表 **/
    protected static final String albumslastvisitorlist = "/v1/albums/lastvisitorlist.do";

    /** 全部访客列表 **/
    protected static final String albumstotallastvisitorlist = "/v1/albums/totallastvisitorlist.do";

    /** 设置亲亲记权限开放与关闭 **/
    protected static final String setalbumsopen = "/v1/albums/setalbumsopen.do";

    /** 家庭成员信息 **/
    protected static final String get_family = "/v1/user/get_family.do";

    /** 亲亲记相册分享到班级相册 **/
    protected static final String share_to_class_albums = "/v1/albums/copytoclassfromchild.do";

}
