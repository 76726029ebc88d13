-- Stands in for the original chat server's password check (the app's own server cannot be had).
-- The app sends its backend only MD5(password) (PasswordEncoder), but logs in to XMPP with the password
-- itself. The backend replacement (stubs/backend) writes, for each user it registers, a file named after
-- the user id holding that MD5 (hex) into chat_accounts_dir; a login is accepted when the MD5 of the given
-- password matches it. The app logs in with non-SASL auth (XEP-0078, mod_legacyauth calls test_password);
-- over SASL only PLAIN is offered (the check needs the password itself).
local new_sasl = require "util.sasl".new;
local md5 = require "util.hashes".md5;
local secure_equals = require "util.hashes".equals;
local lfs = require "lfs";

local dir = assert(module:get_option_string("chat_accounts_dir"), "chat_accounts_dir not set");
local provider = {};

local function stored(username)
	if not username or not username:match("^[%w%-_.]+$") then return nil; end
	local f = io.open(dir .. "/" .. username, "r");
	if not f then return nil; end
	local hash = f:read("l");
	f:close();
	return hash and hash:lower();
end

function provider.test_password(username, password)
	local hash = stored(username);
	if hash and password and secure_equals(md5(password, true), hash) then
		return true;
	end
	return nil, "Auth failed. Invalid username or password.";
end

function provider.user_exists(username)
	if stored(username) then return true; end
	return nil, "Auth failed. Invalid username";
end

function provider.users()
	local names = {};
	for name in lfs.dir(dir) do
		if stored(name) then names[#names + 1] = name; end
	end
	local i = 0;
	return function() i = i + 1; return names[i]; end
end

function provider.set_password()
	return nil, "Passwords are set through the chat backend";
end

function provider.create_user()
	return nil, "Accounts are created by the chat backend";
end

function provider.delete_user()
	return nil, "Accounts are removed by the chat backend";
end

function provider.get_sasl_handler()
	return new_sasl(module.host, {
		plain_test = function(_, username, password)
			return provider.test_password(username, password) or false, true;
		end;
	});
end

module:provides("auth", provider);
