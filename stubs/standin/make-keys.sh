#!/bin/bash
# Makes the TLS keys for one run of the controller stand-in (AgentStandIn --ssl DIR) and the host:
# a throwaway CA (rootca.pem), the host's certificate and unencrypted PKCS#8 key (client.pem),
# a randomness seed (random.pem), the stand-in's key store (server.p12) and trust store
# (trust.p12), both with the password "password". Usage: make-keys.sh DIR
set -euo pipefail
dir=${1:?usage: make-keys.sh DIR}
mkdir -p "$dir"
cd "$dir"
tmp=$(mktemp -d)
trap 'rm -rf "$tmp"' EXIT
openssl req -x509 -newkey rsa:2048 -nodes -days 2 -subj /CN=stand-in-ca \
  -keyout "$tmp/ca.key" -out rootca.pem 2>/dev/null
for who in server client; do
  openssl req -newkey rsa:2048 -nodes -subj "/CN=$who" -keyout "$tmp/$who.key" -out "$tmp/$who.csr" 2>/dev/null
  openssl x509 -req -days 2 -in "$tmp/$who.csr" -CA rootca.pem -CAkey "$tmp/ca.key" -CAcreateserial \
    -CAserial "$tmp/ca.srl" -out "$tmp/$who.crt" 2>/dev/null
done
openssl pkcs8 -topk8 -nocrypt -in "$tmp/client.key" -out "$tmp/client.p8"
cat "$tmp/client.crt" "$tmp/client.p8" > client.pem
openssl rand -out random.pem 64
openssl pkcs12 -export -in "$tmp/server.crt" -inkey "$tmp/server.key" -passout pass:password -out server.p12
rm -f trust.p12
keytool -importcert -noprompt -alias ca -file rootca.pem -keystore trust.p12 -storetype PKCS12 \
  -storepass password >/dev/null 2>&1
