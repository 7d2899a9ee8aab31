#!/bin/bash
# Repeats mvn compile, putting each source with an error on the list, until it compiles.
cd "$1"
for i in $(seq 1 15); do
  mvn -B -o compile > /tmp/mvnfix-$$.log 2>&1
  if grep -q "BUILD SUCCESS" /tmp/mvnfix-$$.log; then echo "compiles after $i"; exit 0; fi
  bad=$(grep -E "^\[ERROR\] /.*built-sources/.*\.(kt|java)" /tmp/mvnfix-$$.log | sed -E 's#^\[ERROR\] .*built-sources/##; s#(\.kt|\.java)[:\[].*#\1#' | sort -u)
  if [ -z "$bad" ]; then grep ERROR /tmp/mvnfix-$$.log | head; exit 1; fi
  echo "round $i: $(echo "$bad" | wc -l) files"
  echo "$bad" > /tmp/mvnfix-bad-$$.txt
  python3 - /tmp/mvnfix-bad-$$.txt <<'PY'
import sys
listf = 'build/not-yet-compiling.txt'
text = open(listf).read().split('\n')
mark = '# left out for good'
keep = text[text.index(mark):] if mark in text else []
head = text[:text.index(mark)] if mark in text else text
bad = [l.strip() for l in open(sys.argv[1]) if l.strip()]
good = {l.strip() for l in keep if not l.startswith('#')}
head = sorted({l.strip() for l in head if l.strip()} | (set(bad) - good))
open(listf, 'w').write('\n'.join(head) + '\n' + ('\n'.join(l for l in keep if l.strip()) + '\n' if keep else ''))
PY
  python3 "$(dirname "$0")/list-fixpoint.py" "$1" | tail -1
done
