#!/usr/bin/env bash
# Makes the self-signed certificate of the replacement server in stubs/ (target/stubs/server.p12)
# and a trust store holding it (target/stubs/truststore.p12), for the host names the app calls.
set -euo pipefail
cd "$(dirname "$0")/.."
dir=target/stubs
[ -f $dir/truststore.p12 ] && exit 0
mkdir -p $dir
names=dns:localhost,dns:www.baidu.com,dns:auth.example,dns:oss-cn-hongkong.aliyuncs.com
names=$names,dns:51cat.oss-cn-hongkong.aliyuncs.com,dns:storage.googleapis.com,ip:127.0.0.1
keytool -genkeypair -alias server -keyalg RSA -keysize 2048 -validity 3650 -dname CN=localhost \
  -ext "san=$names" -keystore $dir/server.p12 -storetype PKCS12 -storepass "$1" -keypass "$1"
keytool -exportcert -alias server -keystore $dir/server.p12 -storepass "$1" -file $dir/server.crt
keytool -importcert -noprompt -alias server -file $dir/server.crt -keystore $dir/truststore.p12 \
  -storetype PKCS12 -storepass "$1"
