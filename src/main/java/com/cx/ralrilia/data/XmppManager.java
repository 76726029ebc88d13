package com.cx.ralrilia.data;

import android.util.Log;

import com.ralrilia.chat.ConversationListProvider;
import com.ralrilia.chat.MyApplication;
import com.cx.ralrilia.model.ChatRoom;
import com.cx.ralrilia.model.GangDynamic;
import com.cx.ralrilia.model.LoginConfig;
import com.cx.ralrilia.service.IMChatService;

import org.b.a.ag;
import org.b.a.ao;
import org.b.a.ap;
import org.b.a.aq;
import org.b.a.g_2;
import org.b.b.c_2;
import org.b.b.e.ac;
import org.b.b.e.ai;
import org.b.b.e.al;
import org.b.b.e.x;
import org.b.b.f_2;
import org.b.b.i_2;

public final class XmppManager {
    private ap connection;
    private static XmppManager instance=null;
    private static org.b.a.j connectionConfig=null;
    /**
     * Clears only the static references; any connection that is already open is not closed here.
     */
    public  static void reset(){
    	connectionConfig=null;
    	instance=null;
    }
	public static XmppManager getInstance() {
		if(instance==null){
			instance=new XmppManager();
		}
		return instance;
	}
	private XmppManager() {
		connection = null;
	}
	
	public ap connect(LoginConfig loginConfig){

		// Only the first call builds a connection; later calls return it and ignore their
		// LoginConfig until reset clears the instance.
		if(connection!=null){
			return connection;
		}
		g_2.b = false;
		Log.i("Honesty", "正在init XMPPConnection");
		String userId =loginConfig.getUserId();
		if(userId!=null){
			Log.i("userId", userId);
		}
		String _xmppUserName = loginConfig.getServer();
		if(_xmppUserName!=null){
			Log.i("getXmppServiceName", _xmppUserName);
		}
		String _xmppHost = loginConfig.getHost();
		if(_xmppHost!=null){
			Log.i("getXmppHost", _xmppHost);
		}
		// The provider registrations below are made on every connection build, before the
		// connection is created, so that incoming stanzas with these element and namespace pairs
		// can be parsed.
		org.b.a.f.d providerManager = org.b.a.f.d.a();
		
		providerManager.a("query", "jabber:iq:topicUser",
				new ConversationListProvider());
		
		providerManager.a("query", "jabber:iq:private",
				new i_2());
		
		// Providers loaded by class name are skipped without error when the class is not present.
		try {
			providerManager.a("query", "jabber:iq:time",
					Class.forName("org.b.b.e.at"));
		} catch (ClassNotFoundException e) {
		}
		providerManager.b("html", "http://jabber.org/protocol/xhtml-im",

				new org.b.b.g.r());

		providerManager.b("x", "jabber:x:roster", new org.b.b.g.m_2());

		providerManager.b("x", "jabber:x:event", new org.b.b.g.i());

		providerManager.b("active", "http://jabber.org/protocol/chatstates",

				new org.b.b.e.b_2());

		providerManager.b("composing", "http://jabber.org/protocol/chatstates",

				new org.b.b.e.b_2());

		providerManager.b("paused", "http://jabber.org/protocol/chatstates",

				new org.b.b.e.b_2());

		providerManager.b("inactive", "http://jabber.org/protocol/chatstates",

				new org.b.b.e.b_2());

		providerManager.b("gone", "http://jabber.org/protocol/chatstates",

				new org.b.b.e.b_2());

		// XEP-0045
		providerManager.a("unique", "http://jabber.org/protocol/muc#unique",

				new org.b.b.g.o());

		providerManager.a("si", "http://jabber.org/protocol/si",

				new org.b.b.g.n());

		providerManager.a("query", "jabber:iq:modify",

				new org.b.b.g.j());

		providerManager.b("x", "jabber:x:conference",

				new f_2());

		providerManager.a("query", "http://jabber.org/protocol/disco#items",

				new org.b.b.g.e());

		providerManager.a("query", "http://jabber.org/protocol/disco#info",

				new org.b.b.g.d());
		providerManager.b("x", "jabber:x:data", new org.b.b.g.a_2());
		providerManager.b("x", "http://jabber.org/protocol/muc#user",

				new org.b.b.g.h());

		providerManager.a("query", "http://jabber.org/protocol/muc#admin",

				new org.b.b.g.f());

		providerManager.a("query", "http://jabber.org/protocol/muc#owner",

				new org.b.b.g.g());

		providerManager

				.b("x", "jabber:x:delay", new org.b.b.g.c());

		try {

			providerManager

					.a("query", "jabber:iq:version", Class

							.forName("org.b.b.e.bg"));

		} catch (ClassNotFoundException e) {
		}

		// VCard

		providerManager.a("vCard", "vcard-temp", new org.b.b.g.p());

		// Offline Message Requests
		providerManager.a("offline", "http://jabber.org/protocol/offline", new al());

		// Offline Message Indicator
		providerManager.b("offline", "http://jabber.org/protocol/offline", new ai());

		// Last Activity
		providerManager.a("query", "jabber:iq:last", new org.b.b.e.o());

		// User Search
		providerManager.a("query", "jabber:iq:search", new org.b.b.i.c());

		// SharedGroupsInfo

		providerManager.a("sharedgroup",
				"http://www.jivesoftware.org/protocol/sharedgroup",
				new org.b.b.e.ap());

		// JEP-33: Extended Stanza Addressing

		providerManager.b("addresses", "http://jabber.org/protocol/address", new org.b.b.g.k());

 
		// This is the same manager returned by org.b.a.f.d.a(), so the delay and disco#info
		// entries made here are registered again alongside the earlier ones.
		org.b.a.f.d extensionManager = org.b.a.f.d.a();

		extensionManager.a("query",

				"http://jabber.org/protocol/disco#info",

				new org.b.b.g.d());
		// delayed
		extensionManager.b("delay",

				"urn:xmpp:delay",

				new org.b.b.g.b_2());
		extensionManager.b("x",

				"jabber:x:delay",

				new org.b.b.g.b_2());

		extensionManager.b("forwarded", "urn:xmpp:forward:0",

				new org.b.b.c.b_2());

		extensionManager.b("sent",

				"urn:xmpp:carbons:2",

				new org.b.b.a.c());

		extensionManager.b("received",

				"urn:xmpp:carbons:2",

				new org.b.b.a.c());

		extensionManager.b("received",

				"urn:xmpp:receipts",

				new org.b.b.h.b_2());

 
		extensionManager.b("request",

				"urn:xmpp:receipts",

				new org.b.b.h.d());

		extensionManager.a("ping",

				"urn:xmpp:ping",

				new org.b.b.f.b.a_2());
		 
		try {

			Class.forName("org.b.a.x");

		} catch (Exception e) {

			e.printStackTrace();

		}

		String host = loginConfig.getHost() ;
		Log.i("host", "before ConnectionConfiguration");
		// The port and service name come from the LoginConfig, while the trust store uses the
		// system BKS file and the given password.
		connectionConfig = new org.b.a.j(host,loginConfig.getPort(), loginConfig.getServer());
		connectionConfig.t();
		connectionConfig.b("/system/etc/security/cacerts.bks");
		connectionConfig.d("changeit");
		connectionConfig.c("bks");
		connectionConfig.a(org.b.a.k.enabled);
		connectionConfig.v();
		connectionConfig.x();
		org.b.a.aa.a(ag.manual);
		connection = new ap(connectionConfig);
		Log.i("host", "after new XMPPConnection");
		return connection;
		
	}
	public ap getConnection() {
		return connection;
	}
	/**
	 * 生成一个未使用的房间id
	 */
	public String generateRoomJid(){
		try {
			// Returns null when the call on the connection throws aq; callers must check for it.
			return org.b.b.p.a(connection).a("muc.im.chat.example").b()+"@muc.im.chat.example";
		} catch (aq e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 创建房间并登记到已加入的房间中，失败时返回null
	 */
	public String createRoom(String roomJid,String roomName,String roomDesc,String roomImg,String roomType,String classifyId){
		String reasonStr=null;
		org.b.b.d.c multuChat = new org.b.b.d.c(connection,roomJid);
		//get filled out form;
		org.b.b.b_2 form = new org.b.b.b_2("submit");
		form.a(new c_2("muc#roomconfig_roomname", "Natural-Language Room Name", "text-single", ""));
		form.a(new c_2("muc#roomconfig_roomdesc", "Short Description of Room", "text-single", ""));
		form.a(new c_2("muc#roomconfig_roomtype", "Type of Room", "text-single", ""));
		form.a(new c_2("muc#roomconfig_roomimg", "Image url of Room", "text-single", ""));
		form.a(new c_2("muc#roomconfig_roomclassifyid", "ClassifyId of Room", "text-single", ""));
		form.a(new c_2("muc#roomconfig_lbs", "Lbs of Room", "text-single", ""));
		form.a(new c_2("muc#roomconfig_ip", "Ip of Room", "text-single", ""));
		form.a(new c_2("muc#roomconfig_membersonly", "only allow members  enter", "boolean", "1"));
		form.a("muc#roomconfig_roomname", roomName);
		form.a("muc#roomconfig_roomdesc", roomDesc);
		form.a("muc#roomconfig_roomimg", roomImg);
		form.a("muc#roomconfig_roomtype", roomType);
		form.a("muc#roomconfig_roomclassifyid", classifyId);
		String lat=String.format("%f",MyApplication.latitude);
		String lon=String.format("%f",MyApplication.longitude);
		
		// The position is sent only when neither coordinate formats as exactly zero, so a position
		// that was never set adds no lbs field.
		if(!"0.000000".equals(lat)&&!"0.000000".equals(lon)){
			form.a("muc#roomconfig_lbs", lat+","+lon);
		}
		try {
			//create room
			reasonStr=multuChat.a(form);
			ChatRoom chatRoom=new ChatRoom();
			chatRoom.setJid(roomJid);
			chatRoom.setName(roomName);
			chatRoom.setDescription(roomDesc);
			chatRoom.setImageUrl(roomImg);
			chatRoom.setType(3);
			IMChatService.chatsByJid.put(roomJid, multuChat);
			IMChatService.groupInfoByJid.put(roomJid, chatRoom);
		} catch (Exception e) {
			System.out.println("excppppp:"+e);
			
		}
		return reasonStr;
	}
	
	public org.b.b.d.c getMultiUserChat(String strRoom){
		org.b.b.d.c multuChat = new org.b.b.d.c(connection,strRoom);
		return multuChat;
	}
	
	/**
	* 修改在线用户权限
	* @param strRoom 房间
	* @param strUser 修改用户
	* @param iq 要发送的数据包
	* @param strNewNick 房间内的新昵称
	* @param strAffiliation 用户在房间里的等级
	* @param strType 用户权限
	* @return
	*/
	public String sendMucAdminIq(String strRoom, String strUser, org.b.a.d.f iq,String strNewNick,String strAffiliation,String strType) {
		// Room names are given without a domain; the MUC service domain is appended here and in
		// sendPresence.
		String jid= strRoom+"@muc.im.chat.example";
		iq.k(jid);
		org.b.b.e.w mucAdmin = new org.b.b.e.w(); 
		ac item = new ac(); 
		
		item.a(strNewNick);
		item.b(strAffiliation); 
		item.d(strUser); 
		item.c(strType);
		
		mucAdmin.a(item); 
		iq.a(mucAdmin); 
		org.b.a.o m_collector = connection.a(new org.b.a.c.a_2(new org.b.a.c.b_2(jid), new org.b.a.c.i(org.b.a.d.f.class)));
		connection.a(iq);
		// Waits up to 3000 ms. A timeout returns null, and that is also reported as "success".
		org.b.a.d.f response = (org.b.a.d.f)m_collector.a(3000L);
		// The collector is stopped after waiting so it no longer queues packets; a throw before
		// this line leaves it running.
		if (m_collector != null) {
			m_collector.a();
		}
		if (response == null) {
			return "success";
		} else if (response.o() != null) {
			// An error with code 403 maps to "over"; any other error maps to "false".
			if(403 == response.o().a()){
				return "over";
			}
			return "false";
		} else {
			return "success";
		}
	}
	
	
	
	/**
	 * 该方法用于讲用户进入房间
	 * @param strRoom 房间名称
	 * @param strUserId 用户在房间内使用的id
	 * @return
	 */
	public String sendPresence(String strRoom, String strFrom,String strUserId) {
		String room = strRoom+"@muc.im.chat.example";
		String jid = room + "/"+strUserId;
		org.b.a.d.m_2 presence=new org.b.a.d.m_2(org.b.a.d.o.available);
		presence.k(jid);
		org.b.b.e.r mucPresence = new org.b.b.e.r();
		mucPresence.a(strFrom);
		presence.a(mucPresence);
		org.b.a.c.a_2 filter = new org.b.a.c.a_2( new org.b.a.c.b_2(jid), new org.b.a.c.i(
				org.b.a.d.m_2.class));
		org.b.a.o collector = null;
		// The finally block stops the collector on every path, including when the send or the wait
		// throws.
		try{
		collector = connection.a(filter);
		connection.a((org.b.a.d.k) presence);
		org.b.a.d.m_2 response = (org.b.a.d.m_2) collector.a(3000L);
		if (response == null) {
			return "success";
		} else if (response.o() != null) {
			if(403 == response.o().a()){
				return "over";
			}
			return "false";
		} else {
			return "success";
		}
		}finally{
		if (collector != null) {
			collector.a();
		}
		}
	}
	/**
	 * 该方法用于讲用户邀请进入房间
	 * @param gangDynamic 邀请信息
	 * @param strReason 原因
	 * @return
	 */
	public String sendInvitation(GangDynamic gangDynamic, String strReason){
		String userJid="";
		//获取聊天室的名称
		String strRoom = gangDynamic.getRoomJid();
		// Throws NullPointerException when the room is not in groupInfoByJid, for example when it
		// was not created through createRoom.
		ChatRoom chatRoom=(ChatRoom)IMChatService.groupInfoByJid.get(strRoom);
		String roomName= chatRoom.getRoomName();
		
		userJid=gangDynamic.getUserJid();
		String gangId=gangDynamic.getGangId();
		String roomIp=gangDynamic.getRoomIp();
		org.b.a.d.f invitePacket = new org.b.a.d.f();
		invitePacket.k(strRoom);
		org.b.b.e.w mucInvite = new org.b.b.e.w();
		x invite = new x();
		invite.b(userJid);
		invite.a(strReason);
		invite.c(gangId);
		invite.e(roomIp);
		invite.d(roomName);
		mucInvite.a(invite);
		invitePacket.a(mucInvite);
		org.b.a.o m_collector = connection.a(new org.b.a.c.a_2(new org.b.a.c.b_2(strRoom), new org.b.a.c.i(
				org.b.a.d.f.class)));
		connection.a(invitePacket);

		// As in sendMucAdminIq, no reply within 3000 ms counts as "success".
		org.b.a.d.f response = (org.b.a.d.f) m_collector.a(3000L);
		if (m_collector != null)
			m_collector.a();

		if (response == null) {
			return "success";
		} else if (response.o() != null) {
			if(403 == response.o().a()){
				return "over";
			}
			// An error with code 405 is also reported as "success".
			if(405 == response.o().a()){
				return "success";
			}
				return "false";// 确认是否有错
		} else {
			return "success";// 正确的响应
		}
	}
	

	/**
	 * 设置房间是否只允许会员加入
	 * @param room
	 * @param bl 是否只允许会员加入
	 */
	public String setMembersOnly(String room,boolean bl) throws aq
    {
        // Callers get an aq exception instead of a NullPointerException when connect has not been
        // called yet.
        if (connection == null) {
            throw new aq("Connection instance already gc'ed");
        }
	    org.b.b.d.c multuChat = new org.b.b.d.c(connection,room);
	    //设置加入房间只能为会员
	    org.b.b.b_2 form = new org.b.b.b_2("submit");
	    form.a(new c_2("muc#roomconfig_membersonly", "only allow members  enter", "boolean", "1"));
	    form.a("muc#roomconfig_membersonly", bl);
	    String result = null;
	    try {
	        // Any failure on submit is swallowed, and the method returns null.
	        result = multuChat.a(form);
	    } catch (Exception e) {
	        // 提交失败时返回null
	    }
	    return result;
    	
    }
	
	 /**
     * 提交咨询请求
     *
     * @param roomId 　房间号
     * @param option  　咨询项
     * @param type    咨询类型
     * @param content 咨询内容
     */
    public String submitRoomReport(String roomId, String option,
            String type, String rid, String content, String type1) throws aq {
        if (connection == null) {
            throw new aq("Connection instance already gc'ed");
        }
        org.b.b.e.p report=new org.b.b.e.p();
        report.a(org.b.a.d.e.b);
        report.k(roomId);
        org.b.b.e.q ext=new org.b.b.e.q(rid, null);
        ext.e(type);
        ext.f(type1);
        ext.b(content);
        ext.a(option);
        report.a(ext);
        org.b.a.o collector = connection.a(new org.b.a.c.h(report.l()));
        connection.a(report);

        // Waits for the reply with the timeout from ao.b(); the filter matches only the reply
        // carrying this packet's id.
        org.b.a.d.d iq = (org.b.a.d.d) collector.a(ao.b());
        // Stop queuing results
        collector.a();
        if (iq == null) {
            throw new aq("No response from the server.");
        }
        // An error-type reply becomes an aq exception carrying the server's error.
        if (iq.e() == org.b.a.d.e.d) {
            throw new aq(iq.o());
        }
        return "Success";
    }

    /**
     *  离开房间
     *
     * @param roomJID
     * @param nickName 房间内的昵称
     * @param myId
     * @throws aq
     */
    public void leaveRoom(String roomJID, String nickName,
            String myId) throws aq {
        if (connection == null) {
            throw new aq("Connection instance already gc'ed");
        }
        String nickJID = roomJID + "/" + nickName;
        org.b.a.d.m_2 presence = new org.b.a.d.m_2(org.b.a.d.o.unavailable);
        presence.a(myId);
        
        
        
        // The room must already be in groupInfoByJid, or the lookup returns null and this call
        // throws.
        String nickname = ((ChatRoom)IMChatService.groupInfoByJid.get(roomJID))
				.getRoomName();
        String groupChatId = ((ChatRoom)IMChatService.groupInfoByJid
				.get(roomJID)).getGroupChatId();
        presence.k(nickJID);
        presence.b(nickname);
        presence.c(groupChatId);
        connection.a((org.b.a.d.k) presence);
    }
    
	
	
	
	
}
