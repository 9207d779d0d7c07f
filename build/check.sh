#!/usr/bin/env bash
# For developers: compile-checks the given Java files against the build's class path (target/classpath.txt),
# with the main sources, stubs and generated R on the source path. Writes nothing into target/.
set -u
cd "$(dirname "$0")/.."
out=$(mktemp -d)
javac -nowarn -encoding UTF-8 -proc:none -implicit:none -d "$out" \
  -cp "target/classes:$(cat target/classpath.txt)" \
  -sourcepath "src/main/java:stubs/java:target/generated-sources/r" "$@" 2>&1 | grep -v '^Note:'
rm -rf "$out"
