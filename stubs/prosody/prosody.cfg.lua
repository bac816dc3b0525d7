-- Configuration of the XMPP server the IM part talks to (Debian's prosody), for the tests, the start
-- command and a start by hand (README). It listens on the loopback address only. Ports and data folder
-- come from the environment: RV_XMPP_PORT (client port, default 5222), RV_XMPP_CONSOLE (admin console
-- port, default 5582) and RV_XMPP_DATA (default target/prosody, relative to where it is started).
-- The domain is the one the backend stand-in's IM config hands out. The stand-in creates accounts,
-- asks who is online and reads the message archive (mod_mam) through the admin console.

daemonize = false
run_as_root = true
local data = ENV_RV_XMPP_DATA or "target/prosody"
data_path = data
certificates = "."
interfaces = { "127.0.0.1" }
c2s_ports = { tonumber(ENV_RV_XMPP_PORT or "5222") }
console_ports = { tonumber(ENV_RV_XMPP_CONSOLE or "5582") }
console_interfaces = { "127.0.0.1" }
s2s_ports = {}
log = { info = "*console" }

modules_enabled = {
	"roster"; "saslauth"; "disco"; "presence"; "message"; "iq";
	"ping"; "smacks"; "mam"; "admin_telnet";
}
modules_disabled = { "s2s"; "offline"; "tls"; "posix" }

authentication = "internal_hashed"
c2s_require_encryption = false
allow_unencrypted_plain_auth = false
default_archive_policy = true
archive_expires_after = "never"

VirtualHost "im.example"
