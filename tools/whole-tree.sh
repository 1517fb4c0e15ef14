#!/usr/bin/env bash
# Compiles the whole tree (src/main/java, stubs/, R) regardless of the pom's excludes list and
# prints javac's messages to target/whole-tree.log and the error count. Run from the project root.
set -uo pipefail
cd "$(dirname "$0")/.."
mvn -q -B generate-sources dependency:build-classpath -Dmdep.includeScope=compile -Dmdep.outputFile=target/classpath.txt >/dev/null || exit 1
mkdir -p target/whole-tree
find src/main/java stubs target/generated-sources/r -name '*.java' 2>/dev/null > target/whole-tree.sources
javac -nowarn -encoding UTF-8 -Xmaxerrs 100000 -proc:none -d target/whole-tree \
  -cp "target/classes:$(cat target/classpath.txt)" @target/whole-tree.sources > target/whole-tree.log 2>&1
grep -c ': error:' target/whole-tree.log | sed 's/$/ errors (target\/whole-tree.log)/'
