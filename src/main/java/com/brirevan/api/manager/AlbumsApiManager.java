/*
 * Wraps the album-related HTTP endpoints of a backend so that callers pass plain values and a
 * JSONParserCompleteListener. Each static method packs its arguments into loopj RequestParams and
 * fires an asynchronous GET or POST through APPHttpClient, passing an anonymous
 * APPJsonHttpResponseHandler. On success that handler passes the JSON body and the caller's
 * listener to the matching AlbumsApiDataParser method. On failure it reports the throwable to
 * MobclickAgent and hands the listener a network-error HttpResponseEntity with a null payload.
 * Calls share no state and may be made in any order.
 */
package com.brirevan.api.manager;

import com.brirevan.httpclient.APPJsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.brirevan.common.Constant;
import com.brirevan.common.GlobalContext;
import com.brirevan.common.utils.QQ360Log;
import com.brirevan.entity.HttpResponseEntity;
import com.brirevan.httpclient.APPHttpClient;
import com.brirevan.json.dataparser.AlbumsApiDataParser;
import com.brirevan.listener.JSONParserCompleteListener;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Holds no fields and has only static methods, so no instance is needed and one call cannot affect
 * another. Every method returns as soon as the request is queued, before any response exists, so
 * results reach the caller only through the listener.
 */
public class AlbumsApiManager {
	/**
	 * 根据参数childId显示该孩子最后一张相册
	 */
	public static void childlastestalbumlist(String childid,JSONParserCompleteListener listener) {
		// Only the child id is sent. The query carries the single key childid.
		RequestParams rp = new RequestParams();
		rp.put("childid", childid);
		// The path is relative; APPHttpClient combines it with its base address. The handler
		// methods below run later, when the request completes.
		APPHttpClient.get("/v1/albums/childalbumlast.do", rp,
				new APPJsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						// Neither statusCode nor responseString is read, so every failure reaches
						// the listener as the same network-error code and message. The throwable
						// is sent to analytics first, using the application context from
						// GlobalContext.
						MobclickAgent.reportError(GlobalContext.getInstance(), throwable);
						HttpResponseEntity entity = new HttpResponseEntity(Constant.ResponseCode.ResponseCodeNetworkError,
								"网络异常");
						// The second argument is null on this path, so listeners must check for
						// null data before using it.
						listener.ParserCompleteListener(entity, null);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						// Parsing and any result code the server puts in the body are left to
						// AlbumsApiDataParser, which receives the listener together with the
						// response.
						AlbumsApiDataParser.childlastestalbumlist(response, listener);
					}

					// Empty, so nothing runs after success or failure. Work such as hiding a
					// progress view has to happen inside the listener instead.
					@Override
					public void onFinish() {
					}
				});
	}
	
	/**
	 * 读取孩子相册  childalbumlist.do
	 */
	public static void childalbumlist(String childid,int isOwer,int page,String schoolid,String uid,String vchildid,
			final JSONParserCompleteListener listener) {
		// Six parameters go on the query. The keys must match the server's spelling exactly,
		// including isOwer.
		RequestParams params = new RequestParams();
		params.put("childid", childid);
		// isOwer is an int. Its meaning is decided by the server, and this method passes it on
		// unchanged.
		params.put("isOwer", isOwer);
		params.put("page", page);//页数
		params.put("schoolid", schoolid);//学校id
		params.put("uid", uid);
		params.put("vchildid", vchildid);
		
		// Logs childid and uid at error level on every call, whether or not the request later
		// succeeds.
		QQ360Log.e("获取个人相册   childalbumlist....", childid + "  " +uid);
		
		// This is a GET, so all six values travel in the query string of childalbumlist.do.
		APPHttpClient.get("/v1/albums/childalbumlist.do", params,
				new APPJsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						MobclickAgent.reportError(GlobalContext.getInstance(), throwable);
						HttpResponseEntity entity = new HttpResponseEntity(Constant.ResponseCode.ResponseCodeNetworkError,
								"网络异常");
						listener.ParserCompleteListener(entity, null);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						AlbumsApiDataParser.childalbumlist(response, listener);
					}

					@Override
					public void onFinish() {
					}
				});
	}
	
	
	/**
	 * 读取班级相册  classalbumlist.do
	 */
	public static void classalbumlist(String classid,int page,String schoolid,String uid,
			final JSONParserCompleteListener listener) {
		RequestParams params = new RequestParams();
		// Class albums are paged the same way as child albums, but they are keyed by classid and
		// carry no child or visitor ids.
		params.put("classid", classid);
		params.put("page", page);
		params.put("schoolid", schoolid);
		params.put("uid", uid);
		// Failure and success are handled exactly as in the other list requests; only the parser
		// method differs.
		APPHttpClient.get("/v1/albums/classalbumlist.do", params,
				new APPJsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						MobclickAgent.reportError(GlobalContext.getInstance(), throwable);
						HttpResponseEntity entity = new HttpResponseEntity(Constant.ResponseCode.ResponseCodeNetworkError,
								"网络异常");
						listener.ParserCompleteListener(entity, null);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						AlbumsApiDataParser.classalbumlist(response, listener);
					}

					@Override
					public void onFinish() {
					}
				});
	}
	
	

	/**
	 * 删除相册
	 */
	public static void delete(String albumid, String userid,final JSONParserCompleteListener listener) {
		RequestParams params = new RequestParams();
		// The userid argument is sent under the key uid, so the Java parameter name and the wire
		// name differ.
		params.put("albumid", albumid);
		params.put("uid", userid);

		// This request is a POST, not a GET, so albumid and uid go in the request body.
		APPHttpClient.post("/v1/albums/delete.do", params,
				new APPJsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						MobclickAgent.reportError(GlobalContext.getInstance(), throwable);
						HttpResponseEntity entity = new HttpResponseEntity(Constant.ResponseCode.ResponseCodeNetworkError,
								"网络异常");
						listener.ParserCompleteListener(entity, null);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						AlbumsApiDataParser.delete(response, listener);
					}

					@Override
					public void onFinish() {
					}
				});
	}

	/**
	 * 最新开放的相册列表
	 */
	public static void lastopenlist(String page,final JSONParserCompleteListener listener) {
		RequestParams rp = new RequestParams();
		// Unlike the other paged calls, page is a String here, and it is sent as given without any
		// conversion.
		rp.put("page", page);

		APPHttpClient.get("/v1/albums/lastopenlist.do", rp,
				new APPJsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						MobclickAgent.reportError(GlobalContext.getInstance(), throwable);
						HttpResponseEntity entity = new HttpResponseEntity(Constant.ResponseCode.ResponseCodeNetworkError,
								"网络异常");
						listener.ParserCompleteListener(entity, null);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						AlbumsApiDataParser.lastopenlist(response, listener);
					}

					@Override
					public void onFinish() {
					}
				});
	}

	/**
	 * 读取最近访客
	 */
	public static void lastvisitorlist(String albumid, String childid,
			String uid, String vchildid, int page,final JSONParserCompleteListener listener) {
		RequestParams params = new RequestParams();
		// Both the album owner's childid and the viewing vchildid are sent. The server receives
		// both and can tell the owner from the visitor.
		params.put("albumid", albumid);
		params.put("childid", childid);
		params.put("uid", uid);
		params.put("vchildid", vchildid);
		// page is an int and is added to the query as its decimal text. For example, 3 becomes
		// page=3.
		params.put("page", page);

		APPHttpClient.get("/v1/albums/lastvisitorlist.do", params,
				new APPJsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						MobclickAgent.reportError(GlobalContext.getInstance(), throwable);
						HttpResponseEntity entity = new HttpResponseEntity(Constant.ResponseCode.ResponseCodeNetworkError,
								"网络异常");
						listener.ParserCompleteListener(entity, null);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						AlbumsApiDataParser.lastvisitorlist(response, listener);
					}

					@Override
					public void onFinish() {
					}
				});
	}

	/**
	 * 读取评论 相册
	 */
	public static void commentlist(String albumid, int page,final JSONParserCompleteListener listener) {
		RequestParams params = new RequestParams();
		// Comments are fetched one page at a time for a single album id.
		params.put("albumid", albumid);
		params.put("page", page);

		APPHttpClient.get("/v1/albums/commentlist.do", params,
				new APPJsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						MobclickAgent.reportError(GlobalContext.getInstance(), throwable);
						HttpResponseEntity entity = new HttpResponseEntity(Constant.ResponseCode.ResponseCodeNetworkError,
								"网络异常");
						listener.ParserCompleteListener(entity, null);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						AlbumsApiDataParser.commentlist(response, listener);
					}

					@Override
					public void onFinish() {
					}
				});
	}

	/**
	 * 查看孩子相册的汇总情况
	 */
	public static void statistics(String childid,final JSONParserCompleteListener listener) {
		RequestParams params = new RequestParams();
		// The summary request needs only the child id; any paging is left to the server.
		params.put("childid", childid);

		APPHttpClient.get("/v1/albums/statistics.do", params,
				new APPJsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						MobclickAgent.reportError(GlobalContext.getInstance(), throwable);
						HttpResponseEntity entity = new HttpResponseEntity(Constant.ResponseCode.ResponseCodeNetworkError,
								"网络异常");
						listener.ParserCompleteListener(entity, null);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						AlbumsApiDataParser.statistics(response, listener);
					}

					@Override
					public void onFinish() {
					}
				});
	}

	/**
	 * 获取所有小标签
	 */
	public static void getTagList(String cgid,final JSONParserCompleteListener listener) {
		RequestParams params = new RequestParams();
		// cgid is the only parameter sent to this endpoint.
		params.put("cgid", cgid);

		// The path is under /v1/tagtwo, not /v1/albums, yet the response is still parsed by
		// AlbumsApiDataParser.
		APPHttpClient.get("/v1/tagtwo/list.do", params,
				new APPJsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						MobclickAgent.reportError(GlobalContext.getInstance(), throwable);
						HttpResponseEntity entity = new HttpResponseEntity(Constant.ResponseCode.ResponseCodeNetworkError,
								"网络异常");
						listener.ParserCompleteListener(entity, null);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						// Logs the whole response at error level before parsing it. The empty tag
						// makes these lines hard to filter.
						QQ360Log.e("", ""+response);
						AlbumsApiDataParser.getTagList(response, listener);
					}

					@Override
					public void onFinish() {
					}
				});
	}

	/**
	 * 相册点赞
	 */
	public static void like(String albumid, String uid,final JSONParserCompleteListener listener) {
		RequestParams rp = new RequestParams();
		// Liking is a POST that identifies the album and the user who likes it.
		rp.put("albumid", albumid);
		rp.put("uid", uid);

		APPHttpClient.post("/v1/albums/like.do", rp,
				new APPJsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						MobclickAgent.reportError(GlobalContext.getInstance(), throwable);
						HttpResponseEntity entity = new HttpResponseEntity(Constant.ResponseCode.ResponseCodeNetworkError,
								"网络异常");
						listener.ParserCompleteListener(entity, null);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						AlbumsApiDataParser.like(response, listener);
					}

					@Override
					public void onFinish() {
					}
				});
	}

	/**
	 * 
	 *个人日记点赞 
	 */
	public static void filelike(String uid, String fileId,final JSONParserCompleteListener listener) {
		RequestParams rp = new RequestParams();
		rp.put("uid", uid);
		// fileId is sent under the key noticeid to a /v1/school endpoint, so the server treats
		// this item as a notice.
		rp.put("noticeid", fileId);
		APPHttpClient.post("/v1/school/noticelike.do", rp,
				new APPJsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						MobclickAgent.reportError(GlobalContext.getInstance(), throwable);
						HttpResponseEntity entity = new HttpResponseEntity(Constant.ResponseCode.ResponseCodeNetworkError,
								"网络异常");
						listener.ParserCompleteListener(entity, null);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						// The response is parsed with the same AlbumsApiDataParser.like used for
						// album likes, so both responses must share one shape.
						AlbumsApiDataParser.like(response, listener);
					}

					@Override
					public void onFinish() {
					}
				});
	}
	
	/**
	 * 个人日记评论
	 */
	public static void sendReview(String uid ,String fileId, String content,final JSONParserCompleteListener listener) {
		RequestParams rp = new RequestParams();
		// This method sends the user under the key userid, while filelike sends it under uid, even
		// though both target /v1/school notice endpoints.
		rp.put("userid", uid);
		rp.put("noticeid", fileId);
		rp.put("content", content);
		APPHttpClient.post("/v1/school/noticecommentpost.do", rp,
				new APPJsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						MobclickAgent.reportError(GlobalContext.getInstance(), throwable);
						HttpResponseEntity entity = new HttpResponseEntity(Constant.ResponseCode.ResponseCodeNetworkError,
								"网络异常");
						listener.ParserCompleteListener(entity, null);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						// The response reuses the album commentpost parser, so the listener
						// receives the same kind of result as for an album comment.
						AlbumsApiDataParser.commentpost(response, listener);
					}

					@Override
					public void onFinish() {
					}
				});
	}

	/**
	 * 提交评论
	 */
	public static void commentpost(Long albumid, String content,
			String reciverid, String recivername, Long userid,
			String username, int usertype, Long schoolid, final JSONParserCompleteListener listener) {
		RequestParams rp = new RequestParams();
		rp.put("albumid", albumid);
		rp.put("content", content);
		// When reciverid or recivername is null, that key is left out of the request entirely
		// instead of being sent empty. Each field is checked on its own, so one may be present
		// without the other.
		if (reciverid != null) {
			rp.put("reciverid", reciverid);
		}
		if (recivername != null) {
			rp.put("recivername", recivername);
		}
		// userid and schoolid are Long objects, while albumid, also a Long, was added earlier.
		// Only the two receiver fields are guarded against null.
		rp.put("userid", userid);
		rp.put("username", username);
		rp.put("usertype", usertype);
		rp.put("schoolid", schoolid);

		APPHttpClient.post("/v1/albums/commentpost.do", rp,
				new APPJsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						MobclickAgent.reportError(GlobalContext.getInstance(), throwable);
						HttpResponseEntity entity = new HttpResponseEntity(Constant.ResponseCode.ResponseCodeNetworkError,
								"网络异常");
						listener.ParserCompleteListener(entity, null);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						AlbumsApiDataParser.commentpost(response, listener);
					}

					@Override
					public void onFinish() {
					}
				});
	}
	
	/**
	 * 设置相册的开放  setalbumsopen.do
	 */
	public static void setalbumsopen(String albumid, int isopen,Long tagId,final JSONParserCompleteListener listener) {
		RequestParams params = new RequestParams();
		params.put("albumid", albumid);
		// isopen goes as an int, so 1 is sent as isopen=1.
		params.put("isopen", isopen);//开放标签
		// tagId is converted to text by string concatenation. For example, 12L becomes "12", and a
		// null tagId becomes the text "null".
		params.put("tagId", tagId+"");//标签id
		
		APPHttpClient.post("/v1/albums/setalbumsopen.do", params,
				new APPJsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						MobclickAgent.reportError(GlobalContext.getInstance(), throwable);
						HttpResponseEntity entity = new HttpResponseEntity(Constant.ResponseCode.ResponseCodeNetworkError,
								"网络异常");
						listener.ParserCompleteListener(entity, null);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						AlbumsApiDataParser.setalbumsopen(response, listener);
					}

					@Override
					public void onFinish() {
					}
				});
	}
	
	/**
	 * 获取展翅标签  tag.do
	 */
	public static void tag(final JSONParserCompleteListener listener) {
		// No parameters are added, so the GET goes to tag.do with an empty query.
		RequestParams params = new RequestParams();
		
		APPHttpClient.get("/v1/albums/tag.do", params,
				new APPJsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						MobclickAgent.reportError(GlobalContext.getInstance(), throwable);
						HttpResponseEntity entity = new HttpResponseEntity(Constant.ResponseCode.ResponseCodeNetworkError,
								"网络异常");
						listener.ParserCompleteListener(entity, null);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						AlbumsApiDataParser.tag(response, listener);
					}

					@Override
					public void onFinish() {
					}
				});
	}
	
	
	/**
	 * 获取孩子的全部最新访客
	 */
	public static void totallastvisitorlist(String childid, final JSONParserCompleteListener listener) {
		RequestParams rp = new RequestParams();
		// Only childid is sent. Unlike lastvisitorlist, this call has no album id and no page.
		rp.put("childid", childid);
		APPHttpClient.get("/v1/albums/totallastvisitorlist.do", rp, new APPJsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						MobclickAgent.reportError(GlobalContext.getInstance(), throwable);
						HttpResponseEntity entity = new HttpResponseEntity(Constant.ResponseCode.ResponseCodeNetworkError,
								"网络异常");
						listener.ParserCompleteListener(entity, null);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						// Logs a fixed marker on each success, then parses as usual.
						QQ360Log.e("最新访客数据","获取最新访客44444 onSuccess ");
						
						AlbumsApiDataParser.totallastvisitorlist(response, listener);
					}

					@Override
					public void onFinish() {
					}
				});
	}
	
	
	/**
	 * 提交发表相册接口
	 */
	public static void post(Long childid, Long uid, String username,
			Long familycode, String content, Integer height, Integer weight,
			Integer isopen, String picLists, Long tagId,String taglist,
			Long createtime, final JSONParserCompleteListener listener) {
		RequestParams rp = new RequestParams();
		// All twelve values are added unconditionally. Unlike commentpost, nothing here checks for
		// null before putting a value.
		rp.put("childid", childid);
		rp.put("uid", uid);
		rp.put("username", username);
		rp.put("familycode", familycode);
		rp.put("content", content);
		// height and weight are boxed Integer values passed straight to RequestParams.put.
		rp.put("height", height);
		rp.put("weight", weight);
		rp.put("isopen", isopen);
		// picLists and taglist are single strings supplied by the caller. This method does not
		// build or check their format.
		rp.put("picLists", picLists);
		rp.put("tagId", tagId);
		rp.put("taglist", taglist);
		rp.put("createtime", createtime);
		// Logs taglist at error level with a fixed prefix before the request is sent.
		QQ360Log.e("","------------------------打印打印："+taglist);

		APPHttpClient.post("/v1/albums/post.do", rp,
				new APPJsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						MobclickAgent.reportError(GlobalContext.getInstance(), throwable);
						HttpResponseEntity entity = new HttpResponseEntity(Constant.ResponseCode.ResponseCodeNetworkError,
								"网络异常");
						listener.ParserCompleteListener(entity, null);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						AlbumsApiDataParser.post(response, listener);
					}

					@Override
					public void onFinish() {
					}
				});
	}
	
	/**
	 * 班级相册发表
	 */
	public static void postclass(String classid, String uid,String username, 
			String content,String schoolid, String picLists, 
			String tagId,String taglist,Long createtime, final JSONParserCompleteListener listener) {
		RequestParams rp = new RequestParams();
		// Class posts pass classid, uid, schoolid and tagId as Strings, whereas post takes the
		// matching ids as Long.
		rp.put("classid", classid);
		rp.put("uid", uid);
		rp.put("username", username);
		rp.put("content", content);
		rp.put("schoolid", schoolid);
		rp.put("picLists", picLists);
		rp.put("tagId", tagId);
		rp.put("taglist", taglist);
		// createtime is the only Long parameter here, and it is sent as given.
		rp.put("createtime", createtime);

		APPHttpClient.post("/v1/albums/postclass.do", rp,
				new APPJsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						MobclickAgent.reportError(GlobalContext.getInstance(), throwable);
						HttpResponseEntity entity = new HttpResponseEntity(Constant.ResponseCode.ResponseCodeNetworkError,
								"网络异常");
						listener.ParserCompleteListener(entity, null);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						// The full response is logged before parsing. A null response would throw
						// here before the parser is reached.
						QQ360Log.e("班级相册发表 ", "服务器返回相册保存状态: " + response.toString()); 
						AlbumsApiDataParser.postclass(response, listener);
					}

					@Override
					public void onFinish() {
					}
				});
	}
	
	/**
	 * 展翅相册分享到班级相册
	 * classid班级id
	 * albumsid相册id
	 */
	public static void shareToClassAlbums(String classid,String albumsid, final JSONParserCompleteListener listener) {
		RequestParams rp = new RequestParams();
		// The album id goes under the key albumsid, with an s, to match this endpoint rather than
		// the albumid used elsewhere.
		rp.put("albumsid", albumsid);
		rp.put("classid", classid);

		// POSTs to copytoclassfromchild.do with the class id and the source album id. The result
		// is parsed by sharetoClassAlbums.
		APPHttpClient.post("/v1/albums/copytoclassfromchild.do", rp,
				new APPJsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						MobclickAgent.reportError(GlobalContext.getInstance(), throwable);
						HttpResponseEntity entity = new HttpResponseEntity(Constant.ResponseCode.ResponseCodeNetworkError,
								"网络异常");
						listener.ParserCompleteListener(entity, null);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						AlbumsApiDataParser.sharetoClassAlbums(response, listener);
					}

					@Override
					public void onFinish() {
					}
				});
	}
	
}
