#!/usr/bin/env bash
# Part of the stand-in server (StandInServer.java): makes, once, its HTTPS key for the hosts in
# stubs/hosts (target/stubs/server.p12) and a trust store holding its certificate
# (target/stubs/truststore.p12), which the test JVM is given with -Djavax.net.ssl.trustStore.
set -euo pipefail
cd "$(dirname "$0")/.."
d=target/stubs
[ -f "$d/truststore.p12" ] && exit 0
mkdir -p "$d"
rm -f "$d/server.p12" "$d/server.cer"
keytool -genkeypair -alias stand-in -keyalg RSA -keysize 2048 -validity 3650 -dname CN=stand-in \
    -ext SAN=dns:api.aghost.net,dns:www.ams.usda.gov,dns:localhost \
    -keystore "$d/server.p12" -storetype PKCS12 -storepass changeit -keypass changeit
keytool -exportcert -alias stand-in -keystore "$d/server.p12" -storepass changeit -file "$d/server.cer"
keytool -importcert -noprompt -alias stand-in -file "$d/server.cer" \
    -keystore "$d/truststore.p12" -storetype PKCS12 -storepass changeit
