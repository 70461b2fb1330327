#!/usr/bin/env bash
# Runs a command with the small stand-in for the app's unreachable servers (stubs/server.py) up.
# Usage: bash stubs/run.sh <command...>     (with no command it only makes the files below)
# Makes target/stub/ (kept across runs, remade when the host list changes; nothing there is committed):
#   cert.pem, key.pem  self-signed certificate (a SAN entry per host the app names) and its key
#   truststore.p12     PKCS12, password changeit, the certificate as trusted entry "stub"
#   hosts              "127.0.0.1 host1 host2 ..." for -Djdk.net.hosts.file
# Then starts server.py on 127.0.0.1:443 (needs root), waits until it listens, runs the command,
# stops the server on exit and exits with the command's status. Server log: target/stub/server.log.
set -u
root="$(cd "$(dirname "$0")/.." && pwd)"
out="$root/target/stub"
mkdir -p "$out"
hosts="$(python3 "$root/stubs/server.py" --hosts)" || exit 1
line="127.0.0.1 $hosts localhost"
if [ ! -s "$out/key.pem" ] || [ ! -s "$out/cert.pem" ] || [ ! -s "$out/truststore.p12" ] \
   || [ "$(cat "$out/hosts" 2>/dev/null)" != "$line" ]; then
  rm -f "$out/key.pem" "$out/cert.pem" "$out/truststore.p12"
  san="$(printf 'DNS:%s,' $hosts)"
  openssl req -x509 -newkey rsa:2048 -nodes -days 3650 -subj "/CN=stub server" \
    -addext "subjectAltName=${san%,}" -addext "extendedKeyUsage=serverAuth" \
    -keyout "$out/key.pem" -out "$out/cert.pem" 2>"$out/openssl.log" || { cat "$out/openssl.log" >&2; exit 1; }
  chmod 600 "$out/key.pem"
  keytool -importcert -noprompt -storetype PKCS12 -keystore "$out/truststore.p12" -storepass changeit \
    -alias stub -file "$out/cert.pem" >"$out/openssl.log" 2>&1 || { cat "$out/openssl.log" >&2; exit 1; }
  rm -f "$out/openssl.log"
  echo "$line" > "$out/hosts"
fi
[ $# -eq 0 ] && exit 0

# A server left by an earlier run that was killed hard still holds the port: stop that one (ours, by its id).
if [ -s "$out/server.pid" ]; then
  old="$(cat "$out/server.pid")"
  if tr '\0' ' ' < "/proc/$old/cmdline" 2>/dev/null | grep -q "stubs/server.py"; then kill "$old"; sleep 0.5; fi
fi
python3 "$root/stubs/server.py" "$out/cert.pem" "$out/key.pem" "$root/stubs/seed.json" > "$out/server.log" 2>&1 &
pid=$!
echo "$pid" > "$out/server.pid"
trap 'kill "$pid" 2>/dev/null; wait "$pid" 2>/dev/null; rm -f "$out/server.pid"' EXIT
trap 'exit 130' INT
trap 'exit 143' TERM
# The server prints "listening" once its socket is bound and accepting connections.
for _ in $(seq 100); do
  grep -q "listening" "$out/server.log" && break
  kill -0 "$pid" 2>/dev/null || { echo "stub server failed to start:" >&2; cat "$out/server.log" >&2; exit 1; }
  sleep 0.1
done
grep -q "listening" "$out/server.log" || { echo "stub server did not start in 10 s" >&2; exit 1; }
"$@"
