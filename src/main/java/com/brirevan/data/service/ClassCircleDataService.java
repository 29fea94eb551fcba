package com.brirevan.data.service;

import com.brirevan.api.manager.AlbumsApiManager;
import com.brirevan.api.manager.SchoolClassApiManger;
import com.brirevan.common.Constant;
import com.brirevan.entity.HttpResponseEntity;
import com.brirevan.entity.Tb_Notice_Comment;
import com.brirevan.listener.JSONParserCompleteListener;

import java.util.ArrayList;
import java.util.List;

/***
 * 班级圈数据服务类
 * 此类分装班级圈相关的网络数据，表数据处理
 * 与调用者之间只能通过json解析完成后返回的回调进行操作。
 * 此类返回的始终是网络解析后进行处理的数据。
 * Most methods here pass the listener straight through, so it receives the parsed object
 * unchanged on both success and failure; only getReviewList substitutes an empty list.
 * **/
public class ClassCircleDataService {


	/**
	 * 获取推荐学校列表
	 * @param schoolType  学校类型
	 * @param complete
	 */
	public static void getRecommentSchools(Constant.QQ360SchoolType schoolType,JSONParserCompleteListener complete){
		SchoolClassApiManger.schoollist(schoolType,complete);
	}
	
	/**
	 * 获取学校详情接口
	 * @param schoolid   学校ID
	 * @param complete
	 */
	public static void getSchoolDetial(String schoolid,JSONParserCompleteListener complete){
		SchoolClassApiManger.schooldetail(schoolid, complete);
	}
	
	/**
	 * 获取学校班级列表
	 * @param schoolid   学校ID
	 * @param complete
	 */
	public static void getSchoolClassList(String schoolid,JSONParserCompleteListener complete){
		SchoolClassApiManger.classList(schoolid, complete);
	}
	
	/**
	 * 学校搜索接口
	 * @param key        关键字
	 * @param complete
	 */
	public static void searchSchool(String key,JSONParserCompleteListener complete){
		SchoolClassApiManger.schoolsearch(key, complete);
	}
	
	/**
	 * 查询宝宝申请状态接口
	 * @param childId    宝宝ID
	 * @param complete
	 */
	public static void childrenApplyStatus(String childId,JSONParserCompleteListener complete){
		SchoolClassApiManger.applystatus(childId, complete);
	}
	
	/**
	 * 宝宝加入班级申请接口
	 * @param schoolid  学校ID
	 * @param classid   班级ID
	 * @param childid   宝宝ID
	 * @param userid    申请人ID
	 * @param complete
	 */
	public static void childApplyJoinClass(String schoolid,String classid,String childid,String userid,JSONParserCompleteListener complete){
		// The API takes classid, childid, userid, schoolid in that order, unlike this method's
		// parameter order.
		SchoolClassApiManger.apply(classid, childid, userid, schoolid, complete);
	}
	
	/**
	 * 用户撤销加入班级申请接口
	 * @param applyId    申请ID
	 * @param childId    宝宝ID
	 * @param complete
	 */
	public static void revocateJoinApply(String applyId,String childId,JSONParserCompleteListener complete){
		SchoolClassApiManger.applyrevocation(applyId, childId, complete);
	}
	
	/**
	 * 教师端获取班级 申请列表
	 * @param teacherid 教师ID
	 */
	public static void getJoinApplyList(String teacherid,String page,JSONParserCompleteListener listener){
		// Page is passed as a String here, while the album list methods take an int.
		SchoolClassApiManger.getApplyListByTeacher(teacherid,page, listener);
	}
	
	/**
	 * 获取学生端班级圈 所有信息动态列表
	 * @param childId   宝宝ID
	 * @param type      列表数据类型
	 * @param page      页码
	 * @param listener
	 */
	public static void  getArticleListByStudent(String childId,String type,String page,JSONParserCompleteListener listener){
		SchoolClassApiManger.getArticlelistByStudent(childId,type, page,listener);
	}
	
	/**
	 * 获取教师端班级圈 所有信息动态列表
	 * @param teachid   教师账号ID
	 * @param type      列表数据类型
	 * @param page      页码
	 * @param listener
	 */
	public static void getArticleListByTeacher(String teachid,String type,String page,JSONParserCompleteListener listener){
		SchoolClassApiManger.getArticlelistByTeacher(teachid, type, page, listener);
	}
	
	/**
	 * 某班级班级相册列表信息
	 * @param classid
	 * @param page
	 */
	public static void getChildClassAlbums(String classid,String schoolid,String uid,int page,final JSONParserCompleteListener listener){
		// Identical to getClassAlbumsByClassId; both call classalbumlist with the same arguments.
		AlbumsApiManager.classalbumlist(classid, page,schoolid,uid,listener);
	}
	
	
	/**
	 * 某班级班级相册列表信息
	 * @param classid   班级ID
	 * @param page
	 * @param listener
	 */
	public static void getClassAlbumsByClassId(String classid,String schoolid,String uid,int page,final JSONParserCompleteListener listener){
		AlbumsApiManager.classalbumlist(classid, page,schoolid,uid,listener);
	}
	
	/**
	 * 教师/幼儿 发布班级动态接口
	 * @param type
	 * @param classid          班级ID
	 * @param schoolid         学校ID
	 * @param uid              用户ID
	 * @param username
	 * @param content
	 * @param filelist
	 * @param listener
	 */
	public static void postArtilce(String type  ,final String classid,final String schoolid,final String uid,String username,String content,String filelist,final JSONParserCompleteListener listener){
		// areaid, the third argument, is always an empty string here, and postArticle does not send it.
		SchoolClassApiManger.postArticle(type, classid,"", schoolid,uid, username,content, filelist, listener);
	}
	
	/**
	 * getReviewList 获取动态评论列表
	 * @param noticeId
	 * @param listener
	 */
	public static void getReviewList(String noticeId,final JSONParserCompleteListener listener){
		SchoolClassApiManger.reviewList(noticeId, new JSONParserCompleteListener() {
			
			@Override
			public void ParserCompleteListener(HttpResponseEntity response, Object object) {
				List<Tb_Notice_Comment> comments=null;
				if(response.getResponseCode()==Constant.ResponseCode.ResponseCodeSuccess){
					comments=(List<Tb_Notice_Comment>)object;
				}else{
					// On failure the listener gets an empty list instead of the parsed object, so
					// callers can iterate without a null check.
					comments=new ArrayList<Tb_Notice_Comment>();
				}
				listener.ParserCompleteListener(response, comments);
			}
		} );
	}
	
	/**
	 * 获取宝宝所在班级列表
	 * @param childId 宝宝ID
	 * @param listener
	 */
	public static void getChildrenClassListByChildId(String childId,final JSONParserCompleteListener listener){
		SchoolClassApiManger.childclasslist(childId, listener);
	}
	
	
	/**
	 * 获取班级成员
	 * @param classid
	 * @param listener
	 */
	public static void getClassMenber(String classid,final JSONParserCompleteListener listener){
		SchoolClassApiManger.classstudentlist(classid, listener);
	}
	
	/**
	 * 获取班级老师 
	 * @param classid
	 * @param listener
	 */
	public static void getClassTeacher(String classid,final JSONParserCompleteListener listener){
		SchoolClassApiManger.classteacherlist(classid, listener);
	}
	
	
	/**
	 * 获取学校老师列表
	 * @param schoolid   学校ID
	 * @param listener
	 */
	public static void getSchoolTeacher(String schoolid,final JSONParserCompleteListener listener){
		SchoolClassApiManger.schoolteacherlist(schoolid, listener);
	}
	
	/**
	 * 删除动态信息
	 * @param articleid
	 * @param listener
	 */
	public static void deleteArticle(String articleid,String uid,final JSONParserCompleteListener listener){
		SchoolClassApiManger.deleteArticle(articleid, uid, listener);
	}
	
	
	/**
	 * 删除指定班级中用户数据
	 */
	public static void removeMember(Long childid,Long classid,String uid,final JSONParserCompleteListener listener){
		SchoolClassApiManger.removeMember(childid, classid, uid, listener);
	}
}
