#!/bin/bash
# Makes build/not-yet-compiling.txt anew: starts from the files left out for good only, puts on it
# every Java file javac fails on (and what fails because of them), then every Kotlin or Java file
# the Maven compile still fails on. Usage: build/regen-list.sh [REPO]
set -e
here=$(cd "$(dirname "$0")" && pwd)
repo=$(cd "${1:-$here/..}" && pwd)
cd "$repo"
mvn -B -o -q generate-sources > /tmp/regen-gen-$$.log 2>&1 || { tail -20 /tmp/regen-gen-$$.log; exit 1; }
python3 "$here/list-fixpoint.py" "$repo" --regen
"$here/list-mvnfix.sh" "$repo"
