-- The XMPP server of the chat app: Debian's prosody, configured here (stubs/servers.sh starts it with
-- CHAT_RUN = the run's folder, e.g. target/prosody, and CHAT_STUBS = this project's stubs/ folder).
-- Users at im.chat.example (their accounts come from the backend replacement, checked by
-- mod_auth_chat_md5; the app logs in with non-SASL auth, XEP-0078, so mod_legacyauth), rooms at
-- muc.im.chat.example; plain connections on 127.0.0.1:5222 only,
-- no TLS offered (so Smack never reads its BKS trust store), PLAIN allowed over them.
local run = assert(ENV_CHAT_RUN, "CHAT_RUN not set");

plugin_paths = { ENV_CHAT_STUBS .. "/prosody" }
data_path = run .. "/data"
pidfile = run .. "/prosody.pid"
certificates = run
log = { info = run .. "/prosody.log"; error = run .. "/prosody.err" }

modules_enabled = {
	"roster"; "saslauth"; "legacyauth"; "disco"; "carbons"; "ping"; "offline"; "vcard_legacy"; "private";
	"version"; "uptime"; "time"; "blocklist"; "posix";
}
modules_disabled = { "s2s"; "tls" }
storage = "memory"

interfaces = { "127.0.0.1" }
c2s_ports = { 5222 }
c2s_interfaces = { "127.0.0.1" }
c2s_require_encryption = false
allow_unencrypted_plain_auth = true
allow_registration = false
-- the backend's change notices (mod_chat_notify) come in over http on loopback
http_ports = { 5280 }
http_interfaces = { "127.0.0.1" }
https_ports = {}
http_default_host = "im.chat.example"

authentication = "chat_md5"
chat_accounts_dir = run .. "/accounts"

VirtualHost "im.chat.example"
	modules_enabled = { "chat_notify" }

Component "muc.im.chat.example" "muc"
	modules_enabled = { "chat_groups" }
	chat_user_host = "im.chat.example"
	chat_backend_group_url = "http://127.0.0.1:" .. (ENV_CHAT_BACKEND_PORT or "80") .. "/flashchat/1.3/groupEvent"
	restrict_room_creation = false
	muc_room_default_persistent = true
