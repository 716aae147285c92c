#!/usr/bin/env bash
# Land part/<key> on main: in turn (one lander at a time), merge main in, build and test exactly what
# is committed, fast-forward main. Usage: /work/coord/land.sh <key>   (works in /work/wt/<key>)
# While others land, this waits its turn (it prints when it starts); run it in the background if you like.
set -u
key=$1; wt=/work/wt/$key; log=/work/coord/land-$key.log
cd "$wt" || exit 1
if ! git diff --quiet || ! git diff --cached --quiet; then echo "land: commit or stash your changes first"; exit 1; fi
exec 9>/work/coord/land.lock
echo "land: waiting for my turn ($(date +%H:%M:%S))"; flock 9; echo "land: my turn ($(date +%H:%M:%S))"
if ! git merge --no-edit -q main; then
  echo "land: merge conflict with main: resolve it, commit, and run land again"; exit 1
fi
head=$(git rev-parse HEAD)
dir=/tmp/land-$key-$$
git worktree add -q --detach "$dir" "$head" >/dev/null 2>&1
( cd "$dir" && MAVEN_OPTS="-Xmx2g" mvn -B -o test ) > "$log" 2>&1
rc=$?
if [ $rc -eq 0 ] && git -C /work/main merge --ff-only -q "$head"; then
  msg="land: main is now $(git -C /work/main log --oneline -1)"
elif [ $rc -eq 0 ]; then
  msg="land: main could not fast-forward (moved outside land.sh?)"; rc=1
else
  msg="land: build or tests red; see $log"
fi
flock -u 9
( git worktree remove --force "$dir" >/dev/null 2>&1; git worktree prune ) &
echo "$msg"; [ $rc -ne 0 ] && grep -E "^\[ERROR\]|Tests run:|FAIL" "$log" | head -40
exit $rc
