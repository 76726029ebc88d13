-- Stands in for the original chat server's change notice: when something concerns a user (a comment, a
-- reply, a praise, an @-mention, a friend request), the backend replacement (stubs/backend) posts that
-- user's id here (POST http://127.0.0.1:5280/chat_notify/, one id per line), and each of the user's
-- connected clients gets the "jabber:iq:modify" query the app listens for (ModifyInfo), so it refreshes.
local st = require "util.stanza";
local new_id = require "util.id".short;

module:depends("http");

module:provides("http", {
	route = {
		["POST /"] = function(event)
			local sent = 0;
			for id in (event.request.body or ""):gmatch("[%w%-_.]+") do
				local user = prosody.bare_sessions[id .. "@" .. module.host];
				for _, session in pairs(user and user.sessions or {}) do
					module:send(st.iq({ type = "set", from = module.host, to = session.full_jid, id = new_id() })
						:tag("query", { xmlns = "jabber:iq:modify" }));
					sent = sent + 1;
				end
			end
			return tostring(sent);
		end;
	};
});
