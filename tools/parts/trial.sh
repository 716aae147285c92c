#!/usr/bin/env bash
# Compile the WHOLE tree of the current worktree (every source list set aside, '.' only), and write
# the compiler's errors, one a line, to /tmp/trial-<worktree>.txt. Usage: cd /work/wt/KEY && /work/coord/trial.sh
set -u
top=$(git rev-parse --show-toplevel) || exit 1; name=$(basename "$top"); cd "$top"
hold=$(mktemp -d); mv sources/*.txt "$hold"/ 2>/dev/null; echo "." > sources/zz-whole.txt
MAVEN_OPTS=-Xmx2g mvn -B -o compile > /tmp/trial-$name.log 2>&1; rc=$?
rm -f sources/zz-whole.txt; mv "$hold"/*.txt sources/ 2>/dev/null; rmdir "$hold"
grep '^\[ERROR\] file:' /tmp/trial-$name.log | sed 's#.*target/src/##' | sort -u > /tmp/trial-$name.txt
echo "trial: exit $rc, $(wc -l < /tmp/trial-$name.txt) kotlinc errors in $(cut -d: -f1 /tmp/trial-$name.txt | sort -u | wc -l) files -> /tmp/trial-$name.txt (log /tmp/trial-$name.log)"
