#!/bin/bash
# Starts the program in its host, Robolectric (src/test/java/com/jalsabex/app/StartDriver.java); see README.md.
# Usage: bash build/start.sh [STEP ...]   (no steps, or "-": the steps come from standard input, one a line)
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B -q test-compile dependency:build-classpath -Dmdep.outputFile=target/test.cp >&2
java=$(ls -d /usr/lib/jvm/temurin-25-jdk-*/bin/java 2>/dev/null | head -1)
exec "${java:-java}" --enable-native-access=ALL-UNNAMED -Xmx3g -Drobolectric.usePreinstrumentedJars=false -Drobolectric.logging=stderr \
  -cp "target/test-classes:target/classes:$(cat target/test.cp)" com.jalsabex.app.StartDriver "$@"
