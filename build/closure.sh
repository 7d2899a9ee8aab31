#!/bin/bash
# Usage: build/closure.sh [REPO] — compiles WoNApplication + WoNActivity with javac's -sourcepath
# over ALL sources (list ignored) and reports the errors of the start's closure.
# Writes REPO/target/closure-err.txt (full javac output) and prints per-file counts.
repo=$(cd "${1:-.}" && pwd); cd "$repo"
[ -f target/cp.txt ] || mvn -B -o -q dependency:build-classpath -Dmdep.outputFile=target/cp.txt -Dmdep.includeScope=test >/dev/null
[ -d target/generated-sources/r ] || mvn -B -o -q generate-sources >/dev/null
out=$(mktemp -d)
javac -J-Xmx3g -nowarn -Xmaxerrs 100000 -encoding UTF-8 --release 17 -Xprefer:source -implicit:class -XDshould-stop.ifError=FLOW \
  -cp "$(cat target/cp.txt):target/classes" -sourcepath src/main/java:stubs:target/generated-sources/r -d "$out" \
  src/main/java/jp/talveren/warofnations/WoNApplication.java src/main/java/jp/talveren/warofnations/WoNActivity.java \
  2> target/closure-err.txt
rm -rf "$out"
echo "closure errors: $(grep -c ': error:' target/closure-err.txt) in $(grep -oE '^[^:]+\.java' target/closure-err.txt | sort -u | wc -l) files (full output: $repo/target/closure-err.txt)"
