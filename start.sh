#!/usr/bin/env bash
# Starts a MIDlet of the suite in MicroEmulator's phone window (needs a display; under Xvfb set
# DISPLAY), with the content stand-in on a loopback port behind the emulator's HTTP proxy and the
# alarm stand-in. Record stores and the memory card live in phone/ and persist between starts.
# Usage: ./start.sh [AxeTeaserMIDlet|Alarm_Midlet]
set -e
cd "$(dirname "$0")"
midlet=${1:-AxeTeaserMIDlet}
port=${CONTENT_PORT:-8765}
mvn -q -B -DskipTests test-compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
cp="target/test-classes:target/classes:$(cat target/classpath.txt)"
mkdir -p "phone/.microemulator/filesystem/Memory card"
java -cp "$cp" ContentServer "$port" "${OFFERED_VERSION:-1.0}" &
server=$!
trap 'kill $server' EXIT
java -cp "$cp" -Duser.home="$PWD/phone" -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort="$port" \
    org.microemu.app.Main --rms file --appclassloader system --impl AlarmScheduler \
    --propertiesjad src/main/jad/midlets.jad "$midlet"
