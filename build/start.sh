#!/bin/bash
# Starts the program in its host, Robolectric (src/test/java/com/jalsabex/app/StartDriver.java); see README.md.
# Usage: bash build/start.sh [-Dname=value ...] [STEP ...]   (no steps, or "-": the steps come from standard input)
#        bash build/start.sh [-Dname=value ...] --main CLASS [ARG ...]   (another class on the program's class path,
#        e.g. a stand-in server of stubs/cloud)
# The JVM takes build/jvm.args (the tests' settings too), then $JAVA_OPTS and the leading -D arguments, e.g.
# -Dfileone.api.origin.api.dropboxapi.com=http://127.0.0.1:PORT.
set -euo pipefail
cd "$(dirname "$0")/.."
# Built again when a source or build file is newer than the last build.
if [[ ! -s target/test.jvm || ! -s target/test.cp
      || -n $(find src stubs build pom.xml -newer target/test.cp -print -quit 2>/dev/null) ]]; then
  mvn -B -q test-compile dependency:build-classpath -Dmdep.outputFile=target/test.cp \
    help:evaluate -Dexpression=test.jvm -Doutput=target/test.jvm >&2
  touch target/test.cp
fi
opts=()
while [[ $# -gt 0 && $1 == -D* ]]; do opts+=("$1"); shift; done
main=com.jalsabex.app.StartDriver
if [[ ${1:-} == --main ]]; then main=$2; shift 2; fi
# shellcheck disable=SC2086 # JAVA_OPTS holds several options
exec "$(cat target/test.jvm)" @build/jvm.args -Drobolectric.logging=stderr ${JAVA_OPTS:-} "${opts[@]}" \
  -cp "target/test-classes:target/classes:$(cat target/test.cp)" "$main" "$@"
