#!/usr/bin/env bash
# Starts and stops the chat app's servers on this machine (used by .ci/run and the start):
#  - the backend replacement (stubs/backend, plain JDK; compiled here into the run folder) on 80, 8088, 443; it reads
#    its data files (ads.txt, release.properties, www/) from stubs/backend at each request;
#  - Debian's prosody (stubs/prosody/prosody.cfg.lua) on 127.0.0.1:5222, users at im.chat.example, rooms at
#    muc.im.chat.example. Its accounts are the ones the backend registers (written to $CHAT_RUN/accounts).
# Usage: stubs/servers.sh start|stop|status   (CHAT_RUN, default /tmp/chat-run: data, pid and log files, and a copy
# of stubs/prosody that the user prosody can read wherever the project lies)
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
export CHAT_RUN=${CHAT_RUN:-/tmp/chat-run}
export CHAT_STUBS=$CHAT_RUN
cfg=$CHAT_RUN/prosody/prosody.cfg.lua
ctl() { prosodyctl --config "$cfg" "$@" </dev/null; }
up() { (exec 3<>"/dev/tcp/127.0.0.1/$1") 2>/dev/null; }
wait_port() {
  for _ in $(seq 1 100); do up "$1" && return 0; sleep 0.2; done
  echo "servers.sh: nothing listens on port $1 ($2)" >&2; return 1
}
case "${1:-}" in
start)
  "$0" stop
  for p in 80 8088 443 5222; do
    if up $p; then echo "servers.sh: port $p is taken by another program (Debian's own prosody? prosodyctl stop)" >&2; exit 1; fi
  done
  mkdir -p "$CHAT_RUN/accounts" "$CHAT_RUN/data" "$CHAT_RUN/classes" "$CHAT_RUN/prosody"
  chmod 755 "$CHAT_RUN"
  cp "$root"/stubs/prosody/* "$CHAT_RUN/prosody/"
  rm -f "$CHAT_RUN/accounts/"*  # accounts last as long as the backend's memory does
  if [ "$(id -u)" = 0 ] && id prosody >/dev/null 2>&1; then
    # prosodyctl runs prosody as the user prosody: it writes the run folder and reads stubs/prosody
    chown prosody:prosody "$CHAT_RUN" "$CHAT_RUN/data"
    su -s /bin/sh -c "test -r '$cfg' -a -r '$CHAT_RUN/prosody/mod_auth_chat_md5.lua' -a -x '$CHAT_RUN/accounts'" prosody || {
      echo "servers.sh: the user prosody cannot read $CHAT_RUN (make the folders readable)" >&2; exit 1; }
  fi
  javac --release 17 -nowarn -d "$CHAT_RUN/classes" "$root"/stubs/backend/*.java
  java -cp "$CHAT_RUN/classes" -Dchat.accounts="$CHAT_RUN/accounts" -Dbackend.keystore="$root/stubs/backend/server.p12" \
    -Dbackend.data="$root/stubs/backend" \
    backend.BackendServer >"$CHAT_RUN/backend.log" 2>&1 &
  echo $! >"$CHAT_RUN/backend.pid"
  ctl start >/dev/null
  wait_port 80 backend && wait_port 8088 backend && wait_port 443 backend && wait_port 5222 prosody
  echo "servers up: backend pid $(cat "$CHAT_RUN/backend.pid"), prosody pid $(cat "$CHAT_RUN/prosody.pid")"
  ;;
stop)
  ctl stop >/dev/null || true
  if [ -f "$CHAT_RUN/backend.pid" ]; then
    pid=$(cat "$CHAT_RUN/backend.pid")
    kill "$pid" 2>/dev/null || true
    for _ in $(seq 1 50); do kill -0 "$pid" 2>/dev/null || break; sleep 0.1; done
    rm -f "$CHAT_RUN/backend.pid"
  fi
  ;;
status)
  for p in 80 8088 443 5222; do up $p && echo "port $p: up" || echo "port $p: down"; done
  ;;
*)
  echo "usage: $0 start|stop|status" >&2; exit 2
  ;;
esac
