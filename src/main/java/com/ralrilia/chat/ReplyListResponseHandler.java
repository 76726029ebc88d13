/*
 * Turns one page of the server's reply list into Session objects for MyRepliesListActivityNew.
 * Each entry of "relativeList" is parsed according to its "type" string ("0"/"2", "1", "3", "4" or
 * "5"). Parsing builds the session, a Commodity for its topic and, for comment types, one
 * Commodity per item of the topic's commentList. Parsed sessions are collected in the activity's
 * displayedReplies and then merged into its replies list or adapter. A refresh request clears the
 * old replies first, the returned count against pageSize sets hasMore, and progress is shown only
 * while the activity's loadEnabled flag is set.
 */
package com.ralrilia.chat;

import android.util.Log;
import android.view.View;

import com.cx.ralrilia.model.Commodity;
import com.cx.ralrilia.model.Session;
import com.cx.ralrilia.http.JsonResponseHandler;
import com.cx.ralrilia.service.GetModifyInfoService;
import com.cx.ralrilia.util.AppUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ReplyListResponseHandler extends JsonResponseHandler
{

    /**
     * requestType 1 marks a refresh that replaces the list. pageSize is compared with the number
     * of entries returned to decide whether more pages exist.
     */
    ReplyListResponseHandler(MyRepliesListActivityNew myRepliesListActivityNew, int requestType, int pageSize)
    {
        super();
    	activity = myRepliesListActivityNew;
        this.requestType = requestType;
        this.pageSize = pageSize;
    }

    @Override
    public final void onStart()
    {
        // onFinish clears loadEnabled and dismisses the dialog whether or not it was shown, so
        // later requests show no progress until the activity sets the flag again.
        if(activity.loadEnabled)
            AppUtils.showProgress(activity, "\u6B63\u5728\u8BF7\u6C42\u670D\u52A1\u5668\uFF0C\u8BF7\u7A0D\u540E...");
        super.onStart();
    }

    @Override
    public final void onFinish()
    {
    	activity.loadEnabled = false;
        AppUtils.dismissProgress();
        super.onFinish();
    }

    @Override
    public final void onFailure(Throwable throwable, JSONObject jsonobject)
    {
        Log.i("getMyRepliesList", jsonobject.toString());
        super.onFailure(throwable, jsonobject);
    }

    @Override
    public final void onSuccess(JSONObject jsonobject)
    {
        super.onSuccess(jsonobject);
        Log.i("getMyRepliesList", jsonobject.toString());
        // A fresh list is made per response, so displayedReplies holds only this page's sessions.
        activity.displayedReplies = new ArrayList();
        // For a refresh the old replies are cleared before parsing. If parsing then throws, they
        // stay cleared and nothing new is added.
        if(requestType == 1)
            activity.replies.clear();
        try
        {
            // getJSONArray throws JSONException when "relativeList" is missing. That skips all
            // list updates, including stopLoadMore below.
            org.json.JSONArray jsonarray = jsonobject.getJSONArray("relativeList");
            if(jsonarray.length() != 0)
            {
                int i = 0;
                while(i < jsonarray.length()) 
                {
                    JSONObject jsonobject1 = jsonarray.getJSONObject(i);
                    Session session = new Session();
                    ArrayList arraylist = new ArrayList();
                    // Every entry must carry "type". An entry with an unrecognised type but with
                    // topicInfo is still added as a Session with no fields set.
                    String s = jsonobject1.getString("type");
                    // Entries without "topicInfo" are dropped: they add no session and, if last,
                    // do not update lastTime.
                    if(jsonobject1.has("topicInfo"))
                    {
                        // Types "0" and "2" describe a comment on a named topic. The session takes
                        // the commenter's name, avatar and id, and the topic takes the owner's
                        // fields.
                        if("0".equals(s) || "2".equals(s))
                        {
                        	session.setType(s);
                            session.setNickName(jsonobject1.getString("commentNickName"));
                            session.setHeadImg(jsonobject1.getString("headImg"));
                            session.setUserId(jsonobject1.getString("commentUserId"));
                            // "comment" is optional. Every other key read with getString or
                            // getLong is required, and a missing one aborts the rest of the page
                            // through the JSONException catch.
                            if(jsonobject1.has("comment"))
                                session.setComment(jsonobject1.getString("comment"));
                            session.setModifyTime(jsonobject1.getLong("modifyTime"));
                            session.setCommentId(jsonobject1.getString("commentId"));
                            Commodity topic = new Commodity();
                            JSONObject jsonobject2 = jsonobject1.getJSONObject("topicInfo");
                            topic.setTopicId(jsonobject2.getString("topicId"));
                            topic.setNickName(jsonobject2.getString("topicOwnNickName"));
                            topic.setHeadImg(jsonobject2.getString("headImg"));
                            topic.setUserId(jsonobject2.getString("topicOwnUserId"));
                            topic.setContent(jsonobject2.getString("topicContent"));
                            topic.setModifyTime(jsonobject2.getLong("modifyTime"));
                            topic.setCommentCount(jsonobject2.getString("commentCount"));
                            session.setTopic(topic);
                            if(jsonobject2.has("commentList"))
                            {
                                // Each commentList item becomes a Commodity. toUserId and
                                // toNickName are read only when present.
                                org.json.JSONArray jsonarray1 = jsonobject2.getJSONArray("commentList");
                                int k = 0;
                                while(k < jsonarray1.length()) 
                                {
                                    JSONObject jsonobject5 = jsonarray1.getJSONObject(k);
                                    Commodity order = new Commodity();
                                    order.setCommentId(jsonobject5.getString("commentId"));
                                    if(jsonobject5.has("toUserId"))
                                        order.setToUserId(jsonobject5.getString("toUserId"));
                                    if(jsonobject5.has("toNickName"))
                                        order.setToNickName(jsonobject5.getString("toNickName"));
                                    order.setComment(jsonobject5.getString("comment"));
                                    order.setHeadImg(jsonobject5.getString("headImg"));
                                    order.setNickName(jsonobject5.getString("commentNickName"));
                                    order.setUserId(jsonobject5.getString("commentUserId"));
                                    order.setModifyTime(Long.valueOf(jsonobject5.getLong("modifyTime")));
                                    arraylist.add(((Object) (order)));
                                    k++;
                                }
                            }
                            // These types always get a comment list, which is empty when the topic
                            // has no commentList.
                            session.setCommentList(arraylist);
                        } else
                        if("1".equals(s))
                        {
                            // Type "1" is the topic itself: the session's identity comes from the
                            // topic owner's fields, and no comment list is set.
                            Commodity topic1 = new Commodity();
                            JSONObject jsonobject3 = jsonobject1.getJSONObject("topicInfo");
                            topic1.setTopicId(jsonobject3.getString("topicId"));
                            topic1.setNickName(jsonobject3.getString("topicOwnNickName"));
                            topic1.setHeadImg(jsonobject3.getString("headImg"));
                            topic1.setUserId(jsonobject3.getString("topicOwnUserId"));
                            topic1.setContent(jsonobject3.getString("topicContent"));
                            topic1.setModifyTime(jsonobject3.getLong("modifyTime"));
                            topic1.setCommentCount(jsonobject3.getString("commentCount"));
                            session.setTopic(topic1);
                            session.setType(s);
                            session.setNickName(jsonobject3.getString("topicOwnNickName"));
                            session.setHeadImg(jsonobject3.getString("headImg"));
                            session.setUserId(jsonobject3.getString("topicOwnUserId"));
                            session.setModifyTime(jsonobject3.getLong("modifyTime"));
                        } else
                        if("5".equals(s))
                        {
                        	// Type "5" uses an anonymous topic. Its image and user id come from
                        	// the anonymous keys, topicName becomes the content, a backImg is
                        	// required, and the topic is marked anonymous.
                        	session.setType(s);
                            session.setNickName(jsonobject1.getString("commentNickName"));
                            session.setUserId(jsonobject1.getString("commentUserId"));
                            session.setHeadImg(jsonobject1.getString("headImg"));
                            if(jsonobject1.has("comment"))
                                session.setComment(jsonobject1.getString("comment"));
                            session.setModifyTime(jsonobject1.getLong("modifyTime"));
                            session.setCommentId(jsonobject1.getString("commentId"));
                            Commodity topic2 = new Commodity();
                            JSONObject jsonobject4 = jsonobject1.getJSONObject("topicInfo");
                            topic2.setTopicId(jsonobject4.getString("topicId"));
                            topic2.setHeadImg(jsonobject4.getString("anonymousHeadImg"));
                            topic2.setUserId(jsonobject4.getString("anonymousUserId"));
                            topic2.setContent(jsonobject4.getString("topicName"));
                            topic2.setModifyTime(jsonobject4.getLong("modifyTime"));
                            topic2.setCommentCount(jsonobject4.getString("commentCount"));
                            topic2.setBackImg(jsonobject4.getString("backImg"));
                            topic2.markAnonymous();
                            session.setTopic(topic2);
                            if(jsonobject4.has("commentList"))
                            {
                                org.json.JSONArray jsonarray2 = jsonobject4.getJSONArray("commentList");
                                int l = 0;
                                while(l < jsonarray2.length()) 
                                {
                                    JSONObject jsonobject6 = jsonarray2.getJSONObject(l);
                                    Commodity order1 = new Commodity();
                                    order1.setCommentId(jsonobject6.getString("commentId"));
                                    // When a comment targets the anonymous user, the target
                                    // nickname is set to a fixed string rather than a value from
                                    // the response, and the comment is marked as addressed to an
                                    // anonymous user.
                                    if(jsonobject6.has("toAnonymousUserId"))
                                    {
                                        if(jsonobject6.has("toUserId"))
                                            order1.setToUserId(jsonobject6.getString("toUserId"));
                                        order1.setToNickName("\u697C\u4E3B");
                                        order1.markToAnonymous();
                                    } else
                                    {
                                        if(jsonobject6.has("toUserId"))
                                            order1.setToUserId(jsonobject6.getString("toUserId"));
                                        if(jsonobject6.has("toNickName"))
                                            order1.setToNickName(jsonobject6.getString("toNickName"));
                                    }
                                    order1.setComment(jsonobject6.getString("comment"));
                                    // A comment carrying anonymousHeadImg is treated as written by
                                    // the anonymous user. It takes that image and the same fixed
                                    // nickname and is marked anonymous, and commentUserId becomes
                                    // optional.
                                    if(jsonobject6.has("anonymousHeadImg"))
                                    {
                                        order1.setHeadImg(jsonobject6.getString("anonymousHeadImg"));
                                        if(jsonobject6.has("commentUserId"))
                                            order1.setUserId(jsonobject6.getString("commentUserId"));
                                        order1.setNickName("\u697C\u4E3B");
                                        order1.markAnonymous();
                                    } else
                                    {
                                        order1.setHeadImg(jsonobject6.getString("headImg"));
                                        order1.setNickName(jsonobject6.getString("commentNickName"));
                                        order1.setUserId(jsonobject6.getString("commentUserId"));
                                    }
                                    order1.setModifyTime(Long.valueOf(jsonobject6.getLong("modifyTime")));
                                    arraylist.add(((Object) (order1)));
                                    l++;
                                }
                            }
                            session.setCommentList(arraylist);
                        } else
                        if("3".equals(s))
                        {
                            // Type "3" parses like "5", except the commenter may be anonymous.
                            // When anonymousHeadImg is present, only the head image is set and the
                            // nickname and user id stay unset. This is the type
                            // ReplyItemClickListener opens on tap.
                            session.setType(s);
                            String scrText = "";
                            if(jsonobject1.has("anonymousHeadImg")) 
                            {
                                scrText = jsonobject1.getString("anonymousHeadImg");
                                session.setHeadImg(scrText);
                            } else
                            {
                                session.setNickName(jsonobject1.getString("commentNickName"));
                                session.setUserId(jsonobject1.getString("commentUserId"));
                                session.setHeadImg(jsonobject1.getString("headImg"));
                            }
                            
                            if(jsonobject1.has("comment"))
                                session.setComment(jsonobject1.getString("comment"));
                            session.setModifyTime(jsonobject1.getLong("modifyTime"));
                            session.setCommentId(jsonobject1.getString("commentId"));
                            Commodity topic4 = new Commodity();
                            JSONObject jsonobject7 = jsonobject1.getJSONObject("topicInfo");
                            topic4.setTopicId(jsonobject7.getString("topicId"));
                            topic4.setHeadImg(jsonobject7.getString("anonymousHeadImg"));
                            topic4.setUserId(jsonobject7.getString("anonymousUserId"));
                            topic4.setContent(jsonobject7.getString("topicName"));
                            topic4.setModifyTime(jsonobject7.getLong("modifyTime"));
                            topic4.setCommentCount(jsonobject7.getString("commentCount"));
                            topic4.setBackImg(jsonobject7.getString("backImg"));
                            
                            topic4.markAnonymous();
                            session.setTopic(topic4);
                            if(jsonobject7.has("commentList"))
                            {
                                JSONArray jsonarray4 = jsonobject7.getJSONArray("commentList");
                                int i1 = 0;
                                while(i1 < jsonarray4.length())
                                {
                                    JSONObject jsonobject9 = jsonarray4.getJSONObject(i1);
                                    Commodity order3 = new Commodity();
                                    order3.setCommentId(jsonobject9.getString("commentId"));
                                    if(jsonobject9.has("toAnonymousUserId"))
                                    {
                                        if(jsonobject9.has("toUserId"))
                                            order3.setToUserId(jsonobject9.getString("toUserId"));
                                        order3.setToNickName("\u697C\u4E3B");
                                        order3.markToAnonymous();
                                    } else
                                    {
                                        if(jsonobject9.has("toUserId"))
                                            order3.setToUserId(jsonobject9.getString("toUserId"));
                                        if(jsonobject9.has("toNickName"))
                                            order3.setToNickName(jsonobject9.getString("toNickName"));
                                    }
                                    order3.setComment(jsonobject9.getString("comment"));
                                    if(jsonobject9.has("anonymousHeadImg"))
                                    {
                                        order3.setHeadImg(jsonobject9.getString("anonymousHeadImg"));
                                        if(jsonobject9.has("commentUserId"))
                                            order3.setUserId(jsonobject9.getString("commentUserId"));
                                        order3.setNickName("\u697C\u4E3B");
                                        order3.markAnonymous();
                                    } else
                                    {
                                        order3.setHeadImg(jsonobject9.getString("headImg"));
                                        order3.setNickName(jsonobject9.getString("commentNickName"));
                                        order3.setUserId(jsonobject9.getString("commentUserId"));
                                    }
                                    order3.setModifyTime(Long.valueOf(jsonobject9.getLong("modifyTime")));
                                    arraylist.add(((Object) (order3)));
                                    i1++;
                                }
                            }
                            session.setCommentList(arraylist);
                        } else
                        if("4".equals(s))
                        {
                            // Type "4" is the anonymous counterpart of "1". The session's image,
                            // user id and time come from the topic's anonymous fields, and there
                            // is no comment list.
                            Commodity topic5 = new Commodity();
                            JSONObject jsonobject10 = jsonobject1.getJSONObject("topicInfo");
                            topic5.setTopicId(jsonobject10.getString("topicId"));
                            topic5.setHeadImg(jsonobject10.getString("anonymousHeadImg"));
                            topic5.setUserId(jsonobject10.getString("anonymousUserId"));
                            topic5.setContent(jsonobject10.getString("topicName"));
                            topic5.setModifyTime(jsonobject10.getLong("modifyTime"));
                            topic5.setCommentCount(jsonobject10.getString("commentCount"));
                            topic5.setBackImg(jsonobject10.getString("backImg"));
                            topic5.markAnonymous();
                            session.setTopic(topic5);
                            session.setType(s);
                            session.setHeadImg(jsonobject10.getString("anonymousHeadImg"));
                            session.setUserId(jsonobject10.getString("anonymousUserId"));
                            session.setModifyTime(jsonobject10.getLong("modifyTime"));
                        }
                        activity.displayedReplies.add(((Object) (session)));
                        // lastTime takes the modifyTime of the last array entry, and only when
                        // that entry had topicInfo.
                        if(i == jsonarray.length() - 1)
                        	activity.lastTime = session.getModifyTime();
                    }
                    i++;
                }
            }
            // The raw entry count is compared, including dropped entries. Example: pageSize 20
            // with 20 entries returned gives hasMore true even if some were skipped, while 12
            // entries gives false.
            if(jsonarray.length() < pageSize)
            	activity.hasMore = false;
            else
            	activity.hasMore = true;
            // The first successful load builds the adapter over the replies list. Later loads pass
            // only this page to addItems.
            if(activity.replyAdapter == null)
            {
            	activity.replies.addAll(activity.displayedReplies);
            	activity.replyAdapter = new RepliesAdapter(activity, activity.replies);
            	activity.replyList.setAdapter(activity.replyAdapter);
            } else
            {
            	activity.replyAdapter.addItems(activity.displayedReplies);
            }
            activity.replyList.stopLoadMore();
            // After a successful parse, the static lastSoundCount is reset and the unread views of
            // three other activities are hidden. Each static view is null-checked before use.
            GetModifyInfoService.lastSoundCount = 0;
            if(MainActivity.headerTitle != null)
				MainActivity.headerTitle.setVisibility(View.INVISIBLE);
			if(TopicActivity.unreadBadgeView != null)
				TopicActivity.unreadBadgeView.setVisibility(View.INVISIBLE);
			if(MyMindListActivity.msgCountView != null)
				MyMindListActivity.msgCountView.setVisibility(View.INVISIBLE);
        }
        catch(JSONException jsonexception)
        {
            // A parse failure only prints the stack trace, so hasMore, the adapter and the
            // load-more footer keep their previous state.
            jsonexception.printStackTrace();
        }
    }
    
    private final int requestType;
    private final int pageSize;
    final MyRepliesListActivityNew activity;
}
