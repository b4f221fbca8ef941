#!/bin/sh
# Starts the companion server (TCP 11899) from the application home that holds this script, with
# the build's class path; the browser runs it when it cannot reach a local server. Its output goes
# to server.log in the application home.
home="$(cd "$(dirname "$0")" && pwd)"
cd "$home"
exec java -cp "lib/snmpagent.jar:$(cat ../classpath):/usr/share/java/jel.jar" com.fenbetix.server.NetworkServer "$@" >>server.log 2>&1
