-- Stands in for the original chat server's room plugin: the app's groups are XMPP rooms, created and
-- joined over XMPP, while their lists and profiles come from the HTTP backend (stubs/backend). This module,
-- loaded on the room service, reports room creation, configuration, affiliation changes and destruction
-- to the backend's groupEvent, and accepts the app's way of making a room (XmppManager.createRoom): it sends
-- the owner's configuration form to a room it never entered, with no FORM_TYPE field and fields of its own
-- (room image, type, class); the room is created then, with the sender as its owner.
-- It also answers the unique room name request (XEP-0307) with the next free number, the group's id at the backend,
-- hands join applications to the room's owner and admins, lets an owner's answer "0" to one drop it, and makes
-- whoever enters a room that needs no verification its member.
local http = require "net.http";
local jid_split = require "util.jid".split;
local http_util = require "util.http";
local st = require "util.stanza";
local jid_bare = require "util.jid".bare;
local new_id = require "util.id".medium;
local muc = module:depends("muc");

local url = module:get_option_string("chat_backend_group_url", "http://127.0.0.1/flashchat/1.3/groupEvent");
local user_host = module:get_option_string("chat_user_host", "im.chat.example");
local own_fields = { "roomimg", "roomtype", "roomclassifyid", "lbs", "ip" };

local function report(room, params)
	params.node = room.jid;
	http.request(url, {
		method = "POST";
		body = http_util.formencode(params);
		headers = { ["Content-Type"] = "application/x-www-form-urlencoded" };
	}, function(body, code)
		if code ~= 200 then module:log("warn", "groupEvent %s for %s: %s %s", params.event, room.jid, tostring(code), tostring(body)); end
	end);
end

module:add_feature("http://jabber.org/protocol/muc#unique");
local last_id = 0;
module:hook("iq-get/host/http://jabber.org/protocol/muc#unique:unique", function(event)
	repeat last_id = last_id + 1; until not muc.get_room_from_jid(last_id .. "@" .. module.host);
	event.origin.send(st.reply(event.stanza):text_tag("unique", tostring(last_id), { xmlns = "http://jabber.org/protocol/muc#unique" }));
	return true;
end);

-- A join application (ApplyJoinThread through XmppManager.sendMucAdminIq): a message to the room whose muc#user item
-- carries the head image as actor, the nickname as reason and the applicant's words as jid. Each online session of
-- the room's owner and admins gets it as a muc#admin set from the room: item jid = the applicant, nick = nickname,
-- actor = head image, reason = the words (IMChatService stores it as a group event).
module:hook("message/bare", function(event)
	local stanza = event.stanza;
	local x = stanza:get_child("x", "http://jabber.org/protocol/muc#user");
	local item = x and x:get_child("item");
	local room = item and muc.get_room_from_jid(jid_bare(stanza.attr.to));
	if not room then return; end
	local actor = item:get_child("actor");
	for jid, affiliation in room:each_affiliation() do
		local user = (affiliation == "owner" or affiliation == "admin") and prosody.bare_sessions[jid];
		for _, session in pairs(user and user.sessions or {}) do
			module:send(st.iq({ type = "set", from = room.jid, to = session.full_jid, id = new_id() })
				:tag("query", { xmlns = "http://jabber.org/protocol/muc#admin" })
				:tag("item", { jid = jid_bare(stanza.attr.from), nick = item:get_child_text("reason") })
				:tag("actor", { jid = actor and actor.attr.jid }):up()
				:text_tag("reason", item.attr.jid));
		end
	end
	return true;
end, 10);

-- The owner's answer to an application is an invitation with reason "1" (the room makes the applicant a member,
-- as for any invitation to a members-only room) or "0", which goes no further.
module:hook("muc-pre-invite", function(event)
	if event.stanza:get_child("x", "http://jabber.org/protocol/muc#user"):get_child("invite"):get_child_text("reason") == "0" then
		return true;
	end
end, 10);

-- Entering a group that needs no verification (GroupJoinThread) makes the user a member of it.
module:hook("muc-occupant-joined", function(event)
	local room, jid = event.room, event.occupant.bare_jid;
	if not room:get_members_only() and not room:get_affiliation(jid) then room:set_affiliation(true, jid, "member"); end
end);

-- The app's form lacks FORM_TYPE: add it so the room service reads the form as a room configuration.
module:hook("iq-set/bare/http://jabber.org/protocol/muc#owner:query", function(event)
	local form = event.stanza.tags[1]:get_child("x", "jabber:x:data");
	if not form or form.attr.type ~= "submit" then return; end
	local room_jid, from = jid_bare(event.stanza.attr.to), jid_bare(event.stanza.attr.from);
	if not muc.get_room_from_jid(room_jid) and select(2, jid_split(from)) == user_host then
		local room = muc.create_room(room_jid);
		if room then room:set_affiliation(true, from, "owner"); end
	end
	for field in form:childtags("field") do
		if field.attr.var == "FORM_TYPE" then return; end
	end
	form:add_direct_child(st.stanza("field", { var = "FORM_TYPE", type = "hidden" })
		:text_tag("value", "http://jabber.org/protocol/muc#roomconfig"));
end, 10);

module:hook("muc-config-form", function(event)
	for _, name in ipairs(own_fields) do
		table.insert(event.form, { name = "muc#roomconfig_" .. name, type = "text-single", label = name });
	end
end);

module:hook("muc-config-submitted", function(event)
	local f = event.fields;
	for _, name in ipairs(own_fields) do
		if f["muc#roomconfig_" .. name] then event.room._data["chat_" .. name] = f["muc#roomconfig_" .. name]; end
	end
	report(event.room, {
		event = "config";
		name = f["muc#roomconfig_roomname"] or event.room:get_name() or "";
		desc = f["muc#roomconfig_roomdesc"] or event.room:get_description() or "";
		img = f["muc#roomconfig_roomimg"] or "";
		type = f["muc#roomconfig_roomclassifyid"] or f["muc#roomconfig_roomtype"] or "";
		membersonly = tostring(f["muc#roomconfig_membersonly"] and 1 or 0);
	});
end);

module:hook("muc-set-affiliation", function(event)
	local node, host = jid_split(event.jid);
	if host ~= user_host or not node then return; end
	report(event.room, { event = "affiliation"; userId = node; affiliation = event.affiliation or "none" });
end);

module:hook("muc-room-destroyed", function(event)
	report(event.room, { event = "destroyed" });
end);
