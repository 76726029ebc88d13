/*
 * Holds the app's single XMPP connection and wraps the multi-user-chat requests sent over it.
 * connect must run first: it registers the IQ and extension parsers in Smack's global
 * ProviderManager, builds the connection settings and creates the XMPPConnection that every other
 * method uses through the connection field. Most room methods build a packet, open a
 * PacketCollector filtered to the expected reply, send, wait a bounded time and map the reply to a
 * status string such as "success", "over" or "false", or throw XMPPException. createRoom fills the
 * shared IMChatService.chatsByJid and groupInfoByJid maps, and sendInvitation and leaveRoom read
 * groupInfoByJid.
 */
package com.cx.ralrilia.data;

import android.util.Log;

import java.util.Locale;

import com.ralrilia.chat.ConversationListProvider;
import com.ralrilia.chat.MyApplication;
import com.cx.ralrilia.model.ChatRoom;
import com.cx.ralrilia.model.GangDynamic;
import com.cx.ralrilia.model.LoginConfig;
import com.cx.ralrilia.service.IMChatService;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.AndFilter;
import org.jivesoftware.smack.filter.FromMatchesFilter;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smackx.Form;
import org.jivesoftware.smackx.GroupChatInvitation;
import org.jivesoftware.smackx.PrivateDataManager;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.packet.ChatStateExtension;
import org.jivesoftware.smackx.packet.LastActivity;
import org.jivesoftware.smackx.packet.MUCAdmin;
import org.jivesoftware.smackx.packet.MUCInitialPresence;
import org.jivesoftware.smackx.packet.MUCOwner;
import org.jivesoftware.smackx.packet.MUCUser;
import org.jivesoftware.smackx.packet.OfflineMessageInfo;
import org.jivesoftware.smackx.packet.OfflineMessageRequest;
import org.jivesoftware.smackx.packet.SharedGroupsInfo;
import org.jivesoftware.smackx.provider.*;
import org.jivesoftware.smackx.search.UserSearch;

public final class XmppManager {
    /**
     * Null until connect runs, and never cleared inside this class; reset drops the whole instance
     * instead.
     */
    private XMPPConnection connection;
    private static XmppManager instance=null;
    private static ConnectionConfiguration connectionConfig=null;
    /**
     * After reset, the next getInstance builds a new manager whose connection is null, so connect
     * has to run again. The old connection object is not closed here.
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
	
	/**
	 * While a connection exists, later calls return it without reading loginConfig again. This
	 * method only constructs the XMPPConnection; it never calls connect or login on it.
	 */
	public XMPPConnection connect(LoginConfig loginConfig){

		if(connection!=null){
			return connection;
		}
		// This is a global Smack flag. With it off, no debugger is attached to connections created
		// afterwards.
		Connection.DEBUG_ENABLED = false;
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
		// Providers tell Smack's parser which class to build for each element name and namespace
		// pair. They are global, so they must be registered before packets of those kinds arrive.
		ProviderManager providerManager = ProviderManager.getInstance();
		
		providerManager.addIQProvider("query", "jabber:iq:topicUser",
				new ConversationListProvider());
		
		providerManager.addIQProvider("query", "jabber:iq:private",
				new PrivateDataManager.PrivateDataIQProvider());
		
		// This provider is registered by class name. If the class cannot be loaded, the exception
		// is swallowed and that IQ type has no provider.
		try {
			providerManager.addIQProvider("query", "jabber:iq:time",
					Class.forName("org.jivesoftware.smackx.packet.Time"));
		} catch (ClassNotFoundException e) {
		}
		providerManager.addExtensionProvider("html", "http://jabber.org/protocol/xhtml-im",

				new XHTMLExtensionProvider());

		providerManager.addExtensionProvider("x", "jabber:x:roster", new RosterExchangeProvider());

		providerManager.addExtensionProvider("x", "jabber:x:event", new MessageEventProvider());

		providerManager.addExtensionProvider("active", "http://jabber.org/protocol/chatstates",

				new ChatStateExtension.Provider());

		providerManager.addExtensionProvider("composing", "http://jabber.org/protocol/chatstates",

				new ChatStateExtension.Provider());

		providerManager.addExtensionProvider("paused", "http://jabber.org/protocol/chatstates",

				new ChatStateExtension.Provider());

		providerManager.addExtensionProvider("inactive", "http://jabber.org/protocol/chatstates",

				new ChatStateExtension.Provider());

		providerManager.addExtensionProvider("gone", "http://jabber.org/protocol/chatstates",

				new ChatStateExtension.Provider());

		// XEP-0045
		providerManager.addIQProvider("unique", "http://jabber.org/protocol/muc#unique",

				new UniqueRoomName.Provider());

		providerManager.addIQProvider("si", "http://jabber.org/protocol/si",

				new StreamInitiationProvider());

		providerManager.addIQProvider("query", "jabber:iq:modify",

				new ModifyInfo.Provider());

		providerManager.addExtensionProvider("x", "jabber:x:conference",

				new GroupChatInvitation.Provider());

		providerManager.addIQProvider("query", "http://jabber.org/protocol/disco#items",

				new DiscoverItemsProvider());

		providerManager.addIQProvider("query", "http://jabber.org/protocol/disco#info",

				new DiscoverInfoProvider());
		providerManager.addExtensionProvider("x", "jabber:x:data", new DataFormProvider());
		providerManager.addExtensionProvider("x", "http://jabber.org/protocol/muc#user",

				new MUCUserProvider());

		providerManager.addIQProvider("query", "http://jabber.org/protocol/muc#admin",

				new MUCAdminProvider());

		providerManager.addIQProvider("query", "http://jabber.org/protocol/muc#owner",

				new MUCOwnerProvider());

		providerManager

				.addExtensionProvider("x", "jabber:x:delay", new DelayInformationProvider());

		try {

			providerManager

					.addIQProvider("query", "jabber:iq:version", Class

							.forName("org.jivesoftware.smackx.packet.Version"));

		} catch (ClassNotFoundException e) {
		}

		// VCard

		providerManager.addIQProvider("vCard", "vcard-temp", new VCardProvider());

		// Offline Message Requests
		providerManager.addIQProvider("offline", "http://jabber.org/protocol/offline", new OfflineMessageRequest.Provider());

		// Offline Message Indicator
		providerManager.addExtensionProvider("offline", "http://jabber.org/protocol/offline", new OfflineMessageInfo.Provider());

		// Last Activity
		providerManager.addIQProvider("query", "jabber:iq:last", new LastActivity.Provider());

		// User Search
		providerManager.addIQProvider("query", "jabber:iq:search", new UserSearch.Provider());

		// SharedGroupsInfo

		providerManager.addIQProvider("sharedgroup",
				"http://www.jivesoftware.org/protocol/sharedgroup",
				new SharedGroupsInfo.Provider());

		// JEP-33: Extended Stanza Addressing

		providerManager.addExtensionProvider("addresses", "http://jabber.org/protocol/address", new MultipleAddressesProvider());

 
		// This is the same manager returned by ProviderManager.getInstance(), so the delay and disco#info
		// entries made here are registered again alongside the earlier ones.
		ProviderManager extensionManager = ProviderManager.getInstance();

		extensionManager.addIQProvider("query",

				"http://jabber.org/protocol/disco#info",

				new DiscoverInfoProvider());
		// delayed
		extensionManager.addExtensionProvider("delay",

				"urn:xmpp:delay",

				new DelayInfoProvider());
		extensionManager.addExtensionProvider("x",

				"jabber:x:delay",

				new DelayInfoProvider());

		extensionManager.addExtensionProvider("forwarded", "urn:xmpp:forward:0",

				new org.jivesoftware.smackx.forward.Forwarded.Provider());

		extensionManager.addExtensionProvider("sent",

				"urn:xmpp:carbons:2",

				new org.jivesoftware.smackx.carbons.Carbon.Provider());

		extensionManager.addExtensionProvider("received",

				"urn:xmpp:carbons:2",

				new org.jivesoftware.smackx.carbons.Carbon.Provider());

		extensionManager.addExtensionProvider("received",

				"urn:xmpp:receipts",

				new org.jivesoftware.smackx.receipts.DeliveryReceipt.Provider());

 
		extensionManager.addExtensionProvider("request",

				"urn:xmpp:receipts",

				new org.jivesoftware.smackx.receipts.DeliveryReceiptRequest.Provider());

		extensionManager.addIQProvider("ping",

				"urn:xmpp:ping",

				new org.jivesoftware.smackx.ping.provider.PingProvider());
		 
		// Loading ReconnectionManager runs its static initializer. A failure is only printed, and
		// connect carries on.
		try {

			Class.forName("org.jivesoftware.smack.ReconnectionManager");

		} catch (Exception e) {

			e.printStackTrace();

		}

		String host = loginConfig.getHost() ;
		Log.i("host", "before ConnectionConfiguration");
		// Host and port give the socket address; the third argument is the XMPP service name used
		// in addresses.
		connectionConfig = new ConnectionConfiguration(host,loginConfig.getPort(), loginConfig.getServer());
		// SASL is off. TLS is used when offered but not required, checked against the device's
		// system BKS truststore. Reconnection is disabled and no initial presence is sent on
		// login.
		connectionConfig.setSASLAuthenticationEnabled(false);
		connectionConfig.setTruststorePath("/system/etc/security/cacerts.bks");
		connectionConfig.setTruststorePassword("changeit");
		connectionConfig.setTruststoreType("bks");
		connectionConfig.setSecurityMode(ConnectionConfiguration.SecurityMode.enabled);
		connectionConfig.setReconnectionAllowed(false);
		connectionConfig.setSendPresence(false);
		// This is a static setting for every Roster created afterwards: subscription requests are
		// left for the app to answer.
		Roster.setDefaultSubscriptionMode(Roster.SubscriptionMode.manual);
		connection = new XMPPConnection(connectionConfig);
		Log.i("host", "after new XMPPConnection");
		return connection;
		
	}
	public XMPPConnection getConnection() {
		return connection;
	}
	/**
	 * 生成一个未使用的房间id
	 */
	public String generateRoomJid(){
		try {
			// Returns null when the request throws XMPPException; callers must check for it.
			return UniqueRoomName.request(connection, "muc.im.chat.example")+"@muc.im.chat.example";
		} catch (XMPPException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 创建房间并登记到已加入的房间中，失败时返回null
	 */
	public String createRoom(String roomJid,String roomName,String roomDesc,String roomImg,String roomType,String classifyId){
		// Stays null if sending the form throws, which is how callers of createRoom detect
		// failure.
		String reasonStr=null;
		MultiUserChat multuChat = new MultiUserChat(connection,roomJid);
		//get filled out form;
		Form form = new Form("submit");
		form.addField(new RoomConfigField("muc#roomconfig_roomname", "Natural-Language Room Name", "text-single", ""));
		form.addField(new RoomConfigField("muc#roomconfig_roomdesc", "Short Description of Room", "text-single", ""));
		form.addField(new RoomConfigField("muc#roomconfig_roomtype", "Type of Room", "text-single", ""));
		form.addField(new RoomConfigField("muc#roomconfig_roomimg", "Image url of Room", "text-single", ""));
		form.addField(new RoomConfigField("muc#roomconfig_roomclassifyid", "ClassifyId of Room", "text-single", ""));
		form.addField(new RoomConfigField("muc#roomconfig_lbs", "Lbs of Room", "text-single", ""));
		form.addField(new RoomConfigField("muc#roomconfig_ip", "Ip of Room", "text-single", ""));
		form.addField(new RoomConfigField("muc#roomconfig_membersonly", "only allow members  enter", "boolean", "1"));
		form.setAnswer("muc#roomconfig_roomname", roomName);
		form.setAnswer("muc#roomconfig_roomdesc", roomDesc);
		form.setAnswer("muc#roomconfig_roomimg", roomImg);
		form.setAnswer("muc#roomconfig_roomtype", roomType);
		form.setAnswer("muc#roomconfig_roomclassifyid", classifyId);
		// Locale.US keeps a dot as the decimal separator. For example, latitude 31.2 and longitude
		// 121.5 give "31.200000,121.500000", while either value that formats as "0.000000" leaves
		// muc#roomconfig_lbs unanswered.
		String lat=String.format(Locale.US,"%f",MyApplication.latitude);
		String lon=String.format(Locale.US,"%f",MyApplication.longitude);
		
		if(!"0.000000".equals(lat)&&!"0.000000".equals(lon)){
			form.setAnswer("muc#roomconfig_lbs", lat+","+lon);
		}
		try {
			//create room
			reasonStr=sendConfigurationForm(multuChat, form);
			// This block runs whenever sendConfigurationForm returns, whatever string it returns.
			// Only an exception skips registering the room in the IMChatService maps.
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
	
	/**
	 * Builds a fresh MultiUserChat wrapper on each call; it does not join the room.
	 */
	public MultiUserChat getMultiUserChat(String strRoom){
		MultiUserChat multuChat = new MultiUserChat(connection,strRoom);
		return multuChat;
	}

	/**
	 * Submits the room configuration form as the room's owner: "over" for an error with code 403,
	 * "false" for any other error, "success" otherwise; no answer throws.
	 */
	private String sendConfigurationForm(MultiUserChat muc, Form form) throws XMPPException {
		MUCOwner iq = new MUCOwner();
		iq.setTo(muc.getRoom());
		iq.setType(IQ.Type.SET);
		iq.addExtension(form.getDataFormToSend());
		// The collector is created before sending so a fast reply cannot be missed. It matches
		// only the packet carrying this IQ's id.
		PacketCollector collector = connection.createPacketCollector(new PacketIDFilter(iq.getPacketID()));
		connection.sendPacket(iq);
		IQ answer = (IQ) collector.nextResult(SmackConfiguration.getPacketReplyTimeout());
		collector.cancel();
		if (answer == null) {
			throw new XMPPException("No response from server.");
		} else if (answer.getError() != null) {
			return 403 == answer.getError().getCode() ? "over" : "false";
		}
		return "success";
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
	public String sendMucAdminIq(String strRoom, String strUser, Message iq,String strNewNick,String strAffiliation,String strType) {
		// Only the room's local part is passed in; the domain is appended here.
		String jid= strRoom+"@muc.im.chat.example";
		iq.setTo(jid);
		MUCUser mucAdmin = new MUCUser(); 
		// Item(null, null) leaves affiliation and role empty. The parameters land in fields as the
		// code sets them: strNewNick as actor, strAffiliation as reason, strUser as nick and
		// strType as jid.
		MUCUser.Item item = new MUCUser.Item(null, null); 
		
		item.setActor(strNewNick);
		item.setReason(strAffiliation); 
		item.setNick(strUser); 
		item.setJid(strType);
		
		mucAdmin.setItem(item); 
		iq.addExtension(mucAdmin); 
		// Waits up to 3000 ms for a message from the room address. No reply counts as "success", a
		// 403 error as "over" and any other error as "false".
		PacketCollector m_collector = connection.createPacketCollector(new AndFilter(new FromMatchesFilter(jid), new PacketTypeFilter(Message.class)));
		connection.sendPacket(iq);
		Message response = (Message)m_collector.nextResult(3000L);
		if (m_collector != null) {
			m_collector.cancel();
		}
		if (response == null) {
			return "success";
		} else if (response.getError() != null) {
			if(403 == response.getError().getCode()){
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
		// Joins as occupant room/strUserId. strFrom is sent as the room password in the MUC
		// presence extension.
		String room = strRoom+"@muc.im.chat.example";
		String jid = room + "/"+strUserId;
		Presence presence=new Presence(Presence.Type.available);
		presence.setTo(jid);
		MUCInitialPresence mucPresence = new MUCInitialPresence();
		mucPresence.setPassword(strFrom);
		presence.addExtension(mucPresence);
		// Matches only presence from this exact occupant address, which is where the room's answer
		// to the join comes from.
		AndFilter filter = new AndFilter( new FromMatchesFilter(jid), new PacketTypeFilter(
				Presence.class));
		PacketCollector collector = null;
		// The finally block cancels the collector on every return path, including when sendPacket
		// or nextResult throws.
		try{
		collector = connection.createPacketCollector(filter);
		connection.sendPacket((Packet) presence);
		Presence response = (Presence) collector.nextResult(3000L);
		if (response == null) {
			return "success";
		} else if (response.getError() != null) {
			if(403 == response.getError().getCode()){
				return "over";
			}
			return "false";
		} else {
			return "success";
		}
		}finally{
		if (collector != null) {
			collector.cancel();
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
		// The room must already be in IMChatService.groupInfoByJid, for example registered by
		// createRoom; otherwise chatRoom is null and getRoomName throws.
		ChatRoom chatRoom=(ChatRoom)IMChatService.groupInfoByJid.get(strRoom);
		String roomName= chatRoom.getRoomName();
		
		userJid=gangDynamic.getUserJid();
		String gangId=gangDynamic.getGangId();
		String roomIp=gangDynamic.getRoomIp();
		Message invitePacket = new Message();
		// The invite is addressed to the room, which relays it to userJid. strRoom is used here as
		// a full address, whereas sendPresence appends the domain itself.
		invitePacket.setTo(strRoom);
		MUCUser mucInvite = new MUCUser();
		MUCUser.Invite invite = new MUCUser.Invite();
		invite.setTo(userJid);
		invite.setReason(strReason);
		// These three values are applied to the packet through PacketFields.set before sending, so
		// they go out with the invitation.
		PacketFields.set(invitePacket, "gangId", gangId);
		PacketFields.set(invitePacket, "roomIp", roomIp);
		PacketFields.set(invitePacket, "roomName", roomName);
		mucInvite.setInvite(invite);
		invitePacket.addExtension(mucInvite);
		PacketCollector m_collector = connection.createPacketCollector(new AndFilter(new FromMatchesFilter(strRoom), new PacketTypeFilter(
				Message.class)));
		connection.sendPacket(invitePacket);

		Message response = (Message) m_collector.nextResult(3000L);
		if (m_collector != null)
			m_collector.cancel();

		if (response == null) {
			return "success";
		} else if (response.getError() != null) {
			if(403 == response.getError().getCode()){
				return "over";
			}
			// Unlike the other senders, this method also reports a 405 error as "success".
			if(405 == response.getError().getCode()){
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
	public String setMembersOnly(String room,boolean bl) throws XMPPException
    {
        // Callers get an XMPPException instead of a NullPointerException when connect has not been
        // called yet.
        if (connection == null) {
            throw new XMPPException("Connection instance already gc'ed");
        }
	    MultiUserChat multuChat = new MultiUserChat(connection,room);
	    //设置加入房间只能为会员
	    Form form = new Form("submit");
	    form.addField(new RoomConfigField("muc#roomconfig_membersonly", "only allow members  enter", "boolean", "1"));
	    // The boolean answer fits the field's boolean type, so true or false is sent as the
	    // members-only setting.
	    form.setAnswer("muc#roomconfig_membersonly", bl);
	    String result = null;
	    // Any failure, including no reply from the server, yields null instead of an exception.
	    // Otherwise the result is the string from sendConfigurationForm.
	    try {
	        result = sendConfigurationForm(multuChat, form);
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
            String type, String rid, String content, String type1) throws XMPPException {
        if (connection == null) {
            throw new XMPPException("Connection instance already gc'ed");
        }
        // The report travels in a MUCAdmin IQ of type set. rid goes into the item's affiliation
        // slot, type into jid, type1 into nick, content into reason and option into actor.
        MUCAdmin report=new MUCAdmin();
        report.setType(IQ.Type.SET);
        report.setTo(roomId);
        MUCAdmin.Item ext=new MUCAdmin.Item(rid, null);
        ext.setJid(type);
        ext.setNick(type1);
        ext.setReason(content);
        ext.setActor(option);
        report.addItem(ext);
        PacketCollector collector = connection.createPacketCollector(new PacketIDFilter(report.getPacketID()));
        connection.sendPacket(report);

        // Waits for the reply with the timeout from SmackConfiguration.getPacketReplyTimeout(); the filter matches only the reply
        // carrying this packet's id.
        IQ iq = (IQ) collector.nextResult(SmackConfiguration.getPacketReplyTimeout());
        // Stop queuing results
        collector.cancel();
        if (iq == null) {
            throw new XMPPException("No response from the server.");
        }
        // An error-type reply becomes an XMPPException carrying the server's error.
        if (iq.getType() == IQ.Type.ERROR) {
            throw new XMPPException(iq.getError());
        }
        // Returns "Success" with a capital S, so callers must compare against that spelling, not
        // the lower-case strings of the other methods.
        return "Success";
    }

    /**
     *  离开房间
     *
     * @param roomJID
     * @param nickName 房间内的昵称
     * @param myId
     * @throws XMPPException
     */
    public void leaveRoom(String roomJID, String nickName,
            String myId) throws XMPPException {
        if (connection == null) {
            throw new XMPPException("Connection instance already gc'ed");
        }
        // Leaving is an unavailable presence to the occupant address roomJID/nickName. No reply is
        // awaited, so the method returns as soon as the packet is sent.
        String nickJID = roomJID + "/" + nickName;
        Presence presence = new Presence(Presence.Type.unavailable);
        PacketFields.set(presence, "userId", myId);
        
        
        
        // roomJID must be a key in IMChatService.groupInfoByJid, or these lookups throw a
        // NullPointerException before anything is sent.
        String nickname = ((ChatRoom)IMChatService.groupInfoByJid.get(roomJID))
				.getRoomName();
        String groupChatId = ((ChatRoom)IMChatService.groupInfoByJid
				.get(roomJID)).getGroupChatId();
        presence.setTo(nickJID);
        // The room name is applied under the key "nickname", alongside groupChatId and the earlier
        // userId, through PacketFields.set.
        PacketFields.set(presence, "nickname", nickname);
        PacketFields.set(presence, "groupChatId", groupChatId);
        connection.sendPacket((Packet) presence);
    }
    
	
	
	
	
}
