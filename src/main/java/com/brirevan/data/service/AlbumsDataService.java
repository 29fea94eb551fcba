/*
 * Wraps the album network calls of AlbumsApiManager, plus one DiscoveryApiManager call, and hands
 * every result to the caller through a JSONParserCompleteListener. Two instance methods keep
 * state. getChildrenAlbums merges each successful page into albumsArrays, skipping duplicates and
 * sorting with AlbumsComparator. getStatistics stores the parsed totals in tb_Children_Total. The
 * static methods either forward the caller's listener directly or wrap it, and several wrappers
 * replace a failed result with an empty list. Both instance methods read the Tb_Children given to
 * the constructor, so it must not be null.
 */
package com.brirevan.data.service;

import com.brirevan.api.manager.AlbumsApiManager;
import com.brirevan.api.manager.DiscoveryApiManager;
import com.brirevan.common.Constant;
import com.brirevan.common.utils.AlbumsComparator;
import com.brirevan.common.utils.QQ360Log;
import com.brirevan.entity.HttpResponseEntity;
import com.brirevan.entity.Tb_Albums;
import com.brirevan.entity.Tb_Albums_Comment;
import com.brirevan.entity.Tb_Children;
import com.brirevan.entity.Tb_Children_Total;
import com.brirevan.entity.Tb_Children_Visitor;
import com.brirevan.entity.Tb_Tag;
import com.brirevan.entity.Tb_TagTwo;
import com.brirevan.listener.JSONParserCompleteListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/***
 * 相册数据服务类
 * 此类分装相册相关的网络数据，表数据处理
 * 与调用者之间只能通过json解析完成后返回的回调进行操作。
 * 此类返回的始终是网络解析后进行处理的数据。
 * **/
public class AlbumsDataService {
	
	/**
	 * Accumulates albums across every page loaded through getChildrenAlbums; nothing in this class
	 * clears it.
	 */
	private List<Tb_Albums> albumsArrays = null;                 //相册数据
	/**
	 * Supplies the school id for album requests and the child id for statistics requests.
	 */
	private Tb_Children   children = null;
	
	/**
	 * 相册的统计信息
	 */
	private Tb_Children_Total tb_Children_Total = null;
	
	public AlbumsDataService(Tb_Children children){
		this.children = children;
		
		// Starts empty so the first page callback has a list to merge into.
		albumsArrays = new ArrayList<Tb_Albums>();
	}

	public List<Tb_Albums> getAlbumsArrays() {
		return albumsArrays;
	}

	public void setAlbumsArrays(List<Tb_Albums> albumsArrays) {
		// Later pages merge into whatever list is set here; a null list would make the next
		// successful callback throw on contains.
		this.albumsArrays = albumsArrays;
	}

	/**
	 * Stays null until a getStatistics call succeeds.
	 */
	public Tb_Children_Total getTb_Children_Total() {
		return tb_Children_Total;
	}

	public void setTb_Children_Total(Tb_Children_Total tb_Children_Total) {
		this.tb_Children_Total = tb_Children_Total;
	}

	/**
	 * 获取成长相册
	 * @param childname 成长相册  所有者名称
	 * @param isOwer    是否是拥有者  true  拥有者  false  访问者
	 * @param userid 用户ID
	 * @param vchildid 访问者 的宝宝ID
	 */
	public void getChildrenAlbums(String childid,final String childname,int page,boolean isOwer,Long userid,Long vchildid,final JSONParserCompleteListener complete){
		// isOwer is sent as 1 or 0. The Long ids are turned into text by string concatenation, so
		// a null userid or vchildid is sent as "null".
		AlbumsApiManager.childalbumlist(childid, isOwer?1:0, 
				                        page, children.getSchoolid()+"", 
				                        userid+"", vchildid+"",new JSONParserCompleteListener() {
			
			@Override
			public void ParserCompleteListener(HttpResponseEntity response, Object object) {
				// Only a successful response touches albumsArrays; on failure the list is left as
				// it was, but the caller is still notified.
				if(response.getResponseCode()==Constant.ResponseCode.ResponseCodeSuccess){
					List<Tb_Albums> tb_albumsList=(List<Tb_Albums>)object;
					
					for(Tb_Albums tb_Albums : tb_albumsList){
						// The child name is set on every parsed item, including ones that the
						// contains check below then skips.
						tb_Albums.setChildname(childname);
						
						// Duplicate detection depends on how Tb_Albums defines equals, so
						// reloading a page adds nothing only when equals matches the earlier
						// objects.
						if(!albumsArrays.contains(tb_Albums)){
							albumsArrays.add(tb_Albums);
						}
					}
					
					// The whole accumulated list is re-sorted after each page, so its order does
					// not follow page order.
					Collections.sort(albumsArrays, new AlbumsComparator());
				}
				
				// The caller receives this page's raw parsed object, not the merged list; merged
				// data has to be read through getAlbumsArrays.
				complete.ParserCompleteListener(response, object);
			}
		});
	}
	
	/**
	 * 获取宝宝最新相册
	 * @param childid
	 * @param complete
	 */
	public static void getChildrenLastestAlbums(String childid,JSONParserCompleteListener complete){
		AlbumsApiManager.childlastestalbumlist(childid, complete);
	}

	
	/**
	 * 获取统计信息
	 * @param uid   用户ID
	 * @param complete
	 */
	public void getStatistics(String uid, final JSONParserCompleteListener complete){
		// The request is keyed by the id of the child passed to the constructor.
		AlbumsApiManager.statistics(this.children.getId()+"", new JSONParserCompleteListener() {
			
			@Override
			public void ParserCompleteListener(HttpResponseEntity response, Object object) {
				if(response.getResponseCode()==Constant.ResponseCode.ResponseCodeSuccess){
					// A failed response keeps the previously stored totals.
					tb_Children_Total=(Tb_Children_Total)object;
				}

				complete.ParserCompleteListener(response, object);
			}
		});
	}
	
	/**
	 * 获取最新访客列表
	 * @param childid  宝宝ID
	 * @param complete
	 */
	public static void totallastvisitorlist(String childid, final JSONParserCompleteListener complete){
		AlbumsApiManager.totallastvisitorlist(childid, new JSONParserCompleteListener() {
			
			@Override
			public void ParserCompleteListener(HttpResponseEntity response, Object object) {
				List<Tb_Children_Visitor> tb_Children_VisitorList = null;
				// On failure the caller gets an empty list instead of the parsed object, so it can
				// iterate without a null check.
				if(response.getResponseCode()==Constant.ResponseCode.ResponseCodeSuccess){
					tb_Children_VisitorList=(List<Tb_Children_Visitor>)object;
					QQ360Log.e("最新访客数据", "服务器返回数据  "+tb_Children_VisitorList.size());
				}else{
					tb_Children_VisitorList = new ArrayList<Tb_Children_Visitor>();
				}
				complete.ParserCompleteListener(response, tb_Children_VisitorList);
			}
		});
	}
	
	/**
	 * 获取每日访客
	 * @param albumid    相册（动态ID）
	 * @param childid    宝宝ID
	 * @param uid        用户ID
	 * @param vchildid   访客宝宝ID
	 * @param page       页码
	 * @param complete
	 */
	public static void lastvisitorlist(String albumid, String childid, String uid, 
			                           String vchildid, int page, final JSONParserCompleteListener complete){
		// Same handling as totallastvisitorlist: a parsed list on success and an empty list on
		// failure.
		AlbumsApiManager.lastvisitorlist(albumid, childid,uid,vchildid, page, new JSONParserCompleteListener() {
			
			@Override
			public void ParserCompleteListener(HttpResponseEntity response, Object object) {
				List<Tb_Children_Visitor> tb_Children_VisitorList = null;
				if(response.getResponseCode()==Constant.ResponseCode.ResponseCodeSuccess){
					tb_Children_VisitorList=(List<Tb_Children_Visitor>)object;
					QQ360Log.e("最新访客数据", "服务器返回数据  "+tb_Children_VisitorList.size());
				}else{
					tb_Children_VisitorList = new ArrayList<Tb_Children_Visitor>();
				}
				complete.ParserCompleteListener(response, tb_Children_VisitorList);
			}
		});
	}
	
	/**
	 * 访客点赞
	 * @param childid  宝宝ID
	 * @param uid      用户ID
	 * @param complete
	 */
	public static void like(String childid, String uid, final JSONParserCompleteListener complete){
		AlbumsApiManager.like(childid, uid, new JSONParserCompleteListener() {
			
			@Override
			public void ParserCompleteListener(HttpResponseEntity response, Object object) {
				// Passes the response and object through unchanged, whatever the response code.
				complete.ParserCompleteListener(response, object);
			}
		});
	}
	
	/**
	 * 相册图片点赞
	 * @param uid     用户id
	 * @param fileId  相册图片ID
	 * @param completeListener
	 */
	public static void filelike(String uid,String fileId,final JSONParserCompleteListener completeListener){
		AlbumsApiManager.filelike(uid, fileId,new JSONParserCompleteListener() {
			
			@Override
			public void ParserCompleteListener(HttpResponseEntity response, Object object) {
				completeListener.ParserCompleteListener(response, object);
			}
		});
	}
	
	/**
	 * 相册的标签类别 集合信息
	 * @param cgid 标签一级分类对应Id
	 * @param complete
	 */
	public static void getTablist(String cgid,final JSONParserCompleteListener complete){
		// Failure yields an empty Tb_TagTwo list; success passes the parsed object cast to that
		// list type.
		AlbumsApiManager.getTagList(cgid,new JSONParserCompleteListener() {
			
			@Override
			public void ParserCompleteListener(HttpResponseEntity response, Object object) {
				List<Tb_TagTwo> tb_TagTwos=null;
				if(response.getResponseCode()==Constant.ResponseCode.ResponseCodeSuccess){
					tb_TagTwos=(List<Tb_TagTwo>)object;
				}else{
					tb_TagTwos=new ArrayList<Tb_TagTwo>();
				}
				
				complete.ParserCompleteListener(response, tb_TagTwos);
			}
		});
	}
	
	
	/**
	 * 获取相册评论列表信息
	 * @param albumid  相册的id
	 * @param page  分页
	 */
	public static void getAlbumCommentlist(String albumid,int page,final JSONParserCompleteListener complete){
		AlbumsApiManager.commentlist(albumid, page, new JSONParserCompleteListener() {
			
			@Override
			public void ParserCompleteListener(HttpResponseEntity response, Object object) {
				List<Tb_Albums_Comment> tb_Albums_CommentList = null;
				// Failure yields an empty comment list, so a failed page can be treated like a
				// page with no comments.
				if(response.getResponseCode()==Constant.ResponseCode.ResponseCodeSuccess){
					tb_Albums_CommentList=(List<Tb_Albums_Comment>)object;
				}else{
					tb_Albums_CommentList=new ArrayList<Tb_Albums_Comment>();
				}
				
				complete.ParserCompleteListener(response, tb_Albums_CommentList);
			}
		});
	}
	
	
	/**
	 * 获取标签信息
	 * @param complete
	 */
	public static void getTagelist(final JSONParserCompleteListener complete){
		AlbumsApiManager.tag(new JSONParserCompleteListener() {
			
			@Override
			public void ParserCompleteListener(HttpResponseEntity response, Object object) {
				
				List<Tb_Tag> tb_TagList = null;
				
				if(response.getResponseCode()==Constant.ResponseCode.ResponseCodeSuccess){
					// A null parsed object on success is also replaced with an empty list, so this
					// listener never receives null.
					if(object!=null){
						tb_TagList=(List<Tb_Tag>)object;
					}else{
						tb_TagList = new ArrayList<Tb_Tag>();
					}

				}else{
					tb_TagList = new ArrayList<Tb_Tag>();
				}
				
				complete.ParserCompleteListener(response, tb_TagList);
			}
		});
	}
	
	/**
	 * 相册设置公开或取消公开接口
	 * @param albumsid  相册ID
	 * @param open      公开属性
	 * @param tagId     标签ID
	 * @param complete
	 */		
	public static void setAlbumsOpen(String albumsid,Constant.QQ360AblumsProperty open,Long tagId,JSONParserCompleteListener complete){
		// open.value() converts the enum to the value the API call takes.
		AlbumsApiManager.setalbumsopen(albumsid, open.value(),tagId, complete);
	}
	
	/**
	 * 获取公开相册列表
	 */
	public static void getOpenAlbumsList(final JSONParserCompleteListener complete){
		// The listener receives DiscoveryApiManager's result directly.
		DiscoveryApiManager.plazaAlbumsList(complete);
	}
	
	//分享相册到班级
	public static void shareToClassAlbums(String albumsid,String classid,JSONParserCompleteListener listener){
		// The call takes classid first, which is the reverse of this method's parameter order.
		AlbumsApiManager.shareToClassAlbums(classid,albumsid, listener);
	}
}
